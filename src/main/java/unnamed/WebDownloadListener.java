/*
 * Every download the web view offers, whatever its MIME type or length, starts DownloadService
 * with just the URL, under the extra key apk_url.
 */
package unnamed;

import android.content.Intent;

import com.quavitia.dalritec.hotel.WebViewActivity;
import com.quavitia.dalritec.hotel.download.DownloadService;

/**
 * A download link of the page (an app's APK) is handed to the app's download service.
 */
public class WebDownloadListener implements android.webkit.DownloadListener {

	private final WebViewActivity activity;

	public WebDownloadListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		Intent intent = new Intent(activity, DownloadService.class);
		intent.putExtra("apk_url", url);
		activity.startService(intent);
	}
}
