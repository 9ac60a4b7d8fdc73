package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * Keeps the home screen's position and located city, and shows that city when the user has not
 * chosen one.
 */
public class LocationListenerImpl implements BDLocationListener {

	private final QueryHotelActivity a;

	public LocationListenerImpl(QueryHotelActivity a, Object unused) {
		this.a = a;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		String city = AppConfig2.formatCity(location.getCity());
		QueryHotelActivity.setLatitude(a, location.getLatitude());
		QueryHotelActivity.setLongitude(a, location.getLongitude());
		// the location service gives no street address here; the city names the place
		QueryHotelActivity.setAddressLocation(a, location.getCity());
		QueryHotelActivity.setCity(a, city);
		if (!AppConfig2.isEmpty(city)) {
			a.setCheckinCityIfUnset(city);
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		// the home screen asks for no points of interest
	}
}
