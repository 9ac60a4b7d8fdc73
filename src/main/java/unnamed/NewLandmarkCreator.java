/*
 * Android's Parcelable machinery calls createFromParcel for each parceled NewLandmark, which reads
 * the fields back through NewLandmark's Parcel constructor. It calls newArray when it needs a
 * typed array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavitia.dalritec.hotel.bean.NewLandmark;

/**
 * Rebuilds a {@link NewLandmark} from a Parcel through its Parcel constructor.
 */
public class NewLandmarkCreator implements Parcelable.Creator<NewLandmark> {

	@Override
	public NewLandmark createFromParcel(Parcel source) {
		return new NewLandmark(source);
	}

	@Override
	public NewLandmark[] newArray(int size) {
		return new NewLandmark[size];
	}
}
