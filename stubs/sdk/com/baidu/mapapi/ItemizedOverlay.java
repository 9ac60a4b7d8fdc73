// Stand-in for the Baidu map SDK's ItemizedOverlay (no part of the app): an overlay of marked
// points, each drawn with the marker and hit-tested on taps.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so that its bottom centre sits on the point; returns it. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items through createItem(0..size()-1); call it once the subclass holds them. */
	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
	}

	public void setFocus(Item item) {
		focus = item;
	}

	/** A tap on item i; true when it was handled. */
	protected boolean onTap(int i) {
		return false;
	}

	/** Hands a tap that lands on an item's marker (the topmost one) to onTap(int). */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		Point at = new Point();
		Rect bounds = defaultMarker.getBounds();
		for (int i = items.size() - 1; i >= 0; i--) {
			GeoPoint point = items.get(i).getPoint();
			if (point == null) {
				continue;
			}
			projection.toPixels(point, at);
			if (bounds.contains(tap.x - at.x, tap.y - at.y)) {
				focus = items.get(i);
				return onTap(i);
			}
		}
		return false;
	}

	/** Draws the marker at each item's point, the focused item last (on top). */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Projection projection = mapView.getProjection();
		Point at = new Point();
		for (Item item : items) {
			if (item != focus) {
				drawMarker(canvas, projection, item, at);
			}
		}
		if (focus != null && items.contains(focus)) {
			drawMarker(canvas, projection, focus, at);
		}
	}

	private void drawMarker(Canvas canvas, Projection projection, Item item, Point at) {
		if (item.getPoint() == null) {
			return;
		}
		projection.toPixels(item.getPoint(), at);
		canvas.save();
		canvas.translate(at.x, at.y);
		defaultMarker.draw(canvas);
		canvas.restore();
	}
}
