/*
 * Parcelable creator for Hotel whose createFromParcel delegates to the Parcel constructor, which
 * must read the fields in the order Hotel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavitia.dalritec.hotel.bean.Hotel;

/**
 * Rebuilds a {@link Hotel} from a Parcel through its Parcel constructor.
 */
public class HotelCreator implements Parcelable.Creator<Hotel> {

	@Override
	public Hotel createFromParcel(Parcel source) {
		return new Hotel(source);
	}

	@Override
	public Hotel[] newArray(int size) {
		return new Hotel[size];
	}
}
