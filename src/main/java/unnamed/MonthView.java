/*
 * Custom view that draws one month from CalendarHelper's day items and turns taps into picks.
 * setMonth builds the items, gives each its cell rectangle in view coordinates, adds them to the
 * activity's shared month list and requests layout; onMeasure then derives the height from the row
 * count. onDraw reads the shared selection to shade the check-in, the check-out and the days
 * between. onTouchEvent sends a near-still tap on a day to the callback. The first layout posts
 * the scroll runnable once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;

import java.util.ArrayList;

/**
 * One month of the calendar: its title, the weekday names and a grid of days. Days that can't
 * be picked are grey, today reads "今天", the stay is shaded and its ends marked. A tap (not a
 * scroll) on a day that can be picked goes to the {@link MonthCallback}.
 */
public class MonthView extends View {

	/**
	 * Grid column i is headed WEEK[i]; columns 0 and 6 are drawn in red.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final SclCalendarActivity calendar;
	private final Runnable scrollRunnable;
	/**
	 * Width in pixels set by the owner; onMeasure ignores the parent's width spec and uses this
	 * value.
	 */
	private final int width;
	private final MonthCallback callback;
	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int year, month;
	private ArrayList<SclCalendarActivity.Item> items = new ArrayList<SclCalendarActivity.Item>();
	private int rows;
	/**
	 * Lets onLayout post scrollRunnable only once.
	 */
	private boolean laidOut;

	public MonthView(Context context, SclCalendarActivity calendar, Runnable scrollRunnable, int width,
			MonthCallback callback) {
		super(context);
		this.calendar = calendar;
		this.scrollRunnable = scrollRunnable;
		this.width = width;
		this.callback = callback;
		this.density = context.getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Heights scale with display density. At density 2, the title is 80 px, the weekday row 56 px
	 * and each day row 96 px.
	 */
	private float titleHeight() {
		return 40 * density;
	}

	private float weekHeight() {
		return 28 * density;
	}

	private float cellHeight() {
		return 48 * density;
	}

	/**
	 * Shows the month (month 0-11) and tells whether it holds the marked day selYear-selMonth-selDay.
	 */
	public boolean setMonth(int year, int month, int selYear, int selMonth, int selDay) {
		this.year = year;
		this.month = month;
		CalendarHelper helper = SclCalendarActivity.getCalendarHelper();
		items = helper.buildMonth(year, month);
		int first = helper.firstWeekday(year, month);
		// Rows for the blank cells before day one plus the days, rounded up. A first of 3 with 31
		// days gives (3+31+6)/7 = 5 rows, and a first of 6 gives 43/7 = 6.
		rows = (first + items.size() + 6) / 7;
		float cellWidth = width / 7f;
		for (int i = 0; i < items.size(); i++) {
			SclCalendarActivity.Item item = items.get(i);
			// The cell index counts the blank cells, so the column is cell % 7 and the row is cell
			// / 7. With a first of 3, day index 4 is cell 7, column 0 of row 1.
			int cell = first + i;
			item.cellWidth = cellWidth;
			item.cellHeightF = cellHeight();
			item.cellX = (cell % 7) * cellWidth;
			item.cellY = titleHeight() + weekHeight() + (cell / 7) * cellHeight();
			item.bounds.set(item.cellX, item.cellY, item.cellX + cellWidth, item.cellY + cellHeight());
		}
		// Appended to the activity's shared month list, never replacing an earlier entry;
		// MonthSelectListener walks that list to recompute disabled days.
		SclCalendarActivity.getMonthItems().add(items);
		// The row count, and with it the measured height, may have changed.
		requestLayout();
		invalidate();
		// True only when year and month match and selDay falls within this month's day count. For
		// example, selDay 31 in a 30-day month gives false.
		return year == selYear && month == selMonth && selDay >= 1 && selDay <= items.size();
	}

	public int getMonthHeight() {
		// For example, 5 rows at density 2 give 80 + 56 + 5 * 96 = 616 px.
		return (int) (titleHeight() + weekHeight() + rows * cellHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, getMonthHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// once laid out, the calendar can scroll to the check-in's month
		if (!laidOut) {
			// Set before posting, so later layouts, such as those from setMonth's requestLayout,
			// never post the runnable again. post queues it to run after this call returns.
			laidOut = true;
			post(scrollRunnable);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(0xFF222222);
		paint.setFakeBoldText(true);
		paint.setTextSize(18 * density);
		// The month is stored 0-based, so month 0 is drawn as 1; the text baseline sits at 70% of
		// the title band.
		canvas.drawText(year + "年" + (month + 1) + "月", width / 2f, titleHeight() * 0.7f, paint);
		paint.setFakeBoldText(false);
		paint.setTextSize(13 * density);
		float cellWidth = width / 7f;
		for (int i = 0; i < 7; i++) {
			paint.setColor(i == 0 || i == 6 ? 0xFFE0533B : 0xFF6A737D);
			canvas.drawText(WEEK[i], cellWidth * i + cellWidth / 2, titleHeight() + weekHeight() * 0.7f, paint);
		}

		// The calendar's static list shared with MonthSelectListener; index 0 is the check-in and
		// index 1 the check-out.
		ArrayList<?> selected = SclCalendarActivity.getSelectedItems();
		SclCalendarActivity.Item checkIn = selected != null && selected.size() > 0 ? (SclCalendarActivity.Item) selected.get(0) : null;
		SclCalendarActivity.Item checkOut = selected != null && selected.size() > 1 ? (SclCalendarActivity.Item) selected.get(1) : null;
		paint.setTextSize(16 * density);
		for (SclCalendarActivity.Item item : items) {
			boolean isIn = checkIn != null && SclCalendarActivity.isSameDay(checkIn, item);
			boolean isOut = checkOut != null && SclCalendarActivity.isSameDay(checkOut, item);
			// Days strictly between the ends get the light fill. The ends get the dark fill,
			// matched by isSameDay rather than by timestamp.
			boolean inStay = checkIn != null && checkOut != null && item.timestamp > checkIn.timestamp
					&& item.timestamp < checkOut.timestamp;
			if (isIn || isOut || inStay) {
				paint.setColor(isIn || isOut ? 0xFF3D8FE0 : 0xFFD6E8FA);
				// Inset by one pixel so that neighbouring shaded cells keep a gap.
				canvas.drawRect(item.bounds.left + 1, item.bounds.top + 1, item.bounds.right - 1, item.bounds.bottom - 1, paint);
			}
			// Text colour order: white for the ends, then grey for disabled days, then red for
			// days not enabled, otherwise dark.
			if (isIn || isOut) {
				paint.setColor(0xFFFFFFFF);
			} else if (item.disabled) {
				paint.setColor(0xFFC0C4C8);
			} else if (!item.enabled) {
				paint.setColor(0xFFE0533B); // today
			} else {
				paint.setColor(0xFF222222);
			}
			// The number's baseline is at the middle of the cell, which leaves the lower half free
			// for the marker.
			canvas.drawText(item.label, item.bounds.centerX(), item.bounds.top + cellHeight() * 0.5f, paint);
			Bitmap mark = isIn ? SclCalendarActivity.getCheckinBitmap() : isOut ? SclCalendarActivity.getCheckoutBitmap() : null;
			if (mark != null) {
				// The marker bitmap is centred horizontally and ends 2 px above the cell bottom;
				// its caption's baseline is 6 px above the bottom.
				float markLeft = item.bounds.centerX() - SclCalendarActivity.getCheckinWidth(calendar) / 2f;
				float markTop = item.bounds.bottom - SclCalendarActivity.getCheckoutHeight(calendar) - 2;
				canvas.drawBitmap(mark, markLeft, markTop, null);
				paint.setTextSize(11 * density);
				paint.setColor(0xFFFFFFFF);
				canvas.drawText(isIn ? "入住" : "离店", item.bounds.centerX(), item.bounds.bottom - 6, paint);
				// The paint is shared across the loop, so the day-number size must be restored for
				// the next item.
				paint.setTextSize(16 * density);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen Y is stored on the activity, so movement is measured in screen
			// coordinates wherever the view has moved to.
			SclCalendarActivity.setTouchDownY(calendar, event.getRawY());
			// Claiming the down event is what lets this view receive the matching up.
			return true;
		case MotionEvent.ACTION_UP:
			SclCalendarActivity.setTouchUpY(calendar, event.getRawY());
			float moved = Math.abs(SclCalendarActivity.getTouchUpY(calendar) - SclCalendarActivity.getTouchDownY(calendar));
			// Movement below the system touch slop counts as a tap; anything more was a scroll and
			// picks nothing. Only vertical movement is measured.
			if (moved < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				SclCalendarActivity.Item item = itemAt(event.getX(), event.getY());
				// A tap between days finds no item, and disabled days never reach the callback.
				if (item != null && !item.disabled) {
					callback.onDaySelected(this, item);
				}
			}
			return true;
		default:
			// Moves and every other event are consumed as well.
			return true;
		}
	}

	/** The day under the point, or null. */
	public SclCalendarActivity.Item itemAt(float x, float y) {
		// Linear search over the bounds set by setMonth, which are in the same view coordinates as
		// getX and getY.
		for (SclCalendarActivity.Item item : items) {
			if (item.bounds.contains(x, y)) {
				return item;
			}
		}
		return null;
	}
}
