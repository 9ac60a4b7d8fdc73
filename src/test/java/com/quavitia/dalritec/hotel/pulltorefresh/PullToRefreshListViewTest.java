/*
 * Tests the pull-up-to-load-more list, feeding raw motion events to its intercept and touch
 * handlers. Pulling past the footer and letting go runs the refresh listener once and shows the
 * loading text, until onRefreshComplete slides the view back. A short pull slides back with no
 * refresh. A further test lays out three rows and checks the last-row callback and the passed-on
 * scroll total.
 */
package com.quavitia.dalritec.hotel.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private PullToRefreshListView ptr;
	/**
	 * Counts refresh listener calls; setUp builds a new view for each test, so the count starts at
	 * zero.
	 */
	private int refreshes;

	@Before
	public void setUp() {
		ptr = new PullToRefreshListView(RuntimeEnvironment.getApplication(), null);
		ptr.setOnRefreshListener(() -> refreshes++);
	}

	/** Drags up from y 600 to endY on the (empty, so ready) list and lets go. */
	private void pullUpTo(float endY) {
		// The intercept pass sees a 40 px upward move, which starts the pull. The touch move then
		// sets the scroll to half the distance from the down y, so a pull to endY ends with
		// scrollY = (600 − endY) / 2.
		ptr.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
		ptr.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 560, 0));
		ptr.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, endY, 0));
	}

	private String footerText() {
		// Child 1 of the view is the footer, and the first TextView found in it holds its label.
		return findText((ViewGroup) ptr.getChildAt(1)).getText().toString();
	}

	private static TextView findText(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) return (TextView) child;
			if (child instanceof ViewGroup) return findText((ViewGroup) child);
		}
		return null;
	}

	@Test
	public void releasingPastTheFooterRefreshesUntilComplete() {
		assertEquals(R.id.listview, ptr.getRefreshableView().getId());
		pullUpTo(200);
		// Half of the 400 px drag: (600 − 200) / 2 = 200.
		assertEquals(200, ptr.getScrollY());
		assertEquals("松开加载更多", footerText());

		// Released past the footer's height, so the listener runs once and the footer switches to
		// the loading text.
		ptr.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 200, 0));

		assertEquals(1, refreshes);
		assertTrue(ptr.isRefreshing());
		assertEquals("正在加载…", footerText());
		ptr.onRefreshComplete();
		// Idling for a second lets the slide back to 0 finish after onRefreshComplete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ptr.isRefreshing());
		assertEquals(0, ptr.getScrollY());
		assertEquals("上拉加载更多", footerText());
	}

	@Test
	public void theListTellsItsLastRowShownAndPassesItsScrollOn() {
		final int[] told = new int[2];
		ptr.setOnLastItemVisibleListener(() -> told[0]++);
		ptr.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				told[1] = total;
			}
		});
		ListView list = ptr.refreshableView;
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		// Measuring and laying out 480 × 800 fills the three rows, which produces one last-row
		// callback and an onScroll with a total of 3.
		ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		ptr.layout(0, 0, 480, 800);

		assertEquals(1, told[0]);
		assertEquals(3, told[1]);
	}

	@Test
	public void releasingShortOfTheFooterSlidesBackWithoutRefresh() {
		pullUpTo(590);
		// (600 − 590) / 2 = 5, short of the footer, so letting go slides back without a refresh.
		assertEquals(5, ptr.getScrollY());

		ptr.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 590, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(0, refreshes);
		assertFalse(ptr.isRefreshing());
		assertEquals(0, ptr.getScrollY());
	}
}
