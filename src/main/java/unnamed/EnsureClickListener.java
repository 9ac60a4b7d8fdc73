/*
 * Attached to the calendar's ensure button; all the work is in confirmActivity, which this
 * listener calls with its activity on each click.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;

/**
 * The calendar's ensure button: returns the picked stay.
 */
public class EnsureClickListener implements View.OnClickListener {

	private final SclCalendarActivity activity;

	public EnsureClickListener(SclCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SclCalendarActivity.confirmActivity(activity);
	}
}
