/*
 * Watches vertical drags without consuming them and reports each stretch that goes past the touch
 * slop.
 */
package com.quavitia.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

/**
 * A web view that tells its listener when a finger drags the page up (TouchUp) or down
 * (TouchDown).
 */
public class ObserverableWebView extends WebView {

	public interface TouchUpOrDownListener {
		void TouchUp();

		void TouchDown();
	}

	private TouchUpOrDownListener touchUpOrDownListener;
	/**
	 * The y where the finger went down or where the last report fired; each report measures from
	 * here.
	 */
	private float lastY;

	public ObserverableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchUpOrDownListener(TouchUpOrDownListener listener) {
		touchUpOrDownListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touchUpOrDownListener != null) {
			float dy = event.getY() - lastY;
			// With a slop of 24 px, a move from y 100 to 70 gives dy -30: TouchUp fires and lastY
			// becomes 70.
			if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				lastY = event.getY();
				if (dy < 0) {
					touchUpOrDownListener.TouchUp();
				} else {
					touchUpOrDownListener.TouchDown();
				}
			}
		}
		// Every event still goes to WebView, so scrolling and taps work as usual.
		return super.onTouchEvent(event);
	}
}
