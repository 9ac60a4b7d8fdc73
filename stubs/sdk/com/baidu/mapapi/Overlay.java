// Stand-in for the Baidu map SDK's Overlay (no part of the app): a layer a MapView draws over
// the map and hands its touches and taps to.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {

	/** Draws the layer; a plain overlay draws nothing. */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap on the map at p; true when the overlay took it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	/** A touch on the map; true when the overlay took it. */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}
}
