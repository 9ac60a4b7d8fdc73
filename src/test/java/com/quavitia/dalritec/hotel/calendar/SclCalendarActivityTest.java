/*
 * Drives the stay calendar screen, which shows three months starting with the current one. It is
 * started with a HotelFilter whose check-in and check-out are local midnights in seconds. Taps are
 * real touch events on a MonthView, aimed at the centre of a day cell's bounds. The first accepted
 * tap picks check-in and a later one picks check-out, after which the screen finishes with the
 * changed filter. The helpers read month views, per-month day items and selected items through
 * static accessors on the activity.
 */
package com.quavitia.dalritec.hotel.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.bean.HotelFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import unnamed.MonthView;

@RunWith(RobolectricTestRunner.class)
public class SclCalendarActivityTest {

	/**
	 * Returns local midnight of the day that many days from today, in seconds; for example, 0
	 * gives the start of today. set leaves the milliseconds field alone, but dividing by 1000
	 * drops them.
	 */
	public static long midnight(int daysFromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, daysFromToday);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return c.getTimeInMillis() / 1000;
	}

	private static SclCalendarActivity start(int inDays, int outDays) {
		HotelFilter filter = new HotelFilter();
		filter.setCheckInMillis(midnight(inDays));
		filter.setCheckOutMillis(midnight(outDays));
		filter.setChannel("王府井");
		Intent intent = new Intent().putExtra(QueryHotelActivity.hotelFilterKey, filter);
		SclCalendarActivity a = Robolectric.buildActivity(SclCalendarActivity.class, intent).setup().get();
		// Idled so anything the screen posts during setup has run before cells are read or tapped.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Taps the day so many days from today, if one of the three months shows it. */
	@SuppressWarnings("unchecked")
	public static void tap(SclCalendarActivity a, int daysFromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, daysFromToday);
		// Counts months from this month to the day's month across a year change. For example,
		// month 0 of next year seen from month 11 gives 1 × 12 + 0 − 11 = 1, the second month
		// view.
		int monthsAhead = (day.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR)) * 12
				+ day.get(Calendar.MONTH) - Calendar.getInstance().get(Calendar.MONTH);
		// Only months 0 to 2 have views, so days outside them are skipped without a tap.
		if (monthsAhead < 0 || monthsAhead > 2) {
			return;
		}
		MonthView view = SclCalendarActivity.getMonthViews(a)[monthsAhead];
		List<SclCalendarActivity.Item> days = (List<SclCalendarActivity.Item>) SclCalendarActivity.getMonthItems().get(monthsAhead);
		// Day of month minus one indexes the month's items, so day 1 is item 0.
		SclCalendarActivity.Item item = days.get(day.get(Calendar.DATE) - 1);
		float x = item.bounds.centerX(), y = item.bounds.centerY();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void twoTapsReturnTheNewStay() {
		SclCalendarActivity a = start(1, 2);
		tap(a, 4);
		assertFalse(a.isFinishing());
		tap(a, 7);
		assertTrue(a.isFinishing());
		assertEquals(2000, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		// return_flag is true for a stay picked by two taps; the return button sends false
		// instead.
		assertTrue(result.getBooleanExtra("return_flag", false));
		HotelFilter filter = result.getParcelableExtra(QueryHotelActivity.KEY_FILTER);
		assertEquals(midnight(4), filter.getCheckInMillis());
		assertEquals(midnight(7), filter.getCheckOutMillis());
		// Fields other than the two dates, such as the channel, come back as they went in.
		assertEquals("王府井", filter.getChannel());
	}

	@Test
	public void openedWithoutAFilterTwoTapsReturnTheStayInANewOne() {
		// No filter extra is given, yet the two taps still return a filter holding the new stay.
		SclCalendarActivity a = Robolectric.buildActivity(SclCalendarActivity.class, new Intent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		tap(a, 4);
		tap(a, 7);
		assertEquals(2000, shadowOf(a).getResultCode());
		HotelFilter filter = shadowOf(a).getResultIntent().getParcelableExtra(QueryHotelActivity.KEY_FILTER);
		assertEquals(midnight(4), filter.getCheckInMillis());
		assertEquals(midnight(7), filter.getCheckOutMillis());
	}

	@Test
	public void daysOutsideTheNext59AndCheckOutsNotAfterCheckInStartNoStay() {
		SclCalendarActivity a = start(1, 2);
		TextView alert = (TextView) a.findViewById(R.id.alert_message);
		// Yesterday and day 60 cannot be picked, so the alert still shows the starting stay with
		// both times.
		tap(a, -1);
		tap(a, 60);
		assertTrue(alert.getText().toString().startsWith("入住时间："));
		assertTrue(alert.getText().toString().contains("离店时间："));

		// Day 59 is still pickable; it becomes check-in, and the alert now asks for check-out.
		tap(a, 59);
		assertTrue(alert.getText().toString().endsWith("请选择离店时间"));
		// a day before the check-in can no longer be picked; the same day picks it again
		tap(a, 10);
		// With check-in on day 59, the only remaining later day is 60, which is out of range, so
		// no check-out can be taken and the screen stays open.
		tap(a, 59);
		assertFalse(a.isFinishing());
		assertTrue(alert.getText().toString().endsWith("请选择离店时间"));
		tap(a, 60);
		assertFalse(a.isFinishing());
	}

	@Test
	public void ensureWantsTwoPicksAndReturnGivesTheStayBackUnchanged() {
		SclCalendarActivity a = start(1, 3);
		tap(a, 5);
		a.findViewById(R.id.ensure_button).performClick();
		assertEquals(a.getString(R.string.check_time_leave), ShadowToast.getTextOfLatestToast());
		// Emptying the selected items returns the screen to having no picks, so ensure now asks
		// for a time to be chosen rather than for a check-out.
		SclCalendarActivity.getSelectedItems().clear();
		a.findViewById(R.id.ensure_button).performClick();
		assertEquals(a.getString(R.string.check_select_time), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// Return gives the same result code as a finished stay, but with the flag false and the
		// filter's starting dates.
		a.findViewById(R.id.return_button).performClick();
		assertEquals(2000, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertFalse(result.getBooleanExtra("return_flag", true));
		HotelFilter filter = result.getParcelableExtra(QueryHotelActivity.KEY_FILTER);
		assertEquals(midnight(1), filter.getCheckInMillis());
		assertEquals(midnight(3), filter.getCheckOutMillis());
	}
}
