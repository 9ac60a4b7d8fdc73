/*
 * Lets Android rebuild AreaPosInfo objects read back from a Parcel, such as an Intent extra, by
 * handing the Parcel to the bean's own Parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavitia.dalritec.hotel.bean.AreaPosInfo;

/**
 * Rebuilds a {@link AreaPosInfo} from a Parcel through its Parcel constructor.
 */
public class AreaPosInfoCreator implements Parcelable.Creator<AreaPosInfo> {

	@Override
	public AreaPosInfo createFromParcel(Parcel source) {
		return new AreaPosInfo(source);
	}

	@Override
	public AreaPosInfo[] newArray(int size) {
		// Returns an array of nulls of the asked size.
		return new AreaPosInfo[size];
	}
}
