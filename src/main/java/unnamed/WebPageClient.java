/*
 * Keeps navigation inside the web screen by loading each link itself, and ties the progress bar to
 * page start and finish. WebViewChromeClient drives the same bar from load progress, so both show
 * and hide it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavitia.dalritec.hotel.WebViewActivity;
import com.quavitia.dalritec.hotel.dialog.SclProgressBar;

/**
 * Opens the page's links in the same web view and turns the spinner from a page's start to its
 * end.
 */
public class WebPageClient extends WebViewClient {

	private final WebViewActivity activity;

	public WebPageClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView that the host handled the URL, so it does not load it a
		// second time.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		SclProgressBar progressBar = WebViewActivity.getProgressBar(activity);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.startRotation();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		SclProgressBar progressBar = WebViewActivity.getProgressBar(activity);
		progressBar.stopRotation();
		progressBar.setVisibility(View.GONE);
	}
}
