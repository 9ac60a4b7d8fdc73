// Stand-in for Umeng's UmengDownloadListener (no part of the app): hears the end of an update
// download.
package com.umeng.update;

public interface UmengDownloadListener {

	void OnDownloadEnd(int result);
}
