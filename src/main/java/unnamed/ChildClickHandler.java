/*
 * Handles a tap on an offer in the details screen's expandable room list. It reads the room (the
 * group) and the offer (the child) from the list's own adapter, stores the offer on the screen as
 * the one to book, writes the offer name, room name and price into the popup's message, dims the
 * window and shows the popup at the bottom of the screen.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;
import com.quavitia.dalritec.hotel.bean.HotelOta;
import com.quavitia.dalritec.hotel.bean.Room;

/**
 * A tap on an offer keeps it as the offer to book and opens the booking popup over the dimmed
 * screen.
 */
public class ChildClickHandler implements ExpandableListView.OnChildClickListener {

	private final QueryHotelDetailsActivity activity;

	public ChildClickHandler(QueryHotelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// The casts require the adapter's groups to be Room objects and its children to be
		// HotelOta objects, otherwise the tap throws ClassCastException.
		Room room = (Room) parent.getExpandableListAdapter().getGroup(groupPosition);
		HotelOta ota = (HotelOta) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		QueryHotelDetailsActivity.setHotelOta(activity, ota);
		PopupWindow popup = QueryHotelDetailsActivity.getBookPopup(activity);
		((TextView) popup.getContentView().findViewById(R.id.message_text))
				.setText(ota.getName() + "  " + room.getName() + "  ￥" + ota.getPrice());
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Alpha 0.5 makes the whole window half transparent behind the popup.
		params.alpha = 0.5f;
		activity.getWindow().setAttributes(params);
		popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// True tells the list the tap is handled.
		return true;
	}
}
