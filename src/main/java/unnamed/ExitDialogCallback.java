/*
 * Dialog click handler that finishes every activity the application object tracks, then the query
 * screen it was built with.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * "退出" of the exit question: closes every screen of the app, the home screen last.
 */
public class ExitDialogCallback implements DialogInterface.OnClickListener {

	private final QueryHotelActivity activity;

	public ExitDialogCallback(QueryHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (Activity open : QueryHotelActivity.getApp(activity).getActivities()) {
			open.finish();
		}
		// The owning screen is finished after the loop; the loop itself covers only what
		// getActivities returns.
		activity.finish();
	}
}
