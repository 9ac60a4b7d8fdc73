/*
 * The constructor decides the action. Built with a calendar, calendar is set and onClick calls
 * SclCalendarActivity.cancelActivity. Built with the booking page, calendar is null and the page
 * finishes.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.quavitia.dalritec.hotel.activity.result.ShowOtaBookActivity;
import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;

/**
 * A return button: the calendar hands back its unchanged stay; the booking page just closes.
 */
public class ReturnClickListener implements View.OnClickListener {

	private final SclCalendarActivity calendar;
	private final Activity activity;

	public ReturnClickListener(SclCalendarActivity calendar) {
		this.calendar = calendar;
		// The same calendar object is kept as activity too, so both fields point at it.
		this.activity = calendar;
	}

	public ReturnClickListener(ShowOtaBookActivity activity) {
		this.calendar = null;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (calendar != null) {
			SclCalendarActivity.cancelActivity(calendar);
		} else {
			activity.finish();
		}
	}
}
