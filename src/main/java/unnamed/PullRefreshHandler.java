package unnamed;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Pulling the hotel list up loads its next page. */
public class PullRefreshHandler implements OnRefreshListener {

	private final QueryHotelListResultActivity a;

	public PullRefreshHandler(QueryHotelListResultActivity a) {
		this.a = a;
	}

	@Override
	public void onRefresh() {
		QueryHotelListResultActivity.requestHotelsStatic(a, true);
	}
}
