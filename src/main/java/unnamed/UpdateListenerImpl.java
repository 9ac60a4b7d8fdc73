/*
 * Only UpdateStatus.Yes produces a short toast, built from the home activity's string resource.
 * Every other status returns without any effect.
 */
package unnamed;

import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Result of the home screen's update check: tells the user when a newer version exists; no
 * update, no Wi-Fi or a timeout stay silent.
 */
public class UpdateListenerImpl implements UmengUpdateListener {

	private final QueryHotelActivity activity;

	public UpdateListenerImpl(QueryHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse response) {
		if (status == UpdateStatus.Yes) {
			ToastUtil.show(activity, activity.getString(R.string.b_update_found));
		}
	}
}
