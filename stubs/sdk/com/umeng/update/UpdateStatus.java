// Stand-in for Umeng's UpdateStatus (no part of the app): the status an update check returns to
// UmengUpdateListener.onUpdateReturned.
package com.umeng.update;

public class UpdateStatus {
	public static final int Yes = 0;
	public static final int No = 1;
}
