/*
 * Robolectric tests for the main screen, which hosts each page as a child activity inside a
 * sliding view with the menu on the left. setUp allows child activities, starts the API server,
 * creates the screen and settles the slide, so every test begins on the home page with the menu
 * closed. menuWidth is the scroll offset expected when the content covers the menu: screen width
 * less 30 dp, so 480 px at density 1.5 gives 480 − 45 = 435, while an offset of 0 means the menu
 * is open. Tests click menu entries, dispatch touches and back keys, and call settle before
 * reading the offset.
 */
package com.quavitia.dalritec.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalritec.libs.util.SclTools;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.activity.tab.MainMoreKXTuiJianActivity;
import com.quavitia.dalritec.hotel.activity.tab.SildingContentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuActivityTest {

	private ApiServer server;
	private SlidingMenuActivity main;
	private SildingContentView sliding;
	private int menuWidth;

	@Before
	public void setUp() throws Exception {
		ChildActivities.allow(RuntimeEnvironment.getApplication());
		server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
		main = Robolectric.setupActivity(SlidingMenuActivity.class);
		sliding = (SildingContentView) main.findViewById(R.id.sliding_view);
		menuWidth = main.getResources().getDisplayMetrics().widthPixels - SclTools.dp2px(main, 30f);
		settle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the slide frame by frame, then lets the view's watcher report where it stopped. */
	private void settle() throws InterruptedException {
		// Sixty 16 ms frames advance the clock by about 960 ms; computeScroll is called by hand
		// each frame because nothing draws the view in this environment.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			sliding.computeScroll();
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Activity page() {
		// The current page is whichever child the LocalActivityManager last started.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private void back() throws InterruptedException {
		// A full press, down then up, is sent and then settled, because back may start a slide.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	@Test
	public void showsHomeAndTheMenuOpensEachPageInThisScreen() {
		assertTrue(page() instanceof QueryHotelActivity);
		// Home starts with the content covering the menu, at offset menuWidth.
		assertEquals(menuWidth, sliding.getScrollX());

		main.findViewById(R.id.menu_around).performClick();
		assertTrue(page() instanceof AroundHotelActivity);
		// Each menu page is started with the is_from_slidingmenu extra and with this screen as its
		// parent.
		assertTrue(page().getIntent().getBooleanExtra("is_from_slidingmenu", false));
		assertSame(main, page().getParent());
		main.findViewById(R.id.menu_favorite).performClick();
		assertTrue(page() instanceof MyFavoriteHotelActivity);
		assertTrue(page().getIntent().getBooleanExtra("is_from_slidingmenu", false));
		main.findViewById(R.id.menu_message).performClick();
		assertTrue(page() instanceof MessageCenterActivity);
		main.findViewById(R.id.menu_more).performClick();
		assertTrue(page() instanceof MoreMessageActivity);
		main.findViewById(R.id.menu_recommend).performClick();
		assertTrue(page() instanceof MainMoreKXTuiJianActivity);
		main.findViewById(R.id.menu_home).performClick();
		assertTrue(page() instanceof QueryHotelActivity);
	}

	@Test
	public void theNearbyPageGetsTheDatesHomeShows() {
		// The home page's filter must hold a check-in time, so the comparison below is not between
		// two default zeros.
		HotelFilter home = QueryHotelActivity.getHotelFilter((QueryHotelActivity) page());
		assertTrue(home.getCheckInMillis() > 0);
		main.findViewById(R.id.menu_around).performClick();
		assertEquals(home.getCheckInMillis(), page().getIntent().getLongExtra("time_checkin", 0));
		assertEquals(home.getCheckOutMillis(), page().getIntent().getLongExtra("time_checkout", 0));
	}

	@Test
	public void aDragFromTheLeftEdgeOpensTheMenuAndATapOnTheContentClosesIt() throws Exception {
		long t = SystemClock.uptimeMillis();
		// Down at x=5 starts at the left edge; ten moves in 30 px steps drag to x=300 and up
		// releases there, which must open the menu fully to offset 0.
		sliding.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
		for (int x = 30; x <= 300; x += 30) {
			sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 300, 0));
		}
		sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 300, 300, 0));
		settle();
		assertEquals(0, sliding.getScrollX());
		// While the menu is open a mask strip covers the content; tapping it closes the menu and
		// hides the strip.
		View strip = main.findViewById(R.id.content_mask);
		assertEquals(View.VISIBLE, strip.getVisibility());

		strip.performClick();
		settle();
		assertEquals(menuWidth, sliding.getScrollX());
		assertEquals(View.GONE, strip.getVisibility());
	}

	@Test
	public void backClosesTheMenuThenReturnsHomeThenHomeAsksBeforeLeaving() throws Exception {
		main.findViewById(R.id.menu_more).performClick();
		// After openContent and settle, the first back only slides the content back over the menu
		// and keeps the page, the second returns home, and the third shows a confirm dialog
		// instead of finishing.
		sliding.openContent();
		settle();
		back();
		assertEquals(menuWidth, sliding.getScrollX());
		assertTrue(page() instanceof MoreMessageActivity);

		back();
		assertTrue(page() instanceof QueryHotelActivity);

		back();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void aPageThatFinishesLeavesThisScreenOnHome() throws Exception {
		main.findViewById(R.id.menu_message).performClick();
		Activity messages = page();
		// finishFromChild is the child's request to be finished; the host destroys that page and
		// shows home rather than finishing itself.
		main.finishFromChild(messages);
		settle();
		assertTrue(page() instanceof QueryHotelActivity);
		assertTrue(messages.isDestroyed());
		assertFalse(main.isFinishing());
	}
}
