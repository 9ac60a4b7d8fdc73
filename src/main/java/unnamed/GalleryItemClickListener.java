/*
 * Item click handler for the welcome gallery; position and view are ignored, so any picture
 * triggers the same step.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.quavitia.dalritec.hotel.WelcomeActivity;

/**
 * A tap on an ad picture skips the start page's wait and opens the next screen: the ad's page
 * when an ad is stored.
 */
public class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	private final WelcomeActivity activity;

	public GalleryItemClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The skipped flag is set before triggering, so a second tap, or
		// GalleryStartClickListener, cannot open the next screen twice.
		if (!WelcomeActivity.isSplashSkipped(activity)) {
			WelcomeActivity.setSplashSkipped(activity, true);
			WelcomeActivity.triggerOpenNext(activity);
		}
	}
}
