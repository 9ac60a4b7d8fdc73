// Stand-in for Umeng's UmengUpdateAgent (no part of the app): checks for a newer version of the
// app. The stand-in has no update server: every check finds no update and tells the listener so,
// on the main looper; so nothing is ever downloaded and the download listener is never called.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener updateListener;

	/** Checks for an update; the listener (set before or just after this call) hears the result. */
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengUpdateListener listener = updateListener;
				if (listener != null) {
					listener.onUpdateReturned(UpdateStatus.No, new UpdateResponse());
				}
			}
		});
	}

	/** Whether checks run only over Wi-Fi; the stand-in never goes online either way. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setOnDownloadListener(UmengDownloadListener listener) {
	}
}
