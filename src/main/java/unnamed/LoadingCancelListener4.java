package unnamed;

import android.content.DialogInterface;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** The result list's loading ends: requests still out are dropped and the pull-up returns. */
public class LoadingCancelListener4 implements DialogInterface.OnCancelListener {

	private final QueryHotelListResultActivity a;

	public LoadingCancelListener4(QueryHotelListResultActivity a) {
		this.a = a;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		QueryHotelListResultActivity.getApiClient(a).cancelAll();
		QueryHotelListResultActivity.getPullListView(a).onRefreshComplete();
	}
}
