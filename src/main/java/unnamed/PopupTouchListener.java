/*
 * Closes the share popup through hideSharePopup when a finger lifts or a touch lands outside it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quavitia.dalritec.hotel.MoreMessageActivity;

/**
 * A touch on the share popup outside its buttons closes it (and undims the page).
 */
public class PopupTouchListener implements View.OnTouchListener {

	private final MoreMessageActivity activity;

	public PopupTouchListener(MoreMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			MoreMessageActivity.hideSharePopup(activity);
		}
		// Every touch is consumed, including down and move, so none reaches the views below; only
		// up and outside close the popup.
		return true;
	}
}
