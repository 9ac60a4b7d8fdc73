/*
 * Plays the same role as PullRefreshHandler for AroundHotelActivity. Passing true to requestHotels
 * marks a next-page load.
 */
package unnamed;

import com.quavitia.dalritec.hotel.AroundHotelActivity;

/** Pulling the nearby list up loads its next page. */
public class PullRefreshListener implements OnRefreshListener {

	private final AroundHotelActivity activity;

	public PullRefreshListener(AroundHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		AroundHotelActivity.requestHotels(activity, true);
	}
}
