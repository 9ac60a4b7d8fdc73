/*
 * Hands the Timer's firing from its background thread to the main thread. There the skipped flag
 * is checked and set before the next screen opens, so this path opens it at most once and never
 * for a finishing activity.
 */
package unnamed;

import com.quavitia.dalritec.hotel.WelcomeActivity;

import java.util.TimerTask;

/**
 * The start page's countdown: when it runs out, the next screen opens on the main thread unless
 * the user already skipped there.
 */
public class SplashTimerTask extends TimerTask {

	private final WelcomeActivity activity;

	public SplashTimerTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WelcomeActivity.getHandler(activity).post(new Runnable() {
			@Override
			public void run() {
				if (!WelcomeActivity.isSplashSkipped(activity) && !activity.isFinishing()) {
					WelcomeActivity.setSplashSkipped(activity, true);
					WelcomeActivity.triggerOpenNext(activity);
				}
			}
		});
	}
}
