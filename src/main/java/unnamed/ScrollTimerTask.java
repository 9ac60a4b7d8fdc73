/*
 * A one-off timer task that scrolls the calendar's ScrollView to a fixed vertical offset, y.
 */
package unnamed;

import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;

import java.util.TimerTask;

/**
 * Scrolls the calendar, on its main thread, to the given offset (the month of the check-in).
 */
public class ScrollTimerTask extends TimerTask {

	private final SclCalendarActivity activity;
	private final int y;

	public ScrollTimerTask(SclCalendarActivity activity, int y) {
		this.activity = activity;
		this.y = y;
	}

	@Override
	public void run() {
		// A TimerTask runs on the Timer's own thread, so the scroll is posted to the activity's
		// handler instead of being done here.
		SclCalendarActivity.getHandler().post(new Runnable() {
			@Override
			public void run() {
				SclCalendarActivity.getScrollView(activity).scrollTo(0, y);
			}
		});
	}
}
