package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavitia.dalritec.hotel.bean.Landmark;

/**
 * Rebuilds a {@link Landmark} from a Parcel through its Parcel constructor.
 */
public class LandmarkCreator implements Parcelable.Creator<Landmark> {

	@Override
	public Landmark createFromParcel(Parcel source) {
		return new Landmark(source);
	}

	@Override
	public Landmark[] newArray(int size) {
		return new Landmark[size];
	}
}
