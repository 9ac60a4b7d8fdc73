/*
 * Puts the guide pages' pictures into their starting state when posted. The activity's current
 * page is fully opaque and every other page transparent, with each picture looked up through
 * GalleryPageChangeListener.image.
 */
package unnamed;

import android.widget.ImageView;

import com.quavitia.dalritec.hotel.WelcomeActivity;

/**
 * Runs once the welcome screen is up: sets the guide pages' fade at its start, the current
 * page's picture shown and the others faded out.
 */
public class StartupRunnable implements Runnable {

	private final WelcomeActivity activity;

	public StartupRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int current = WelcomeActivity.getCurrentPage(activity);
		// Four pages are assumed; a page whose image is null is skipped.
		for (int page = 0; page < 4; page++) {
			ImageView image = GalleryPageChangeListener.image(activity, page);
			if (image != null) {
				image.setAlpha(page == current ? 1f : 0f);
			}
		}
	}
}
