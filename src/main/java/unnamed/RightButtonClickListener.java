/*
 * The steps run in this order: cancel and forget the running download, delete the apk, hide the
 * update panel, mark the splash as skipped, then open the next screen.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.WelcomeActivity;

/**
 * The update panel's right button: drops the update (a download in progress and its file) and
 * goes on to the next screen.
 */
public class RightButtonClickListener implements View.OnClickListener {

	private final WelcomeActivity activity;

	public RightButtonClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DownloadTask running = WelcomeActivity.getDownloadTask(activity);
		if (running != null) {
			// The download is cancelled before the apk is deleted. The reference is cleared
			// afterwards, so later code sees no running task.
			running.cancel();
			WelcomeActivity.setDownloadTask(activity, null);
		}
		WelcomeActivity.triggerDeleteApk(activity);
		WelcomeActivity.getUpdateLayout(activity).setVisibility(View.GONE);
		// The flag is set before triggerOpenNext, so that call already sees it.
		WelcomeActivity.setSplashSkipped(activity, true);
		WelcomeActivity.triggerOpenNext(activity);
	}
}
