/*
 * Animates a pull-to-refresh view's offset over DURATION_MS on a decelerating curve. Each run
 * turns the time since the first run into an eased offset, applies it, and reposts itself FRAME_MS
 * later until the target is reached. stop() clears the flag and removes any queued run; nothing
 * sets the flag back, so a stopped instance never moves again.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.quavitia.dalritec.hotel.pulltorefresh.PullToRefreshBase;

/**
 * Scrolls a pull-to-refresh view from one offset to another in DURATION_MS, one step per frame,
 * reposting itself on the handler until it reaches the target or is stopped.
 */
public class SmoothScrollRunnable implements Runnable {

	static final int DURATION_MS = 200;
	static final int FRAME_MS = 16;

	private final PullToRefreshBase<?> view;
	private final Handler handler;
	private final int from;
	private final int to;
	private final Interpolator interpolator = new DecelerateInterpolator();

	private boolean running = true;
	private long startTime = -1;

	public SmoothScrollRunnable(PullToRefreshBase<?> view, Handler handler, int from, int to) {
		this.view = view;
		this.handler = handler;
		this.from = from;
		this.to = to;
	}

	@Override
	public void run() {
		if (!running) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (startTime < 0) {
			startTime = now;
		}
		// For example, from 0 to -100 at 100 ms gives t 0.5, eased to 0.75, so y is -75. At 200 ms
		// t clamps to 1, y equals to exactly, and the reposting ends; with from equal to to, the
		// first run already ends it.
		float t = Math.min(1f, (now - startTime) / (float) DURATION_MS);
		int y = from + Math.round((to - from) * interpolator.getInterpolation(t));
		view.scrollToOffset(y);
		if (y != to) {
			handler.postDelayed(this, FRAME_MS);
		}
	}

	/** Stops the scroll where it is. */
	public void stop() {
		running = false;
		handler.removeCallbacks(this);
	}
}
