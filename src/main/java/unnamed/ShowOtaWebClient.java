/*
 * Web view client for the booking page. It handles phone links and drives the same progress mark
 * as ShowOtaChromeClient.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavitia.dalritec.hotel.activity.result.ShowOtaBookActivity;

/**
 * Keeps the booking site's pages in the page, spinning while one loads; a "tel:" link dials.
 */
public class ShowOtaWebClient extends WebViewClient {

	private final ShowOtaBookActivity activity;

	public ShowOtaWebClient(ShowOtaBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			// The "tel:" prefix is cut off before the call, so "tel:12345" passes "12345".
			// Returning true stops the web view from loading that URL.
			ShowOtaBookActivity.getWebBridge(activity).call(url.substring(4));
			return true;
		}
		// Every other URL returns false, so the web view loads it itself.
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// This start and the stop in onPageFinished overlap with ShowOtaChromeClient; either one
		// may move the mark.
		ShowOtaBookActivity.getProgressBar(activity).startRotation();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		ShowOtaBookActivity.getProgressBar(activity).stopRotation();
	}
}
