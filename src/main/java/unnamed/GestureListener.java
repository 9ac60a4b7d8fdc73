/*
 * GestureDetector listener that passes flings on through a GestureCallback and ignores downs,
 * presses, taps, scrolls and long presses.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quavitia.dalritec.hotel.BaseActivity;

/**
 * The gesture detector's listener of BaseActivity: only flings count, and they go to the
 * callback. Every method returns false, so the touched view still handles its own events.
 */
public class GestureListener implements GestureDetector.OnGestureListener {

	private final GestureCallback callback;

	/** activity is the detector's owner; the callback already leads back to it. */
	public GestureListener(BaseActivity activity, GestureCallback callback) {
		// The activity parameter is not stored; only the callback is kept.
		this.callback = callback;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Velocities are not passed on, so onFling2 sees only the start and end events and has to
		// judge the direction from their positions.
		callback.onFling(e1, e2);
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
