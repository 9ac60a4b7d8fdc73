/*
 * Touch listener on the booking popup's background that closes the popup when a touch is lifted.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;

/**
 * A touch on the booking popup beside its buttons closes it.
 */
public class BookPopupTouchListener implements View.OnTouchListener {

	private final QueryHotelDetailsActivity activity;

	public BookPopupTouchListener(QueryHotelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			QueryHotelDetailsActivity.dismissBookPopupOf(activity);
		}
		// Every touch event is consumed, so down and move events go no further and do nothing;
		// only ACTION_UP closes the popup.
		return true;
	}
}
