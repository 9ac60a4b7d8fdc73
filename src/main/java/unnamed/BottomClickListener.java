/*
 * Click listener for the booking page's call bar: it passes the page's phone number to the call
 * method of the page's web bridge.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.activity.result.ShowOtaBookActivity;

/**
 * The booking page's call bar dials the site's number.
 */
public class BottomClickListener implements View.OnClickListener {

	private final ShowOtaBookActivity activity;

	public BottomClickListener(ShowOtaBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The number is read at click time, so a number set after this listener was built is the
		// one used.
		ShowOtaBookActivity.getWebBridge(activity).call(ShowOtaBookActivity.getTelNumber(activity));
	}
}
