// Stand-in for Umeng's FeedBackListener (no part of the app): hooks into the feedback screen.
package com.umeng.fb.util;

import android.app.Activity;

import java.util.Map;

public interface FeedBackListener {

	/** The user sent feedback from the activity. */
	void onSubmitFB(Activity activity);

	/** The feedback screen is reset, with the contact and remark fields it shows. */
	void onResetFB(Activity activity, Map<String, String> contactMap, Map<String, String> remarkMap);
}
