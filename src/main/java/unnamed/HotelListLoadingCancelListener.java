package unnamed;

import android.content.DialogInterface;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** The result list's loading ends: requests still out are dropped and the pull-up returns. */
public class HotelListLoadingCancelListener implements DialogInterface.OnCancelListener {

	private final QueryHotelListResultActivity a;

	public HotelListLoadingCancelListener(QueryHotelListResultActivity a) {
		this.a = a;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		QueryHotelListResultActivity.getApiClient(a).cancelAll();
		QueryHotelListResultActivity.getPullListView(a).onRefreshComplete();
	}
}
