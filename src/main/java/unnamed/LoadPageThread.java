/*
 * Background thread that polls every 20 milliseconds until the screen's handler exists. It then
 * posts the URL load to that handler, so the WebView is touched only on the handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.webkit.WebView;

import com.quavitia.dalritec.hotel.activity.tab.MainMoreKXTuiJianActivity;

/**
 * Loads a page into the recommended-apps screen's web view once the screen's handler is there
 * (it is made after this thread starts); the web view is driven on the handler's thread.
 */
public class LoadPageThread extends Thread {

	private final MainMoreKXTuiJianActivity activity;
	private final WebView webView;
	private final String url;

	public LoadPageThread(MainMoreKXTuiJianActivity activity, WebView webView, String url) {
		this.activity = activity;
		this.webView = webView;
		this.url = url;
		// A daemon thread does not keep the process alive while it is still waiting.
		setDaemon(true);
	}

	@Override
	public void run() {
		Handler handler;
		while ((handler = MainMoreKXTuiJianActivity.getHandler(activity)) == null) {
			// Gives up without loading if the screen is closing before a handler appears.
			if (activity.isFinishing()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}
}
