/*
 * Touch listener that feeds each event to the welcome screen's gesture detector.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quavitia.dalritec.hotel.WelcomeActivity;

/**
 * Hands the guide pages' touches to the welcome screen's gesture detector as well, whose scrolls
 * move the background picture; the pages still slide.
 */
public class GalleryTouchListener implements View.OnTouchListener {

	private final WelcomeActivity activity;

	public GalleryTouchListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		WelcomeActivity.getGestureDetector(activity).onTouchEvent(event);
		// Returning false leaves the event unconsumed, so the pager still receives it and slides.
		return false;
	}
}
