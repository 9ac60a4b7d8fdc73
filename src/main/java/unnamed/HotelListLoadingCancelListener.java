/*
 * Cancel listener for the result list's loading dialog. Cancelling drops every request the
 * screen's API client still has out, then ends the pull-to-refresh state so the list can be pulled
 * again.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** The result list's loading ends: requests still out are dropped and the pull-up returns. */
public class HotelListLoadingCancelListener implements DialogInterface.OnCancelListener {

	private final QueryHotelListResultActivity activity;

	public HotelListLoadingCancelListener(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		QueryHotelListResultActivity.getApiClient(activity).cancelAll();
		QueryHotelListResultActivity.getPullListView(activity).onRefreshComplete();
	}
}
