/*
 * Click handler for the update panel's left button. It starts a DownloadTask for the new APK and
 * registers it on the welcome screen, so a tap while that task is still running does nothing.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.WelcomeActivity;

import java.io.File;

/**
 * The update panel's left button: downloads the new version's APK (to hotel_&lt;version&gt;.apk
 * in the app's folder, where the welcome screen installs it from) unless a download runs.
 */
public class LeftButtonClickListener implements View.OnClickListener {

	private final WelcomeActivity activity;

	public LeftButtonClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DownloadTask running = WelcomeActivity.getDownloadTask(activity);
		// A registered task whose thread has finished no longer blocks, and a new download
		// replaces it.
		if (running != null && running.isAlive()) {
			return;
		}
		File apk = new File(WelcomeActivity.getApp(activity).getAppDir() + File.separator
				+ "hotel_" + WelcomeActivity.getApkVersion(activity) + ".apk");
		WelcomeActivity.setDownloadTask(activity,
				new DownloadTask(activity, WelcomeActivity.getDownloadUrl(activity), apk)).start();
	}
}
