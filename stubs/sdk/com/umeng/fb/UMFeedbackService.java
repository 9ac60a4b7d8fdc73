// Stand-in for Umeng's UMFeedbackService (no part of the app): user feedback and notification of
// developers' replies. The stand-in has no feedback server, so no reply ever arrives and nothing
// is ever shown.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.util.FeedBackListener;

public class UMFeedbackService {

	/** Asks to be told of new replies in the given way. */
	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	/**
	 * The listener is dropped; its callbacks never run.
	 */
	public static void setFeedBackListener(FeedBackListener listener) {
	}
}
