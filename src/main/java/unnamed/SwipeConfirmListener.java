/*
 * Has one method, so a lambda fits; the list argument lets one listener serve several lists.
 */
package unnamed;

import com.quavitia.dalritec.hotel.swipe.SwipeDeleteListView;

/**
 * In the list's delete mode, asked to confirm the removal of the swiped-out row at a position.
 */
public interface SwipeConfirmListener {

	void onDeleteConfirmed(SwipeDeleteListView listView, int position);
}
