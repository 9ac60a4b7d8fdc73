/*
 * Checks BaseActivity's shared touch listener with a minimal subclass that copies the two events
 * handed to onFling2. A tap and then a fast horizontal swipe are fed straight into touchListener.
 * The test asserts that each touch stores the touched view as rootView and that only the swipe
 * reaches onFling2, with its first and last events.
 */
package com.quavitia.dalritec.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** The smallest screen: it records what reaches onFling2. */
	public static class FlingActivity extends BaseActivity {
		/**
		 * Both stay null until onFling2 runs, so a null first means no fling was reported.
		 */
		MotionEvent first, last;

		@Override
		public void onFling2(MotionEvent e1, MotionEvent e2) {
			// obtain(e) makes copies, so the recorded events keep their values even if the caller
			// recycles or reuses the ones it passed in.
			first = MotionEvent.obtain(e1);
			last = MotionEvent.obtain(e2);
		}
	}

	@Test
	public void touchListenerSetsRootViewAndHandsAFlingToOnFling2() {
		FlingActivity activity = Robolectric.buildActivity(FlingActivity.class).setup().get();
		View list = new View(activity);

		// A tap is no fling.
		activity.touchListener.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 100, 0));
		// Down and up happen at the same point 50 ms apart, so there is no movement and no fling.
		activity.touchListener.onTouch(list, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 40, 100, 0));
		assertSame(list, activity.rootView);
		assertNull(activity.first);

		// A quick swipe to the right is.
		View other = new View(activity);
		activity.touchListener.onTouch(other, MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 20, 100, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves of 70 px, each 10 ms apart, carry x from 20 to 300 within 50 ms, which
			// makes a fast rightward swipe.
			activity.touchListener.onTouch(other, MotionEvent.obtain(1000, 1000 + 10 * i, MotionEvent.ACTION_MOVE, 20 + 70 * i, 100, 0));
		}
		activity.touchListener.onTouch(other, MotionEvent.obtain(1000, 1050, MotionEvent.ACTION_UP, 300, 100, 0));

		// rootView follows the most recently touched view, not the first one.
		assertSame(other, activity.rootView);
		assertEquals(20f, activity.first.getX(), 0.01f);
		assertEquals(300f, activity.last.getX(), 0.01f);
	}
}
