/*
 * Registered on the Application before a screen built on ActivityGroup is created. allow turns a
 * feature flag off through reflection, then installs lifecycle callbacks. The callbacks remember
 * the most recent ActivityGroup and attach it as parent to each later activity created from a
 * LocalActivityManager frame. Call order matters: the group must be pre-created before its
 * children for the parent to be set.
 */
package com.quavitia.dalritec.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.os.Bundle;

import org.robolectric.util.ReflectionHelpers;

/**
 * Lets Robolectric run the child activities of an ActivityGroup (the main screen's pages), as
 * Android does: it turns off the SDK-sandbox check that Robolectric's package manager cannot
 * answer, and gives each child its parent (Robolectric's Activity keeps its own getParent()).
 */
public final class ChildActivities {

	private ChildActivities() {
	}

	public static void allow(Application app) throws Exception {
		// Reflection throws at once if these flag classes are not on the test classpath, so allow
		// fails loudly rather than silently doing nothing.
		Class<?> fakeFlags = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl");
		Object flags = fakeFlags.getConstructor().newInstance();
		fakeFlags.getMethod("setFlag", String.class, boolean.class)
				.invoke(flags, "com.android.sdksandbox.flags.sandbox_activity_sdk_based_context", false);
		// The flag object is swapped into the static FEATURE_FLAGS field, which keeps the flag off
		// for the rest of the test process.
		ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS", flags);
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			// Holds the most recent ActivityGroup seen; a later group replaces it, and it is never
			// cleared.
			private ActivityGroup group;

			@Override
			public void onActivityPreCreated(Activity activity, Bundle state) {
				if (activity instanceof ActivityGroup) {
					group = (ActivityGroup) activity;
				} else if (group != null && startedByLocalActivityManager()) {
					shadowOf(activity).setParent(group);
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle state) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/** Whether a group's local activity manager is creating this activity. */
	private static boolean startedByLocalActivityManager() {
		// Walks the current call stack: the activity counts as a child only if
		// LocalActivityManager appears somewhere in it.
		for (StackTraceElement e : new Throwable().getStackTrace()) {
			if (e.getClassName().equals("android.app.LocalActivityManager")) {
				return true;
			}
		}
		return false;
	}
}
