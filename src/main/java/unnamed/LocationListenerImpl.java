/*
 * Baidu location callback for the home screen. Each fix stores its latitude and longitude, the raw
 * city name as the address, and the city formatted by AppUtils on the activity.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * Keeps the home screen's position and located city, and shows that city when the user has not
 * chosen one.
 */
public class LocationListenerImpl implements BDLocationListener {

	private final QueryHotelActivity activity;

	public LocationListenerImpl(QueryHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			// A null fix changes nothing, so the previous position and city stay.
			return;
		}
		String city = AppUtils.formatCity(location.getCity());
		QueryHotelActivity.setLatitude(activity, location.getLatitude());
		QueryHotelActivity.setLongitude(activity, location.getLongitude());
		// the location service gives no street address here; the city names the place
		QueryHotelActivity.setAddressLocation(activity, location.getCity());
		QueryHotelActivity.setCity(activity, city);
		// An empty formatted city is not offered as the check-in city, though it has already been
		// stored above.
		if (!AppUtils.isEmpty(city)) {
			activity.setCheckinCityIfUnset(city);
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		// the home screen asks for no points of interest
	}
}
