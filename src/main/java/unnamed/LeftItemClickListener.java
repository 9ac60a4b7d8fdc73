/*
 * Click handler for the brand screen's group list. It selects the tapped group in the left
 * adapter, fetches that group's brands through the activity, and passes them with the filter's
 * area type to the right adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.quavitia.dalritec.hotel.ChoooseHotelBrandActivity;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

import java.util.List;

/**
 * A tapped brand group is highlighted and its brands fill the right list, the current brand
 * checked.
 */
public class LeftItemClickListener implements AdapterView.OnItemClickListener {

	private final ChoooseHotelBrandActivity activity;

	public LeftItemClickListener(ChoooseHotelBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupAdapter groups = ChoooseHotelBrandActivity.getLeftAdapter(activity);
		groups.setSelectedPosition(position);
		List<NewLandmark> brands = ChoooseHotelBrandActivity.getLandmarksByGroup(activity, groups.getItem(position));
		ChoooseHotelBrandActivity.getRightAdapter(activity).setItems(brands,
				ChoooseHotelBrandActivity.getHotelFilter(activity).getAreaType());
		// Starts the new group's brands at the top instead of at the old scroll position.
		ChoooseHotelBrandActivity.getRightList(activity).setSelection(0);
	}
}
