// Stand-in for Flurry's analytics (no part of the app): the app logs events to it; the stand-in
// sends and records nothing.
package com.flurry.android;

public class FlurryAgent {

	/** An analytics event; not recorded. */
	public static void onEvent(String eventId) {
	}
}
