/*
 * Ties the booking page's load progress to the activity's spinning progress mark.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quavitia.dalritec.hotel.activity.result.ShowOtaBookActivity;

/**
 * Spins the progress mark until the page has fully loaded.
 */
public class ShowOtaChromeClient extends WebChromeClient {

	private final ShowOtaBookActivity activity;

	public ShowOtaChromeClient(ShowOtaBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress runs from 0 to 100. Any value below 100 keeps or restarts the spin, and only
		// 100 stops it.
		if (newProgress < 100) {
			ShowOtaBookActivity.getProgressBar(activity).startRotation();
		} else {
			ShowOtaBookActivity.getProgressBar(activity).stopRotation();
		}
	}
}
