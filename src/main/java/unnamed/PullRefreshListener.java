package unnamed;

import com.quavitia.dalritec.hotel.AroundHotelActivity;

/** Pulling the nearby list up loads its next page. */
public class PullRefreshListener implements OnRefreshListener {

	private final AroundHotelActivity a;

	public PullRefreshListener(AroundHotelActivity a) {
		this.a = a;
	}

	@Override
	public void onRefresh() {
		AroundHotelActivity.requestHotels(a, true);
	}
}
