/*
 * Lets the user pick check-in and check-out dates on three month views, starting from the current
 * month, and returns the choice to the caller. onCreate reads an optional HotelFilter from the
 * intent and pre-selects its two stay timestamps. It then decodes the two marker bitmaps, builds
 * the month views and schedules a scroll to the month holding the marked day. Helper classes
 * (listeners, MonthView, ScrollTimerTask) reach shared state through static fields and static
 * accessors that take the activity. Both exits set result code 2000 with a "return_flag" extra:
 * false with the unchanged filter on cancel, true with updated stay dates on confirm.
 */
package com.quavitia.dalritec.hotel.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.BaseActivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.dalritec.libs.util.SclTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import unnamed.CalendarHelper;
import unnamed.EnsureClickListener;
import unnamed.ItemCreator;
import unnamed.MonthCallback;
import unnamed.MonthSelectListener;
import unnamed.MonthView;
import unnamed.ReturnClickListener;
import unnamed.ScrollRunnable;
import unnamed.ScrollTimerTask;
import unnamed.ToastUtil;

public class SclCalendarActivity extends BaseActivity {
	private Calendar calendar;
	
	/**
	 * The day to mark: today, or the check-in day of the incoming filter. It is passed to every
	 * MonthView.setMonth call.
	 */
	private int year, month, day;
	/**
	 * Pixel sizes of the two marker bitmaps, read by helpers through static getters.
	 */
	private int checkinWidth, checkoutHeight;
	private LinearLayout contentLayout;
	private ScrollView scrollView;
	private MonthView[] monthViews;
	/**
	 * Touch positions kept only through the static setters and getters below.
	 */
	private float touchDownY, touchUpY;
	private Timer timer;

	/**
	 * Static so helpers can use them without a reference; every onCreate reassigns each one, so
	 * they hold the values of the most recently created instance.
	 */
	private static Bitmap checkinBitmap, checkoutBitmap;
	private static HotelFilter filter;
	/**
	 * Index 0 is check-in and index 1 is check-out; its size, from 0 to 2, decides what
	 * confirmSelection does.
	 */
	private static ArrayList<Item> selectedItems;
	private static ArrayList<ArrayList<Item>> monthItems;
	private static CalendarHelper calendarHelper;
	private static TextView alertView;
    private static Handler handler;

    /**
     * Built during instance initialization, before onCreate, each holding this activity.
     */
    private Runnable scrollRunnable = new ScrollRunnable(this);
    private MonthCallback monthCallback = new MonthSelectListener(this);
	private View.OnClickListener returnClickListener = new ReturnClickListener(this);
	private View.OnClickListener ensureClickListener = new EnsureClickListener(this);

	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Activity> activityList = ((TheApplication)getApplication()).getActivities();
		if (!getClass().getName().equals(QueryHotelActivity.class.getName())) {
			activityList.add(this);
		}
		
		// Created on the UI thread, so it posts to the main looper; helpers get it through
		// getHandler.
		handler = new Handler();
		monthItems = new ArrayList<ArrayList<Item>>();
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		calendarHelper = new CalendarHelper();

		this.selectedItems = new ArrayList<Item>();
		// May be null when the caller sent no filter; then nothing is pre-selected and the marked
		// day stays today.
		this.filter = (HotelFilter) getIntent().getParcelableExtra(QueryHotelActivity.KEY_FILTER);
		
		if (filter != null) {
			Item checkInItem = new Item();
			Item checkOutItem = new Item();
			
			checkInItem.timestamp = filter.getCheckInMillis();
			selectedItems.add(0, checkInItem);
			checkOutItem.timestamp = filter.getCheckOutMillis();
			selectedItems.add(1, checkOutItem);
			// Stay timestamps are in seconds, so they are multiplied by 1000 before being given to
			// Calendar.
			calendar.setTimeInMillis(selectedItems.get(0).timestamp * 1000);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DATE);
		}
		
		checkinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hotel_checkin_pic);
		checkoutBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hotel_checkout_pic);
        checkinWidth = checkinBitmap.getWidth();
        checkoutHeight = checkoutBitmap.getHeight();

		setContentView(R.layout.hotel_scl_calendar_activity);

		scrollView = (ScrollView) findViewById(R.id.ScrollViewRoot);
        scrollView.setOnTouchListener(touchListener);
		contentLayout = (LinearLayout) findViewById(R.id.LinearLayoutContent);
		alertView = (TextView) findViewById(R.id.alert_message);

		// Only the filter branch fills the list, and it always adds two items, so index 1 exists
		// here.
		if (selectedItems != null && selectedItems.size() > 0) showStayDates(selectedItems.get(0).timestamp, selectedItems.get(1).timestamp);
		
		Button returnButton = (Button) findViewById(R.id.return_button);
		Button ensureButton = (Button) findViewById(R.id.ensure_button);
		returnButton.setOnClickListener(returnClickListener);
		ensureButton.setOnClickListener(ensureClickListener);
		ensureButton.setVisibility(View.GONE);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		monthViews = new MonthView[3];
		for (int i=0; i<monthViews.length; i++) {
			// Each month view is the screen width minus SclTools.dp2px(this, 30); e.g. a 1080 px
			// screen with a result of 90 gives 990 px views.
			monthViews[i] = new MonthView(this, this, scrollRunnable, dm.widthPixels - SclTools.dp2px(this, 30.0F), monthCallback);
		}
		
		// The scroll offset, in pixels, of the month that holds the marked day.
		int scrollHeight = layoutMonths();
		
		timer = new Timer();
        // Runs after 10 ms on the Timer thread with the offset of the marked month. onDestroy ends
        // the thread.
        timer.schedule(new ScrollTimerTask(this, scrollHeight) , 10);
	}

	@Override
	protected void onDestroy() {
		// Ends the Timer thread; if the scroll task has not yet run, it never runs.
		timer.cancel();
		super.onDestroy();
	}
	

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back cancels the selection and is consumed here. Other keys (volume and the like) go on
    	// to the system.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		cancelSelection();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Empty: flings on this screen trigger nothing.
     */
    @Override
    public void onFling2(MotionEvent motionEvent1, MotionEvent motionEvent2) {
    }
    
	/**
	 * Fills the content layout with the current month and the next two, counted from today and not
	 * from the marked day. It returns the summed heights of the months above the first one whose
	 * setMonth reports the marked day. E.g. if the day is in the third month and the first two are
	 * 600 and 550 px tall, it returns 1150. If the first month holds the day, or no shown month
	 * does, it returns 0.
	 */
	private int layoutMonths() {
		// Clears old views so that a repeated call does not add the month views twice.
		contentLayout.removeAllViews();
		int h = 0, h2 = 0;
		for (int i=0; i<monthViews.length; i++) {
			MonthView monthView = monthViews[i];
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MONTH, i);
			boolean today = monthView.setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH), year, month, day);
			contentLayout.addView(monthView);
			if (h2 == 0) {
				if (today) {
					h2 = h;
				} else {
					h = h + monthView.getMonthHeight();
				}
			}
		}
		return h2;
	}
	
	/**
	 * Leaves with the filter as it came in, possibly null, and return_flag false.
	 */
	private void cancelSelection() {
		Intent intent = new Intent();
		intent.putExtra("return_flag", false);
		intent.putExtra(QueryHotelActivity.KEY_FILTER, filter);
		setResult(2000, intent);
		finish();
	}
	
	private void confirmSelection() {
		// Zero items prompts to pick a date, one prompts for a check-out date, and two finishes; a
		// null list or any other size leaves the screen open.
		if (selectedItems != null && selectedItems.size() == 0) {
			ToastUtil.show(this, getResources().getString(R.string.check_select_time));
		} else if (selectedItems != null && selectedItems.size() == 1) {
			ToastUtil.show(this, getResources().getString(R.string.check_time_leave));
		} else if (selectedItems != null && selectedItems.size() == 2) {
			Intent intent = new Intent();
			// Opened without a filter, the picked stay goes back in a new one.
			if (filter == null) filter = new HotelFilter();
			// Writes into the shared static filter, so getFilter returns the new dates afterwards.
			filter.setCheckInMillis(selectedItems.get(0).timestamp);
			filter.setCheckOutMillis(selectedItems.get(1).timestamp);
			intent.putExtra("return_flag", true);
			intent.putExtra(QueryHotelActivity.KEY_FILTER, filter);
			setResult(2000, intent);
			finish();
		}
	}
	
	/**
	 * Formats both stay days from second-based timestamps. Calendar months start at 0, so MONTH 2
	 * with DATE 9 becomes "3月9日".
	 */
	private void showStayDates(long millis1, long millis2) {
		Calendar calendar = Calendar.getInstance();
		String checkin = "";

		calendar.setTimeInMillis(millis1 * 1000);
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0 ,0);
		checkin = "入住时间：" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日";

		calendar.setTimeInMillis(millis2 * 1000);
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
		String checkout = "离店时间：" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日";

		// The check-in and check-out texts are joined with four spaces on one line.
		alertView.setText(checkin + "    " + checkout);
	}
	
	/**
	 * True only when the two timestamps are equal, so items on the same day at different seconds
	 * count as different.
	 */
	public static boolean isSameDay(Item item1, Item item2) {
        if (hasSameDate(item1, item2)) {
            return true;
        }
        return false;
    }
    
	private static boolean hasSameDate(Item item1, Item item2) {
        if (item1.timestamp == item2.timestamp) {
            return true;
        }
        return false;
    }

	/**
	 * Static accessors let helper classes reach the shared statics; those that take an activity
	 * read or write that instance's fields.
	 */
	public static Handler getHandler() {
		return handler;
	}

	public static TextView getAlertView() {
		return alertView;
	}

	public static HotelFilter getFilter() {
		return filter;
	}

	public static ArrayList getMonthItems() {
		return monthItems;
	}
	
	public static CalendarHelper getCalendarHelper() {
		return calendarHelper;
	}
	
	public static ScrollView getScrollView(SclCalendarActivity activity) {
		return activity.scrollView;
	}

	public static View.OnTouchListener getTouchListener(SclCalendarActivity activity) {
		return activity.touchListener;
	}

	public static int getCheckinWidth(SclCalendarActivity activity) {
		return activity.checkinWidth;
	}

	public static Bitmap getCheckinBitmap() {
		return checkinBitmap;
	}

	public static int getCheckoutHeight(SclCalendarActivity activity) {
		return activity.checkoutHeight;
	}

	public static Bitmap getCheckoutBitmap() {
		return checkoutBitmap;
	}

	public static ArrayList getSelectedItems() {
		return selectedItems;
	}
	
	public static float getTouchDownY(SclCalendarActivity activity) {
		return activity.touchDownY;
	}

	/**
	 * Returns the value it stored, so a caller can assign and use it in one expression.
	 */
	public static float setTouchDownY(SclCalendarActivity activity, float downY) {
		activity.touchDownY = downY;
		return downY;
	}

	public static float getTouchUpY(SclCalendarActivity activity) {
		return activity.touchUpY;
	}

	public static float setTouchUpY(SclCalendarActivity activity, float upY) {
		activity.touchUpY = upY;
		return upY;
	}

	public static MonthView[] getMonthViews(SclCalendarActivity activity) {
		return activity.monthViews;
	}

	public static void confirmActivity(SclCalendarActivity activity) {
		activity.confirmSelection();
	}

	public static void cancelActivity(SclCalendarActivity activity) {
		activity.cancelSelection();
	}

	/**
	 * One day cell: date fields, drawing geometry and selection state. Only year, month, day,
	 * weekFlag and timestamp travel through a Parcel; every other field takes its default on the
	 * receiving side.
	 */
	public static class Item implements Parcelable {
		public String label, note = "";
		public int year, month, day, weekFlag, cellHeight;
	    public float cellWidth, cellHeightF, cellX, cellY, textSize, textOffset;
	    public RectF bounds = new RectF();
	    public boolean pressed, selectable, enabled = true, disabled, hasNote;

		public long timestamp;

	    public Item() {
	    	super();
	    }

	    /**
	     * The read order must match writeToParcel exactly: three ints, weekFlag, then the long
	     * timestamp.
	     */
	    public Item(Parcel parcel) {
	    	super();
	    	this.year = parcel.readInt();
	    	this.month = parcel.readInt();
	    	this.day = parcel.readInt();
	    	this.weekFlag = parcel.readInt();
	    	this.timestamp = parcel.readLong();
	    }

	    /**
	     * The label becomes the day number, e.g. "5", or "今天" for today's date; enabled ends false
	     * only for today.
	     */
	    public void updateLabel() {
	        enabled = false;
	        label = day + "";
        
	        Calendar calendar = Calendar.getInstance();
	    	boolean isToday = calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month && calendar.get(Calendar.DATE) == day;
	    	if (isToday) {
	    		label = "今天";
				enabled = false;
			} else {
				enabled = true;
			}
	    }

	    /**
	     * Marks the cell disabled if its midnight, in seconds, is before the filter's check-in, if
	     * it falls before today's midnight, or if it lies more than 59 whole days ahead. E.g. 59
	     * days after today stays enabled and 60 days is disabled.
	     */
	    public void updateDisabled(HotelFilter filter) {
	    	Calendar calendar = Calendar.getInstance();
	    	calendar.set(Calendar.HOUR_OF_DAY, 0);
	    	calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

	    	Calendar c = Calendar.getInstance();
			c.set(year, month, day, 0, 0, 0);
			c.set(Calendar.MILLISECOND, 0);

			// The day count is the millisecond gap divided by 86,400,000, truncated toward zero.
			disabled = (filter != null && filter.getCheckInMillis() > c.getTimeInMillis() / 1000) || c.getTimeInMillis() < calendar.getTimeInMillis() ||
					Integer.valueOf(String.valueOf((c.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 60 * 60 * 24))).intValue() > 59;
	    }

	    public void setNote(String note) {
	        // Null or empty input is stored as "", and hasNote is derived from the stored value.
	        this.note = SclTools.isEmpty(note) ? "" : note;
	        this.hasNote = !SclTools.isEmpty(this.note);
	    }

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel out, int flags) {
	    	out.writeInt(year);
	    	out.writeInt(month);
	    	out.writeInt(day);
	    	out.writeInt(weekFlag);
	    	out.writeLong(timestamp);
	    }

	    @Override
	    public boolean equals(Object o) {
	    	// Equality uses only year, month and day; timestamp, label and state are ignored, in
	    	// line with hashCode.
	    	return (o != null && o instanceof Item) && ((((Item)o).year == year) && (((Item)o).month == month) && (((Item)o).day == day));
	    }

	    @Override
	    public int hashCode() {
	        // The result is 37 + 17 × (year + month + day), so month 1 day 2 and month 2 day 1 of
	        // the same year share a hash, which equals allows.
	        int result = 37;
	        result = result + year*17;
	        result = result + month*17;
	        result = result + day*17;
	        return result;
	    }
    
	    /**
	     * Android looks up this public static field named CREATOR to rebuild Items from a Parcel.
	     */
	    public static final Parcelable.Creator<Item> CREATOR = new ItemCreator();
	}
}
