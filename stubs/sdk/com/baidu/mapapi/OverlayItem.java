// Stand-in for the Baidu map SDK's OverlayItem (no part of the app): one marked point of an
// ItemizedOverlay.
package com.baidu.mapapi;

public class OverlayItem {

	private final GeoPoint point;

	/** Title and snippet are for the SDK's own bubbles, which the stand-in does not draw. */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
