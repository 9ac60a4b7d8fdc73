// Stand-in for the Baidu map SDK's BMapManager (no part of the app): the map engine that the
// application starts with its key and destroys at the end. The stand-in's maps need no engine,
// so it only records the key.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private String key;

	/** The context is not needed by the stand-in. */
	public BMapManager(Context context) {
	}

	/** Starts the engine with the app's key; the listener (may be null) hears of errors. */
	public boolean init(String key, Object listener) {
		this.key = key;
		return true;
	}

	public void destroy() {
		key = null;
	}
}
