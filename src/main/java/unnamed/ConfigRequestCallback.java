/*
 * Called from ConfigThread off the main thread; onConfigLoaded posts the work to the welcome
 * screen's handler, where isNewer decides between the update panel and the countdown.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.WelcomeActivity;

/**
 * What the welcome screen does with a loaded config, on the main thread: when the config names
 * a newer version than the app's, it shows the update panel with that version's title and
 * notes; otherwise it starts the start page's countdown to the next screen.
 */
public class ConfigRequestCallback {

	private final WelcomeActivity activity;

	public ConfigRequestCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	/** @param config the config, or null when the request failed */
	public void onConfigLoaded(final AppConfig config) {
		WelcomeActivity.getHandler(activity).post(new Runnable() {
			@Override
			public void run() {
				// The screen may finish between the post and its run, so nothing is shown then.
				if (activity.isFinishing()) {
					return;
				}
				if (isNewer(config)) {
					WelcomeActivity.setApkVersion(activity, config.getVersionName());
					WelcomeActivity.setDownloadUrl(activity, config.getDownloadUrl());
					WelcomeActivity.getTitleView(activity).setText(config.getUpdateTitle());
					WelcomeActivity.getContentView(activity).setText(config.getUpdateLog());
					WelcomeActivity.getUpdateLayout(activity).setVisibility(View.VISIBLE);
				} else {
					WelcomeActivity.triggerSplashTimer(activity);
				}
			}
		});
	}

	private boolean isNewer(AppConfig config) {
		// Needs a config, an OK code, a download address and a higher version code; e.g. 12
		// against an installed 11 shows the panel, while 11 against 11 starts the countdown, as
		// does a null config.
		return config != null && ApiRequest.CODE_OK.equals(config.getCode())
				&& !AppUtils.isEmpty(config.getDownloadUrl())
				&& config.getVersionCode() > AppUtils.getVersionCode(activity, activity.getPackageName());
	}
}
