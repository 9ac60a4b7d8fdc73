/*
 * Built and started by the welcome screen after its config request; run waits on the data manager
 * in bounded waits, checking between them whether the screen is finishing, then calls
 * triggerLoadConfig and the callback from this thread.
 */
package unnamed;

import com.quavitia.dalritec.hotel.WelcomeActivity;

/**
 * Waits, off the main thread, for the answer of the welcome screen's config request, then loads
 * that config (the ad's pictures are downloaded here) and hands it to the callback. Ends without
 * either once the welcome screen is finishing.
 */
public class ConfigThread extends Thread {

	private final WelcomeActivity activity;
	private final ConfigRequestCallback callback;
	private final ActivityStack dataManager;
	private final int answersBefore;

	public ConfigThread(WelcomeActivity activity, ConfigRequestCallback callback) {
		super("ConfigThread");
		this.activity = activity;
		this.callback = callback;
		this.dataManager = WelcomeActivity.getDataManager(activity);
		// The baseline count is taken here, when the thread is built, not when run begins.
		this.answersBefore = dataManager.getConfigAnswers();
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			while (!dataManager.awaitAppConfig(answersBefore, 200)) {
				if (activity.isFinishing()) {
					return;
				}
			}
		} catch (InterruptedException e) {
			// Interruption ends the thread silently, with no callback.
			return;
		}
		if (!activity.isFinishing()) {
			WelcomeActivity.triggerLoadConfig(activity);
			callback.onConfigLoaded(dataManager.getAppConfig());
		}
	}
}
