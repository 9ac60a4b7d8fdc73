/*
 * Posted after the brand screen lays out its lists; it walks the groups in order and compares each
 * brand's title with the filter's area type.
 */
package unnamed;

import com.quavitia.dalritec.hotel.ChoooseHotelBrandActivity;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

import java.util.List;

/**
 * Once the brand screen shows: highlights the first group holding the current brand, shows its
 * brands and scrolls both lists to them.
 */
public class DelayedRunnable implements Runnable {

	private final ChoooseHotelBrandActivity activity;

	public DelayedRunnable(ChoooseHotelBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		String chosen = ChoooseHotelBrandActivity.getHotelFilter(activity).getAreaType();
		GroupAdapter groups = ChoooseHotelBrandActivity.getLeftAdapter(activity);
		// A null area type skips the search; a group with no brand list is passed over.
		for (int i = 0; chosen != null && i < groups.getCount(); i++) {
			List<NewLandmark> brands = ChoooseHotelBrandActivity.getLandmarksByGroup(activity, groups.getItem(i));
			for (int j = 0; brands != null && j < brands.size(); j++) {
				if (chosen.equals(brands.get(j).getTitle())) {
					groups.setSelectedPosition(i);
					ChoooseHotelBrandActivity.getLeftList(activity).setSelection(i);
					ChoooseHotelBrandActivity.getRightAdapter(activity).setItems(brands, chosen);
					ChoooseHotelBrandActivity.getRightList(activity).setSelection(j);
					// Returning at the first match leaves later groups holding the same title
					// unselected; e.g. a match at group 1, brand 3 selects row 1 on the left and
					// row 3 on the right.
					return;
				}
			}
		}
	}
}
