/*
 * Thin bridge from GestureListener to the activity that keeps the BaseActivity and forwards a
 * fling's two events, dropping the velocities.
 */
package unnamed;

import android.view.MotionEvent;

import com.quavitia.dalritec.hotel.BaseActivity;

/**
 * Hands a fling seen by {@link GestureListener} to the activity's onFling2.
 */
public class GestureCallback {

	private final BaseActivity activity;

	public GestureCallback(BaseActivity activity) {
		this.activity = activity;
	}

	/** e1 is the down event of the fling, e2 the up event. */
	public void onFling(MotionEvent e1, MotionEvent e2) {
		activity.onFling2(e1, e2);
	}
}
