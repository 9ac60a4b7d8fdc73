/*
 * Handler that shows or hides the screen's loading text from progress messages and ignores every
 * other message code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavitia.dalritec.hotel.activity.tab.MainMoreKXTuiJianActivity;

/**
 * The recommended-apps screen's handler: shows its loading text while the page loads and hides
 * it once the page is in.
 */
public class MainMoreHandler extends Handler {

	/** arg1: the page's load progress, 0-100. */
	public static final int MSG_PROGRESS = 1;

	private final MainMoreKXTuiJianActivity activity;

	public MainMoreHandler(MainMoreKXTuiJianActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_PROGRESS) {
			// Progress 60 shows the text and 100 hides it. Visibility is set on every update, so a
			// later lower value shows the text again.
			MainMoreKXTuiJianActivity.getShowText(activity)
					.setVisibility(msg.arg1 < 100 ? View.VISIBLE : View.GONE);
		}
	}
}
