// Stand-in for the Baidu map SDK's BMapManager (no part of the app): the map engine that the
// application starts with its key and destroys at the end. The stand-in's maps need no engine,
// nor a key.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	/** The context is not needed by the stand-in. */
	public BMapManager(Context context) {
	}

	/** Starts the engine with the app's key; the listener (may be null) hears of errors. */
	public boolean init(String key, Object listener) {
		return true;
	}

	public void destroy() {
	}
}
