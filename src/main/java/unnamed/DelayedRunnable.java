package unnamed;

import com.quavitia.dalritec.hotel.ChoooseHotelBrandActivity;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

import java.util.List;

/**
 * Once the brand screen shows: highlights the first group holding the current brand, shows its
 * brands and scrolls both lists to them.
 */
public class DelayedRunnable implements Runnable {

	private final ChoooseHotelBrandActivity a;

	public DelayedRunnable(ChoooseHotelBrandActivity activity) {
		a = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		String chosen = ChoooseHotelBrandActivity.getHotelFilter(a).getAreaType();
		GroupAdapter groups = ChoooseHotelBrandActivity.getLeftAdapter(a);
		for (int i = 0; chosen != null && i < groups.getCount(); i++) {
			List<NewLandmark> brands = ChoooseHotelBrandActivity.getLandmarksByGroup(a, groups.getItem(i));
			for (int j = 0; brands != null && j < brands.size(); j++) {
				if (chosen.equals(brands.get(j).getTitle())) {
					groups.setSelectedPosition(i);
					ChoooseHotelBrandActivity.getLeftList(a).setSelection(i);
					ChoooseHotelBrandActivity.getRightAdapter(a).setItems(brands, chosen);
					ChoooseHotelBrandActivity.getRightList(a).setSelection(j);
					return;
				}
			}
		}
	}
}
