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

	private final AroundHotelActivity a;

	public DistanceItemClickListener(AroundHotelActivity a) {
		this.a = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DistanceListAdapter adapter = AroundHotelActivity.getDistanceAdapter(a);
		DistanceItem item = (DistanceItem) adapter.getItem(position);
		adapter.setChecked(position, true);
		((Button) a.findViewById(R.id.recomment_button)).setText(item.getTitle());
		AroundHotelActivity.getSortParams(a).setSortValue(item.getValue());
		AroundHotelActivity.dismissDistancePopup(a);
		AroundHotelActivity.clearAdapterAndHide(a);
		AroundHotelActivity.requestHotels(a, false);
	}
}
