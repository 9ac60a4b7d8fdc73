// Stand-in for Google Analytics v3's Tracker (no part of the app): the app sends it events; the
// stand-in sends and records nothing.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

	/** An event built by MapBuilder; not sent. */
	public void send(Map<String, String> params) {
	}
}
