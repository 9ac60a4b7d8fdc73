/*
 * Applies each picked day to the calendar's shared static selection list, where one entry is a
 * check-in and two are a finished stay. A later day after a lone check-in completes the stay and
 * confirms the activity. Any other tap restarts with that day as the check-in, recomputes the
 * disabled days and asks for a check-out. Both paths end by invalidating every month view.
 */
package unnamed;

import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;

import java.util.ArrayList;

/**
 * The calendar's picks: the first tap is the check-in (the days before it can no longer be
 * picked), the next later day the check-out, which ends the choice.
 */
public class MonthSelectListener implements MonthCallback {

	private final SclCalendarActivity activity;

	public MonthSelectListener(SclCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onDaySelected(MonthView view, SclCalendarActivity.Item item) {
		ArrayList<SclCalendarActivity.Item> selected = SclCalendarActivity.getSelectedItems();
		CalendarHelper helper = SclCalendarActivity.getCalendarHelper();
		// A tap on the check-in day or earlier fails the timestamp test and starts over. For
		// example, check-in on the 10th, then a tap on the 8th, makes the 8th the new check-in.
		if (selected.size() == 1 && item.timestamp > selected.get(0).timestamp) {
			selected.add(item);
			SclCalendarActivity.getAlertView().setText("入住时间：" + helper.monthDay(selected.get(0).timestamp)
					+ "    离店时间：" + helper.monthDay(item.timestamp));
			redraw();
			SclCalendarActivity.confirmActivity(activity);
			return;
		}
		// a new stay starts at this day
		selected.clear();
		selected.add(item);
		HotelFilter checkIn = new HotelFilter();
		checkIn.setCheckInMillis(item.timestamp);
		// Every loaded month's days are checked again against a filter whose check-in is this day.
		for (Object month : SclCalendarActivity.getMonthItems()) {
			for (SclCalendarActivity.Item day : (ArrayList<SclCalendarActivity.Item>) month) {
				day.updateDisabled(checkIn);
			}
		}
		SclCalendarActivity.getAlertView().setText("入住时间：" + helper.monthDay(item.timestamp) + "    请选择离店时间");
		redraw();
	}

	private void redraw() {
		for (MonthView monthView : SclCalendarActivity.getMonthViews(activity)) {
			monthView.invalidate();
		}
	}
}
