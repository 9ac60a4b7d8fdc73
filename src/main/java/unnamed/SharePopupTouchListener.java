/*
 * Touch listener on the share popup's background.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;

/**
 * A touch on the share popup beside its buttons closes it.
 */
public class SharePopupTouchListener implements View.OnTouchListener {

	private final QueryHotelDetailsActivity activity;

	public SharePopupTouchListener(QueryHotelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			QueryHotelDetailsActivity.dismissSharePopupOf(activity);
		}
		// Every touch is consumed, so nothing under the popup reacts; only lifting the finger
		// closes it.
		return true;
	}
}
