package unnamed;

import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;

import java.util.TimerTask;

/**
 * Scrolls the calendar, on its main thread, to the given offset (the month of the check-in).
 */
public class ScrollTimerTask extends TimerTask {

	private final SclCalendarActivity a;
	private final int y;

	public ScrollTimerTask(SclCalendarActivity a, int y) {
		this.a = a;
		this.y = y;
	}

	@Override
	public void run() {
		SclCalendarActivity.getHandler().post(new Runnable() {
			@Override
			public void run() {
				SclCalendarActivity.getScrollView(a).scrollTo(0, y);
			}
		});
	}
}
