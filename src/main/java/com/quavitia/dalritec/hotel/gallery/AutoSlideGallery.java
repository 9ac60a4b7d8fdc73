/*
 * Gallery whose fling moves exactly one item per gesture. It also holds a three-second slide
 * interval and timer fields, which a touch-down clears through stopSlide.
 */
package com.quavitia.dalritec.hotel.gallery;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class AutoSlideGallery extends Gallery {

	
	private long slideInterval;
	private boolean slideEnabled;
	private TimerTask slideTask;
	private Timer slideTimer;
	private Handler slideHandler;
	
	private void initSlide() {
		// Milliseconds between automatic slides.
		slideInterval = 3 * 1000;
		slideEnabled = true;
	}

	public AutoSlideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSlide();	
	}
	
	private void slideRight() {
		// Same one-item step as a D-pad right key on the base Gallery, preceded by a one-pixel
		// scroll.
		onScroll(null, null, 1, 0);
		super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}

	private void slideLeft() {
		onScroll(null, null, -1, 0);
		super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
	}

	/**
	 * Each field is checked for null, so calling this with nothing held does nothing.
	 */
	public void stopSlide() {
		if (null != slideHandler) {
			slideHandler = null;
		}

		if (null != slideTask) {
			slideTask.cancel();
			slideTask = null;
		}

		if (null != slideTimer) {
			slideTimer.cancel();
			slideTimer = null;
		}
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {	
		// Positive velocityX (finger moving right) shows the previous item. The base fling is
		// bypassed, so fling speed does not change how far it moves.
		if (velocityX > 0) {
			slideLeft();
		} else {
			slideRight();
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (slideEnabled) {
				stopSlide();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (slideEnabled) {
			}
			break;
		}

		return super.onTouchEvent(event);
	}
}
