package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * Closes the home screen's shake tip for good.
 */
public class FrameClickListener implements View.OnClickListener {

	private final QueryHotelActivity a;

	public FrameClickListener(QueryHotelActivity a) {
		this.a = a;
	}

	@Override
	public void onClick(View v) {
		QueryHotelActivity.getAlertDeleteLayout(a).setVisibility(View.GONE);
		PhoneNumberProvider.setAlertState(1);
	}
}
