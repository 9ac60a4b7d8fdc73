package unnamed;

import android.os.Vibrator;

import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * A shake on the home screen: a short vibration, then the hotels around the user.
 */
public class ShakeHandler implements ShakeListener {

	private final QueryHotelActivity a;

	public ShakeHandler(QueryHotelActivity a) {
		this.a = a;
	}

	@Override
	public void onShake() {
		Vibrator vibrator = QueryHotelActivity.getVibrator(a);
		if (vibrator != null) {
			vibrator.vibrate(300);
		}
		QueryHotelActivity.openAroundHotelFor(a);
	}
}
