/*
 * Reacts to a shake on the home screen activity.
 */
package unnamed;

import android.os.Vibrator;

import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * A shake on the home screen: a short vibration, then the hotels around the user.
 */
public class ShakeHandler implements ShakeListener {

	private final QueryHotelActivity activity;

	public ShakeHandler(QueryHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShake() {
		Vibrator vibrator = QueryHotelActivity.getVibrator(activity);
		if (vibrator != null) {
			// A 300 ms vibration, skipped when there is no vibrator; the hotel search below runs
			// either way.
			vibrator.vibrate(300);
		}
		QueryHotelActivity.openAroundHotelFor(activity);
	}
}
