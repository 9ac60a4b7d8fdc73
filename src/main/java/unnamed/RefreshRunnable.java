/*
 * Builds a CityListRequest whose answer goes to the activity's handler and search callback, then
 * submits it to the activity's RequestManager.
 */
package unnamed;

import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * Posted when the stored city list is 30 days old or more: asks the server for it again.
 */
public class RefreshRunnable implements Runnable {

	private final QueryHotelActivity activity;

	public RefreshRunnable(QueryHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CityListRequest request = new CityListRequest();
		request.handler = QueryHotelActivity.getHandler(activity);
		request.callback = QueryHotelActivity.getSearchCallback(activity);
		// submit returns at once. The answer arrives later on that handler and is dropped if the
		// manager is cancelled in between.
		QueryHotelActivity.getRequestManager(activity).submit(request);
	}
}
