package unnamed;

import com.quavitia.dalritec.hotel.swipe.SwipeDeleteListView;

/**
 * Told when a row has been swiped out of a SwipeDeleteListView, to remove its data. The view
 * calls {@link #a}, which hands the position to {@link #onItemDeleted}.
 */
public interface SwipeDeleteListener {

	void onItemDeleted(SwipeDeleteListView listView, int position);

	default void a(SwipeDeleteListView listView, int position) {
		onItemDeleted(listView, position);
	}
}
