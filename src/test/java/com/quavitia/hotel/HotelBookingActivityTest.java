/*
 * Checks the booking web page screen. The intent's extras set the loaded address and the call
 * bar's number and price, and vertical drags over the web view slide that bar out and back. drag
 * sends its gestures straight to the web view, then waits on the main looper so the bar's movement
 * has ended before it is read.
 */
package com.quavitia.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HotelBookingActivityTest {

	/**
	 * Robolectric's WebView only records the address it is told to load, so nothing is fetched
	 * from this port.
	 */
	private static final String PAGE = "http://127.0.0.1:18080/api/files/book.html";

	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
		// Lets 500 ms of posted main-thread work run, so the bar's slide has finished before its
		// position is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void loadsThePageWithTheCallBarThatDraggingThePageUpHidesAndDownShows() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelBookingActivity.class)
				.putExtra("title", "酒店预订").putExtra("h5url", PAGE)
				.putExtra(HotelBookingActivity.CallNumber, "400-555-0188").putExtra(HotelBookingActivity.CallPrice, 268);
		HotelBookingActivity activity = Robolectric.buildActivity(HotelBookingActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.web_view);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

		View bar = activity.findViewById(R.id.call_view);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("400-555-0188", ((TextView) activity.findViewById(R.id.call_number)).getText().toString());
		// The price extra 268 is shown with a ¥ sign in front of it.
		assertEquals("¥268", ((TextView) activity.findViewById(R.id.call_price)).getText().toString());

		// Moving the finger up by 200 px slides the bar down by its full height, out of sight.
		drag(web, 500, 300);
		// With a zero height the next check would pass with no slide at all.
		assertTrue(bar.getHeight() > 0);
		assertEquals(bar.getHeight(), bar.getTranslationY(), 0.5);
		drag(web, 300, 500);
		assertEquals(0, bar.getTranslationY(), 0.5);
	}
}
