package unnamed;

import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * Posted when the stored city list is 30 days old or more: asks the server for it again.
 */
public class RefreshRunnable implements Runnable {

	private final QueryHotelActivity a;

	public RefreshRunnable(QueryHotelActivity a) {
		this.a = a;
	}

	@Override
	public void run() {
		CityListRequest request = new CityListRequest();
		request.handler = QueryHotelActivity.getHandler(a);
		request.callback = QueryHotelActivity.getSearchCallback(a);
		QueryHotelActivity.getRequestManager(a).submit(request);
	}
}
