/*
 * Click handler that hides the home screen's tip layout and records that the tip was dismissed.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * Closes the home screen's shake tip for good.
 */
public class FrameClickListener implements View.OnClickListener {

	private final QueryHotelActivity activity;

	public FrameClickListener(QueryHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		QueryHotelActivity.getAlertDeleteLayout(activity).setVisibility(View.GONE);
		// Hiding the view lasts only for this screen; the stored alert state 1 is what keeps the
		// tip closed.
		PhoneNumberProvider.setAlertState(1);
	}
}
