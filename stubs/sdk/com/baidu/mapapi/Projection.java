// Stand-in for the Baidu map SDK's Projection (no part of the app): converts between map points
// and a MapView's pixels.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {

	/** The pixel of the point in the view, written into out when it is not null. */
	Point toPixels(GeoPoint point, Point out);

	/** The map point at the view's pixel. */
	GeoPoint fromPixels(int x, int y);
}
