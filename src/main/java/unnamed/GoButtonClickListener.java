/*
 * Click handler that asks the welcome activity to switch from the guide pages to the start
 * gallery; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.WelcomeActivity;

/**
 * The last guide page's button: leaves the guide for the start page's gallery, which then goes on
 * to the next screen.
 */
public class GoButtonClickListener implements View.OnClickListener {

	private final WelcomeActivity activity;

	public GoButtonClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WelcomeActivity.triggerShowGallery(activity);
	}
}
