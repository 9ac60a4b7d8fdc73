/*
 * Feeds every touch to a gesture detector before normal dispatch. The detector's result is
 * ignored, so child views still get each event.
 */
package com.quavitia.model;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A Kx screen that a swipe to the right closes, wherever on the screen it starts.
 */
public class KxUMGestureActivity extends KxUMActivity {

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Needs a mostly horizontal rightward fling longer than a quarter of the screen.
				// On a 1080-pixel width, 300 right and 100 down passes (300 > 200, 300 > 270). A
				// null start event counts as no swipe.
				if (e1 != null && e2.getX() - e1.getX() > 2 * Math.abs(e2.getY() - e1.getY())
						&& e2.getX() - e1.getX() > getResources().getDisplayMetrics().widthPixels / 4) {
					finish();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
