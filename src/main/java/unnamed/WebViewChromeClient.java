/*
 * Shows the shared progress bar and restarts its rotation on every progress step below 100, then
 * stops and hides it at 100.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quavitia.dalritec.hotel.WebViewActivity;
import com.quavitia.dalritec.hotel.dialog.SclProgressBar;

/**
 * Keeps the web screen's spinner turning while the page loads, and hides it once loaded.
 */
public class WebViewChromeClient extends WebChromeClient {

	private final WebViewActivity activity;

	public WebViewChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		SclProgressBar progressBar = WebViewActivity.getProgressBar(activity);
		// For example, steps 30 and 80 keep it turning, and 100 hides it.
		if (newProgress < 100) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.startRotation();
		} else {
			progressBar.stopRotation();
			progressBar.setVisibility(View.GONE);
		}
	}
}
