// Stand-in for the Baidu map SDK's MapController (no part of the app): moves and zooms its
// MapView.
package com.baidu.mapapi;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point);
	}

	/** Moves the map to the point (the stand-in does not animate). */
	public void animateTo(GeoPoint point) {
		mapView.moveTo(point);
	}

	/** Sets the zoom level, kept within 3..18; returns the level set. */
	public int setZoom(int zoomLevel) {
		return mapView.zoomTo(zoomLevel);
	}
}
