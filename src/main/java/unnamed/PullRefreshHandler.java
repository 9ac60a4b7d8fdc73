/*
 * Implements OnRefreshListener for the hotel result list. The true argument to requestHotelsStatic
 * marks the request as a load of the next page.
 */
package unnamed;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Pulling the hotel list up loads its next page. */
public class PullRefreshHandler implements OnRefreshListener {

	private final QueryHotelListResultActivity activity;

	public PullRefreshHandler(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		QueryHotelListResultActivity.requestHotelsStatic(activity, true);
	}
}
