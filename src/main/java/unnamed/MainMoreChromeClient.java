/*
 * WebChromeClient that forwards every progress value of the page load to the screen's handler as
 * MSG_PROGRESS, with the progress in arg1.
 */
package unnamed;

import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quavitia.dalritec.hotel.activity.tab.MainMoreKXTuiJianActivity;

/**
 * Reports the recommended-apps page's load progress to the screen's handler.
 */
public class MainMoreChromeClient extends WebChromeClient {

	private final MainMoreKXTuiJianActivity activity;

	public MainMoreChromeClient(MainMoreKXTuiJianActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		Handler handler = MainMoreKXTuiJianActivity.getHandler(activity);
		// Progress reported before the screen has made its handler is dropped.
		if (handler != null) {
			handler.obtainMessage(MainMoreHandler.MSG_PROGRESS, newProgress, 0).sendToTarget();
		}
	}
}
