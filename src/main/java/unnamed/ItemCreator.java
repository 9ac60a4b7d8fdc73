/*
 * Parcelable.Creator for the calendar's Item. createFromParcel reads through Item's Parcel
 * constructor, which must read values in the order they were written; newArray returns an array of
 * nulls of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;

/**
 * Rebuilds a {@link SclCalendarActivity.Item} from a Parcel through its Parcel constructor.
 */
public class ItemCreator implements Parcelable.Creator<SclCalendarActivity.Item> {

	@Override
	public SclCalendarActivity.Item createFromParcel(Parcel source) {
		return new SclCalendarActivity.Item(source);
	}

	@Override
	public SclCalendarActivity.Item[] newArray(int size) {
		return new SclCalendarActivity.Item[size];
	}
}
