/*
 * Groups are the rooms given to setRooms, and children are each room's getOtas list, read fresh on
 * every call. Views are inflated once and reused through convertView, with every text set again on
 * each bind.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.bean.HotelOta;
import com.quavitia.dalritec.hotel.bean.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotel's room types, each opening onto the travel sites' offers for it.
 */
public class RoomListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private List<Room> rooms = new ArrayList<Room>();

	public RoomListAdapter(Activity activity, ExpandableListView listView, Handler handler) {
		inflater = LayoutInflater.from(activity);
	}

	public void setRooms(List<Room> rooms) {
		// The given list is kept, not copied, and must not be null, because getGroupCount calls
		// size on it.
		this.rooms = rooms;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return rooms.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each room's getOtas must be non-null; its size is the number of offer rows under the
		// room.
		return rooms.get(groupPosition).getOtas().size();
	}

	@Override
	public Room getGroup(int groupPosition) {
		return rooms.get(groupPosition);
	}

	@Override
	public HotelOta getChild(int groupPosition, int childPosition) {
		return rooms.get(groupPosition).getOtas().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which is acceptable because hasStableIds is false and
		// ids are not treated as identity.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they do not stay stable across setRooms.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.hotel_room_group_item, parent, false);
		// The info line is bed, two spaces, then breakfast. The price reads "￥" + price + "起", and
		// the arrow shows ▲ when expanded and ▼ when collapsed.
		Room room = getGroup(groupPosition);
		((TextView) view.findViewById(R.id.room_name_text)).setText(room.getName());
		((TextView) view.findViewById(R.id.room_info_text)).setText(room.getBed() + "  " + room.getBreakfast());
		((TextView) view.findViewById(R.id.room_price_text)).setText("￥" + room.getPrice() + "起");
		((TextView) view.findViewById(R.id.room_arrow_text)).setText(isExpanded ? "▲" : "▼");
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.hotel_room_child_item, parent, false);
		// A payType of "0" labels the offer 电话预订 (phone booking). Anything else, null included,
		// gets 预订返现 (booking with cashback).
		HotelOta ota = getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.ota_name_text)).setText(ota.getName());
		((TextView) view.findViewById(R.id.ota_price_text)).setText("￥" + ota.getPrice());
		((TextView) view.findViewById(R.id.ota_book_text)).setText("0".equals(ota.getPayType()) ? "电话预订" : "预订返现");
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returns true so that taps on offer rows reach the list's child click handling.
		return true;
	}
}
