/*
 * Group click handler for the room list that toggles a group's expansion.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;

/**
 * A tap on a room type opens or closes its offers.
 */
public class GroupClickHandler implements ExpandableListView.OnGroupClickListener {

	/**
	 * The activity argument is not kept.
	 */
	public GroupClickHandler(QueryHotelDetailsActivity activity) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
		} else {
			parent.expandGroup(groupPosition);
		}
		// Returning true marks the click as handled, so the list's own expand behaviour does not
		// toggle the group a second time.
		return true;
	}
}
