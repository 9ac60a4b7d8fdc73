/*
 * Drives the about screen through Robolectric in one test. It reads the version label, then counts
 * icon taps against the toast, follows the more-apps tap into the web view and closes the screen
 * with a sideways swipe. Every step uses the same activity, so the earlier taps count toward the
 * later toast.
 */
package com.quavitia.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotelAboutQuavitiaActivityTest {

	@Test
	public void showsTheVersionTheChannelOnEverySixthIconTapAndOpensMoreAppsAtTheSettingAndASwipeRightCloses() {
		HotelAboutQuavitiaActivity activity = Robolectric.buildActivity(HotelAboutQuavitiaActivity.class).setup().get();
		// Runs the tasks posted during setup, so the version label is filled before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("版本:1.0", ((TextView) activity.findViewById(R.id.quavitiaBaoDianVersion)).getText().toString());

		View icon = activity.findViewById(R.id.icon);
		// Five taps leave no toast at all; the sixth is the first to show the channel name.
		for (int i = 0; i < 5; i++) {
			icon.performClick();
		}
		assertNull(ShadowToast.getLatestToast());
		icon.performClick();
		assertEquals("dalritec", ShadowToast.getTextOfLatestToast());

		// The more-apps row starts the web view page, passing its address from the spread_page_url
		// string under the h5url extra.
		activity.findViewById(R.id.moreApp).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(HotelWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(activity.getString(R.string.spread_page_url), page.getStringExtra("h5url"));

		// a swipe to the right closes the screen
		long t = SystemClock.uptimeMillis();
		// The finger moves 360 px to the right and only 10 px down, so the gesture is mostly
		// horizontal.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 405, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 410, 0));
		assertTrue(activity.isFinishing());
	}
}
