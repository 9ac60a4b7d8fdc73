/*
 * MonthView calls this on a tap, passing itself and a day that is not disabled.
 */
package unnamed;

import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;

/**
 * Told when the user taps a day that can be picked.
 */
public interface MonthCallback {

	void onDaySelected(MonthView view, SclCalendarActivity.Item item);
}
