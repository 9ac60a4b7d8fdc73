package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;

/**
 * The calendar's ensure button: returns the picked stay.
 */
public class EnsureClickListener implements View.OnClickListener {

	private final SclCalendarActivity a;

	public EnsureClickListener(SclCalendarActivity a) {
		this.a = a;
	}

	@Override
	public void onClick(View v) {
		SclCalendarActivity.confirmActivity(a);
	}
}
