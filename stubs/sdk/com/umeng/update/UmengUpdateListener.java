// Stand-in for Umeng's UmengUpdateListener (no part of the app): hears the result of an update
// check.
package com.umeng.update;

public interface UmengUpdateListener {

	/** status is an UpdateStatus value. */
	void onUpdateReturned(int status, UpdateResponse response);
}
