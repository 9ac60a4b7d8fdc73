package unnamed;

import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.TheApplication;

/**
 * Prepares the city database (filled from the city list shipped with the app) off the main
 * thread, so that the city picker finds it ready.
 */
public class BackgroundTask implements Runnable {

	private final QueryHotelActivity a;

	public BackgroundTask(QueryHotelActivity a) {
		this.a = a;
	}

	@Override
	public void run() {
		TheApplication app = QueryHotelActivity.getApp(a);
		app.getDbHelper().openDatabase(app);
	}
}
