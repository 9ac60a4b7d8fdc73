package com.quavitia.dalritec.hotel.calendar;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.dalritec.libs.util.SclTools;

import java.util.Calendar;

import unnamed.ItemCreator;

/**
 * One day cell of the calendar. Only year, month, day, weekFlag and timestamp survive parcelling;
 * layout and state flags do not.
 */
public class SclCalendarActivity$Item implements Parcelable {
	public String label, note = "";
	public int year, month, day, weekFlag, cellHeight;
    public float cellWidth, cellHeightF, cellX, cellY, textSize, textOffset;
    public RectF bounds = new RectF();
    public boolean pressed, selectable, enabled = true, disabled, hasNote;

	public long timestamp;

    public SclCalendarActivity$Item() {
    	super();
    }

    /**
     * The read order must match writeToParcel exactly.
     */
    public SclCalendarActivity$Item(Parcel parcel) {
    	super();
    	this.year = parcel.readInt();
    	this.month = parcel.readInt();
    	this.day = parcel.readInt();
    	this.weekFlag = parcel.readInt();
    	this.timestamp = parcel.readLong();
    }

    public void updateLabel() {
        enabled = false;
        label = day + "";
        
        Calendar calendar = Calendar.getInstance();
    	boolean isToday = calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month && calendar.get(Calendar.DATE) == day;
    	// Today's cell is labelled "今天" and left not enabled.
    	if (isToday) {
    		label = "今天";
			enabled = false;
		} else {
			enabled = true;
		}
    }

    /**
     * A day is disabled if it is before today, before the filter's check-in (compared in seconds),
     * or more than 59 whole days after today. Today plus 59 days stays open, while today plus 60
     * days is disabled.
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

		disabled = (filter != null && filter.getCheckInMillis() > c.getTimeInMillis() / 1000) || c.getTimeInMillis() < calendar.getTimeInMillis() ||
				Integer.valueOf(String.valueOf((c.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 60 * 60 * 24))).intValue() > 59;
    }

    public void setNote(String note) {
        // A null or empty note is stored as "", and hasNote follows from that.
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
    	// Equality uses only year, month and day. The timestamp and the cell state are ignored.
    	return (o != null && o instanceof SclCalendarActivity$Item) && ((((SclCalendarActivity$Item)o).year == year) && (((SclCalendarActivity$Item)o).month == month) && (((SclCalendarActivity$Item)o).day == day));
    }

    @Override
    public int hashCode() {
        // The hash is 37 + 17 * (year + month + day), using the same fields as equals, so equal
        // items hash alike.
        int result = 37;
        result = result + year*17;
        result = result + month*17;
        result = result + day*17;
        return result;
    }
    
    public static final Parcelable.Creator<SclCalendarActivity$Item> CREATOR = new ItemCreator();
}
