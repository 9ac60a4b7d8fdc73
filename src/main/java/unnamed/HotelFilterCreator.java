/*
 * Parcelable creator for HotelFilter that delegates to its Parcel constructor; newArray only
 * allocates an empty array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavitia.dalritec.hotel.bean.HotelFilter;

/**
 * Rebuilds a {@link HotelFilter} from a Parcel through its Parcel constructor.
 */
public class HotelFilterCreator implements Parcelable.Creator<HotelFilter> {

	@Override
	public HotelFilter createFromParcel(Parcel source) {
		return new HotelFilter(source);
	}

	@Override
	public HotelFilter[] newArray(int size) {
		return new HotelFilter[size];
	}
}
