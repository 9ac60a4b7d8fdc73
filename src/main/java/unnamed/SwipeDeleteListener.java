/*
 * Receives the list and the removed row's position; the implementer updates its own data.
 */
package unnamed;

import com.quavitia.dalritec.hotel.swipe.SwipeDeleteListView;

/**
 * Told when a row has been swiped out of a SwipeDeleteListView, to remove its data.
 */
public interface SwipeDeleteListener {

	void onItemDeleted(SwipeDeleteListView listView, int position);
}
