/*
 * The room list starts with a more footer; this click gives the adapter the detail's full room
 * list and removes the footer, so it can't be clicked twice.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;

/**
 * "展开全部房型": shows every room type and drops the footer.
 */
public class DetailClickListener implements View.OnClickListener {

	private final QueryHotelDetailsActivity activity;

	public DetailClickListener(QueryHotelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_list_detail);
		((RoomListAdapter) list.getExpandableListAdapter()).setRooms(
				QueryHotelDetailsActivity.getHotelDetail(activity).rooms);
		list.removeFooterView(QueryHotelDetailsActivity.getMoreView(activity));
	}
}
