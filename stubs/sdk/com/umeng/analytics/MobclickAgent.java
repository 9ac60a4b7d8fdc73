// Stand-in for Umeng's MobclickAgent analytics (no part of the app): the app reports screens,
// errors and events to it; the stand-in sends and records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** A screen or service came to the front; not recorded. */
	public static void onResume(Context context) {
	}

	/** A screen or service left the front; not recorded. */
	public static void onPause(Context context) {
	}

	/** Turns on crash reporting; the stand-in reports nothing. */
	public static void onError(Context context) {
	}

	/** An analytics event; not recorded. */
	public static void onEvent(Context context, String eventId) {
	}
}
