/*
 * Two-level adapter over a list of Landmark lines and their AreaPosInfo stops. setLandmarks
 * replaces the lines, marks each stop selected when its title equals the chosen title, collects
 * the lines that hold a marked stop, and opens them on a later pass of the list's message queue.
 * The selection flag lives on the stop objects themselves, and getChildView reads it to show or
 * hide the check mark.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.AreaPosInfo;
import com.quavitia.dalritec.hotel.bean.Landmark;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines (subway lines, airports and stations) with their stops as children; the chosen stop is
 * checked and its line opened.
 */
public class LandmarkAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private final ExpandableListView listView;
	private List<Landmark> landmarks = new ArrayList<Landmark>();

	public LandmarkAdapter(TheApplication app, ExpandableListView listView) {
		inflater = LayoutInflater.from(app);
		this.listView = listView;
	}

	/** Shows the lines, checking the stops titled like the current choice. */
	public void setLandmarks(List<Landmark> list, String chosenTitle) {
		// The given list is kept, not copied, so the caller's later changes show on the next
		// redraw; null becomes an empty list.
		landmarks = list != null ? list : new ArrayList<Landmark>();
		final List<Integer> open = new ArrayList<Integer>();
		for (int i = 0; i < landmarks.size(); i++) {
			for (AreaPosInfo stop : stopsOf(i)) {
				// Every stop is reset, so a stop checked by an earlier call stays checked only if
				// its title matches now; a null title unchecks all. For example, if title "X"
				// matches stops in two lines, both lines open.
				stop.setSelected(chosenTitle != null && chosenTitle.equals(stop.getTitle()));
				// The contains check lists a line once even when several of its stops match.
				if (stop.getSelected() && !open.contains(i)) {
					open.add(i);
				}
			}
		}
		notifyDataSetChanged();
		// The list shows this adapter only after this call, so the lines open afterwards.
		listView.post(new Runnable() {
			@Override
			public void run() {
				// Skips opening if another adapter was attached in the meantime, since these group
				// positions belong to this adapter's lines.
				if (listView.getExpandableListAdapter() == LandmarkAdapter.this) {
					for (int group : open) {
						listView.expandGroup(group);
					}
				}
			}
		});
	}

	/**
	 * A line without stops counts as having none instead of null, so counts come out as 0.
	 */
	private List<AreaPosInfo> stopsOf(int group) {
		List<AreaPosInfo> stops = landmarks.get(group).getAreaPositions();
		return stops != null ? stops : new ArrayList<AreaPosInfo>();
	}

	@Override
	public int getGroupCount() {
		return landmarks.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return stopsOf(groupPosition).size();
	}

	@Override
	public Landmark getGroup(int groupPosition) {
		return landmarks.get(groupPosition);
	}

	@Override
	public AreaPosInfo getChild(int groupPosition, int childPosition) {
		return stopsOf(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within one line; hasStableIds returning false tells the list
		// not to rely on ids across changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView text = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.hotel_choose_group_item, parent, false));
		// The arrow follows the expanded state the list passes in; for example, a collapsed line
		// shows "▶ " before its name.
		text.setText((isExpanded ? "▼ " : "▶ ") + landmarks.get(groupPosition).getName());
		return text;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View row = convertView != null ? convertView
				: inflater.inflate(R.layout.hotel_choose_list_item, parent, false);
		AreaPosInfo stop = getChild(groupPosition, childPosition);
		((TextView) row.findViewById(R.id.choose_item_title)).setText(stop.getTitle());
		// INVISIBLE rather than GONE keeps the check mark's space, so titles stay aligned whether
		// or not a stop is checked.
		row.findViewById(R.id.choose_item_check).setVisibility(stop.getSelected() ? View.VISIBLE : View.INVISIBLE);
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
