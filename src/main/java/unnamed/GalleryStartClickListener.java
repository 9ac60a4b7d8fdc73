/*
 * Click handler with the same once-only guard as GalleryItemClickListener: the first tap sets the
 * skipped flag and triggers the next screen, and later taps do nothing.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.WelcomeActivity;

/**
 * A tap on the start page skips its wait and opens the next screen.
 */
public class GalleryStartClickListener implements View.OnClickListener {

	private final WelcomeActivity activity;

	public GalleryStartClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!WelcomeActivity.isSplashSkipped(activity)) {
			WelcomeActivity.setSplashSkipped(activity, true);
			WelcomeActivity.triggerOpenNext(activity);
		}
	}
}
