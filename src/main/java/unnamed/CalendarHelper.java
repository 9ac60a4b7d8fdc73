/*
 * Works out the calendar screen's dates with java.util.Calendar in the device's time zone.
 * buildMonth makes one Item per day of a month, firstWeekday gives the weekday the month starts on
 * so the grid can be offset, and monthDay turns a stored day back into text. Items keep their time
 * in epoch seconds, which is the unit monthDay takes.
 */
package unnamed;

import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Date sums of the calendar: the day cells of a month and the texts of a day.
 */
public class CalendarHelper {

	/**
	 * The days of a month (month 0-11), each with its weekday (0 Sunday … 6 Saturday), its
	 * midnight in epoch seconds, its label and whether it can be picked (today to today + 59).
	 */
	public ArrayList<SclCalendarActivity.Item> buildMonth(int year, int month) {
		ArrayList<SclCalendarActivity.Item> items = new ArrayList<SclCalendarActivity.Item>();
		Calendar c = Calendar.getInstance();
		// clear drops the current time of day, so every set gives midnight with zero seconds and
		// milliseconds, and two timestamps of one day are always equal.
		c.clear();
		c.set(year, month, 1);
		// getActualMaximum follows the month and leap years: February 2024 gives 29, February 2023
		// gives 28.
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			c.set(year, month, d);
			SclCalendarActivity.Item item = new SclCalendarActivity.Item();
			item.year = year;
			item.month = month;
			item.day = d;
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); minus one gives 0 to 6.
			item.weekFlag = c.get(Calendar.DAY_OF_WEEK) - 1;
			// Millisecond time divided down to whole seconds; since it is midnight, nothing is
			// lost.
			item.timestamp = c.getTimeInMillis() / 1000;
			item.updateLabel();
			item.updateDisabled(null);
			items.add(item);
		}
		return items;
	}

	/** The weekday (0 Sunday … 6 Saturday) of the month's first day. */
	public int firstWeekday(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** "M月D日" of a time in epoch seconds. */
	public String monthDay(long seconds) {
		Calendar c = Calendar.getInstance();
		// Seconds go back to milliseconds; MONTH counts from 0, hence the +1, so a 5 March
		// timestamp gives "3月5日".
		c.setTimeInMillis(seconds * 1000);
		return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
	}
}
