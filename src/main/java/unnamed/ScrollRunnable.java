/*
 * Polls a sliding view's scroll offset on a worker thread, or scrolls the calendar to the check-in
 * month. The constructor used decides which job runs, and run picks it by whether view is set. The
 * watcher shares the view's stored scroll offset and its ScrollHelper. The calendar job reads the
 * activity's month views, ScrollView and selected items.
 */
package unnamed;

import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Calendar;

import com.quavitia.dalritec.hotel.activity.tab.SildingContentView;
import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;

/**
 * Two jobs under one name, one per constructor.
 * <ul>
 * <li>{@link #ScrollRunnable(SildingContentView)}: the view's watcher thread. While the view is
 * attached it polls scrollX every POLL_MS; each change is stored as the view's scroll offset and
 * sent through the view's {@link ScrollHelper} to its {@link ScrollListener}.</li>
 * <li>{@link #ScrollRunnable(SclCalendarActivity)}: handed to each MonthView, which runs it on the
 * UI thread once it is laid out; it scrolls the calendar's ScrollView to the month holding the
 * check-in day (the first selected item), the same offset the activity computes in
 * layoutMonths: the summed heights of the months before it, or 0 when no shown month holds it.</li>
 * </ul>
 */
public class ScrollRunnable implements Runnable {

	/**
	 * 20 ms between polls, so at most about 50 offset reports a second.
	 */
	static final long POLL_MS = 20;

	private final SildingContentView view;
	private final SclCalendarActivity calendar;

	public ScrollRunnable(SildingContentView view) {
		this.view = view;
		this.calendar = null;
	}

	public ScrollRunnable(SclCalendarActivity calendar) {
		this.view = null;
		this.calendar = calendar;
	}

	@Override
	public void run() {
		if (view != null) {
			watchScroll();
		} else {
			scrollToCheckInMonth();
		}
	}

	private void watchScroll() {
		while (SildingContentView.isScrolling(view)) {
			int scrollX = view.getScrollX();
			// Only a changed offset is stored and reported, so a still view sends nothing. Storing
			// it first makes the next poll compare against this value. Offsets passed between two
			// polls are never seen.
			if (scrollX != SildingContentView.getScrollOffset(view)) {
				SildingContentView.setScrollOffset(view, scrollX);
				SildingContentView.getScrollHelper(view).scrollChanged(scrollX);
			}
			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
				// An interrupt ends the watch at once, without a final report.
				return;
			}
		}
	}

	private void scrollToCheckInMonth() {
		MonthView[] monthViews = SclCalendarActivity.getMonthViews(calendar);
		ScrollView scrollView = SclCalendarActivity.getScrollView(calendar);
		// Without a selection the marked month is today's, the first one shown.
		Calendar marked = Calendar.getInstance();
		ArrayList<?> selected = SclCalendarActivity.getSelectedItems();
		if (selected != null && selected.size() > 0) {
			// The timestamp, in seconds, is multiplied by 1000 to give milliseconds.
			marked.setTimeInMillis(((SclCalendarActivity.Item) selected.get(0)).timestamp * 1000);
		}
		// h sums the heights of the months already passed. With heights 400 and 380 and a check-in
		// two months ahead, i=0 and i=1 miss, h reaches 780, and i=2 scrolls to 780.
		int h = 0;
		for (int i = 0; i < monthViews.length; i++) {
			// The months are counted from the real current date, as in layoutMonths.
			Calendar c = Calendar.getInstance();
			// Calendar.add clamps the day, so the 31st plus one month lands on the last day of a
			// shorter month and the month compared is still the right one.
			c.add(Calendar.MONTH, i);
			if (c.get(Calendar.YEAR) == marked.get(Calendar.YEAR) && c.get(Calendar.MONTH) == marked.get(Calendar.MONTH)) {
				scrollView.scrollTo(0, h);
				return;
			}
			h += monthViews[i].getMonthHeight();
		}
		// No shown month holds the check-in, so the list goes back to the top.
		scrollView.scrollTo(0, 0);
	}
}
