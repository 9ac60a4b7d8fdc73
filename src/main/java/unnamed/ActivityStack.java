package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The app's data manager: it knows the screen in front, the app config and the messages.
 * Screens record themselves under several names (setActivity, register, add, push).
 */
public class ActivityStack {

	private final Context context;
	private Activity current;

	public ActivityStack(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public Context getContext() {
		return context;
	}

	/** The screen that recorded itself last and is not gone. */
	public Activity getActivity() {
		return current;
	}

	public void setActivity(Activity activity) {
		current = activity;
	}

	public void register(Activity activity) {
		setActivity(activity);
	}

	public void add(Activity activity) {
		setActivity(activity);
	}

	public void push(Activity activity) {
		setActivity(activity);
	}

	public void unregister(Activity activity) {
		if (current == activity) {
			current = null;
		}
	}
}
