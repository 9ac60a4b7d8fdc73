// Stand-in for Google Analytics v3's MapBuilder (no part of the app): builds an event's fields for
// the Tracker stand-in.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		// Unlike the SDK, this sets no hit type (&t).
		builder.map.put("&ec", category);
		builder.map.put("&ea", action);
		builder.map.put("&el", label);
		builder.map.put("&ev", value == null ? null : String.valueOf(value));
		return builder;
	}

	public Map<String, String> build() {
		return map;
	}
}
