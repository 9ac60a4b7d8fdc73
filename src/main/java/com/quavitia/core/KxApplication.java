/*
 * Holds one model per activity class name for the life of the process, and at start registers one
 * receiver that finishes every open activity.
 */
package com.quavitia.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The application of the Kx screens: it keeps their models by activity class name, and on the
 * "KxApplication.KillSelf" broadcast closes the app's activities.
 */
public abstract class KxApplication extends Application {

	/**
	 * Not synchronized; KxActivity reads and writes it from onCreate on the main thread.
	 */
	private final HashMap<String, KxActModel> actModels = new HashMap<String, KxActModel>();

	/** The app's open activities. */
	public abstract List<Activity> getActivities();

	public KxActModel getActModelWithActivityName(String name) {
		return actModels.get(name);
	}

	public void putActModelWithActivityName(String name, KxActModel model) {
		actModels.put(name, model);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BroadcastReceiver killSelf = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Iterates a copy because each activity's onDestroy removes it from the list.
				for (Activity activity : new ArrayList<Activity>(getActivities())) {
					activity.finish();
				}
			}
		};
		IntentFilter filter = new IntentFilter("KxApplication.KillSelf");
		// Android 13 and later take an export flag; not exported, the receiver hears only this
		// app's own broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(killSelf, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(killSelf, filter);
		}
	}
}
