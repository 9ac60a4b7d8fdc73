/*
 * Checks the two resting positions of the sliding content view. A row of a 450 px menu and a 480
 * px content pane sits inside a view 480 px wide. closeContent scrolls so that only the content
 * shows, and openContent scrolls back to reveal the menu. A scroll listener records each x the
 * view reports, and removing the view at the end stops its watcher thread.
 */
package com.quavitia.dalritec.hotel.activity.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SildingContentViewTest {

	/**
	 * Holds the last x the view reported; it starts at -1, so a report that never arrives fails
	 * the assertions.
	 */
	private int lastScrollX = -1;

	/** Lets the smooth scroll run frame by frame, then the watcher thread report it. */
	private static void settle(SildingContentView view) throws InterruptedException {
		// Sixty 16 ms frames, about one second, with computeScroll called by hand each frame
		// because no drawing pass runs it. The sleep then gives the watcher thread time to post
		// its report, and the final idle delivers it.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			view.computeScroll();
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void closeShowsTheContentAndOpenShowsTheMenu() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SildingContentView view = new SildingContentView(activity, null);
		LinearLayout row = new LinearLayout(activity);
		row.addView(new View(activity), new LinearLayout.LayoutParams(450, ViewGroup.LayoutParams.MATCH_PARENT));
		row.addView(new View(activity), new LinearLayout.LayoutParams(480, ViewGroup.LayoutParams.MATCH_PARENT));
		view.addView(row);
		view.setContentWidth(480);
		view.setScrollListener((v, scrollX) -> lastScrollX = scrollX);
		activity.setContentView(view, new ViewGroup.LayoutParams(480, 800));
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);

		// Closing scrolls by the content width, stopped at the right end: only the content shows.
		view.closeContent();
		settle(view);
		// The row is 450 + 480 = 930 px wide in a 480 px view, so 930 − 480 = 450 is the largest
		// x, and the 480 px scroll stops there.
		assertEquals(450, view.getScrollX());
		assertEquals(450, lastScrollX);

		view.openContent();
		settle(view);
		assertEquals(0, view.getScrollX());
		assertEquals(0, lastScrollX);
		// Detaching ends the watcher thread.
		((ViewGroup) view.getParent()).removeView(view);
	}
}
