/*
 * Registered on the popup's list; the tick, button label and sort value are set before the popup
 * closes, and the list is cleared before the new request so old hotels don't stay shown.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.quavitia.dalritec.hotel.AroundHotelActivity;
import com.quavitia.dalritec.hotel.R;

/**
 * A distance picked in the nearby list's popup: it is ticked and shown on the button, becomes
 * the search radius, and the list reloads within it.
 */
public class DistanceItemClickListener implements AdapterView.OnItemClickListener {

	private final AroundHotelActivity activity;

	public DistanceItemClickListener(AroundHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DistanceListAdapter adapter = AroundHotelActivity.getDistanceAdapter(activity);
		DistanceItem item = adapter.getItem(position);
		adapter.setChecked(position, true);
		((Button) activity.findViewById(R.id.recomment_button)).setText(item.getTitle());
		AroundHotelActivity.getSortParams(activity).setSortValue(item.getValue());
		AroundHotelActivity.dismissDistancePopup(activity);
		AroundHotelActivity.clearAdapterAndHide(activity);
		// false asks for the first page within the new radius.
		AroundHotelActivity.requestHotels(activity, false);
	}
}
