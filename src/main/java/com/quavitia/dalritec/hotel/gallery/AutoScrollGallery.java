/*
 * Gallery that steps to the next item every two seconds on its own and pauses while a finger is
 * down. startAutoScroll lazily creates a ScrollHandler, a ScrollTask and a Timer, then schedules
 * the task at a fixed period. stopAutoScroll cancels and drops all three, so the next start builds
 * fresh ones. The static scrollNext and getScrollHandler expose the private step and handler to
 * code outside the class.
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

import unnamed.ScrollHandler;
import unnamed.ScrollTask;

/**
 * 
 * 自动滚动图片列表
 * 
 */
public class AutoScrollGallery extends Gallery {

	private TimerTask scrollTask;
	private Timer timer;
	private Handler scrollHandler;
	private long scrollInterval;
	private boolean scrollEnabled;

	public AutoScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroll();
	}

	public static void scrollNext(AutoScrollGallery autoScrollGallery) {
		autoScrollGallery.scrollRight();
	}

	public static Handler getScrollHandler(AutoScrollGallery autoScrollGallery) {
		return autoScrollGallery.scrollHandler;
	}

	private void initScroll() {
		// Milliseconds, used as both the first delay and the period.
		scrollInterval = 2000;
		scrollEnabled = true;
		startAutoScroll();
	}

	private void scrollRight() {
		// A one-pixel scroll followed by a D-pad right key sent to the base Gallery moves the
		// selection one item forward.
		onScroll(null, null, 1, 0);
		super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}

	private void scrollLeft() {
		onScroll(null, null, -1, 0);
		super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
	}

	public void startAutoScroll() {
		if (scrollEnabled) {
			if (null == scrollHandler) {
				scrollHandler = new ScrollHandler(this);
			}

			if (null == scrollTask) {
				scrollTask = new ScrollTask(this);
			}

			if (null == timer) {
				timer = new Timer();
			}

			// Timer.schedule rejects a task that is already scheduled or cancelled. Each call
			// therefore needs stopAutoScroll before it to clear scrollTask and timer, and the
			// constructor has already made the first call.
			timer.schedule(scrollTask, scrollInterval, scrollInterval);
		}
	}

	public void stopAutoScroll() {
		if (null != scrollHandler) {
			scrollHandler = null;
		}

		if (null != scrollTask) {
			scrollTask.cancel();
			scrollTask = null;
		}

		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {	
		// Positive velocityX means the finger moved right, so the previous item is shown. The base
		// Gallery fling is never run, so any fling moves exactly one item.
		if (velocityX > 0) {
			scrollLeft();
		} else {
			scrollRight();
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Down pauses auto scrolling. Up schedules it again, so the next step comes a full
		// interval after release.
		case MotionEvent.ACTION_DOWN:
			if (scrollEnabled) {
				stopAutoScroll();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (scrollEnabled) {
				startAutoScroll();
			}
			break;
		}

		return super.onTouchEvent(event);
	}
}
