/*
 * Posted to run later, so the reload starts only after the fade; false asks for a fresh load
 * rather than the next page.
 */
package unnamed;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Reloads the hotel list from page 1 (posted once the search UI has faded out). */
public class DelayedRefreshRunnable implements Runnable {

	private final QueryHotelListResultActivity activity;

	public DelayedRefreshRunnable(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		QueryHotelListResultActivity.requestHotelsStatic(activity, false);
	}
}
