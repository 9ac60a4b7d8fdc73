/*
 * Runnable that opens the city database through the application's database helper, which fills the
 * table from the shipped list if it is empty, so the work runs on whatever thread runs this and
 * not on the screen's.
 */
package unnamed;

import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.TheApplication;

/**
 * Prepares the city database (filled from the city list shipped with the app) off the main
 * thread, so that the city picker finds it ready.
 */
public class BackgroundTask implements Runnable {

	private final QueryHotelActivity activity;

	public BackgroundTask(QueryHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TheApplication app = QueryHotelActivity.getApp(activity);
		// Once the table is filled, a later run only counts the rows and returns.
		app.getDbHelper().openDatabase(app);
	}
}
