/*
 * Cancel listener for the loading dialog of either the nearby screen or the custom filter screen.
 * The constructor used decides which of the two fields is set; the other stays null.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavitia.dalritec.hotel.AroundHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.SiftListAndAroundActivty;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.pulltorefresh.PullToRefreshListView;

/**
 * The loading of the nearby list or of the custom filter ends: requests still out are dropped,
 * and the nearby list's pull-up returns.
 */
public class LoadingCancelListener implements DialogInterface.OnCancelListener {

	private final AroundHotelActivity around;
	private final SiftListAndAroundActivty sift;

	public LoadingCancelListener(AroundHotelActivity around) {
		this.around = around;
		this.sift = null;
	}

	public LoadingCancelListener(SiftListAndAroundActivty sift) {
		this.around = null;
		this.sift = sift;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The filter screen cancels through its own request manager. The nearby screen cancels
		// through the application's manager and then calls onRefreshComplete on its hotel list.
		if (sift != null) {
			SiftListAndAroundActivty.getRequestManager(sift).cancelAll();
		} else {
			((TheApplication) around.getApplication()).getRequestManager().cancelAll();
			((PullToRefreshListView) around.findViewById(R.id.hotel_listview)).onRefreshComplete();
		}
	}
}
