/*
 * Uses the application's shared request manager, so cancelling the dialog stops every request that
 * manager holds, not just the detail request.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;

/**
 * Cancelling the detail's loading dialog drops the requests in flight.
 */
public class DetailLoadingCancelListener implements DialogInterface.OnCancelListener {

	private final QueryHotelDetailsActivity activity;

	public DetailLoadingCancelListener(QueryHotelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		((TheApplication) activity.getApplication()).getRequestManager().cancelAll();
	}
}
