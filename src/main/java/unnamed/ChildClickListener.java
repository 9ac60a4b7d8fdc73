/*
 * On the area screen's expandable list of lines, a tapped stop is written into the screen's
 * HotelFilter, the filter's date fields are reset, and the filter goes back to the caller under
 * QueryHotelActivity.hotelFilterKey with result code 5001 before the screen closes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.quavitia.dalritec.hotel.ChooseBusinessAreaAcitivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.bean.AreaPosInfo;
import com.quavitia.dalritec.hotel.bean.HotelFilter;

/**
 * A tapped stop of a line is the chosen place, as a tapped place of a plain list of the area
 * screen is: its title as location type and hotel id, its latitude and longitude as tag and
 * landmark; the filter goes back with 5001.
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {

	private final ChooseBusinessAreaAcitivity activity;

	public ChildClickListener(ChooseBusinessAreaAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The stop comes from the screen's landmark adapter, not from the parent list, so the
		// group and child positions must match that adapter.
		AreaPosInfo stop = ChooseBusinessAreaAcitivity.getLandmarkAdapter(activity).getChild(groupPosition, childPosition);
		HotelFilter filter = ChooseBusinessAreaAcitivity.getHotelFilter(activity);
		filter.setLocationType(stop.getTitle());
		// The one title fills both the location type and the hotel id.
		filter.setHotelId(stop.getTitle());
		// Latitude goes into tag and longitude into landmark, the fields AroundHotelRequest sends
		// under those names.
		filter.setTag(stop.getLatitude());
		filter.setLandmark(stop.getLongitude());
		filter.resetDateFields();
		Intent intent = new Intent();
		intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
		// 5001 is the same code a place from a plain list returns with.
		activity.setResult(5001, intent);
		activity.finish();
		return true;
	}
}
