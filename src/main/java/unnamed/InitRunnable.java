/*
 * Checks the stored tip state when the home screen runs this, and treats state 0 as a first start.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * Runs once the home screen is up: on the first start it shows the shake tip, which stays until
 * the user closes it (see {@link FrameClickListener}).
 */
public class InitRunnable implements Runnable {

	private final QueryHotelActivity activity;

	public InitRunnable(QueryHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The state is changed before the tip is shown, so this runnable will not show it again
		// while the state stays 2, even if the user never closes it.
		if (PhoneNumberProvider.getAlertState() == 0) {
			PhoneNumberProvider.setAlertState(2);
			QueryHotelActivity.getAlertDeleteLayout(activity).setVisibility(View.VISIBLE);
		}
	}
}
