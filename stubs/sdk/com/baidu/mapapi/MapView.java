// Stand-in for the Baidu map SDK's MapView (no part of the app): a plain ViewGroup with no map
// tiles. It places its child views at the map points their MapView.LayoutParams give, draws its
// overlays, and hands touches and taps to them. Points are projected linearly from latitude and
// longitude around the centre, at 256 * 2^zoom pixels per 360 degrees.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	/** A child's place: at a map point (or the centre when it is null), aligned as given. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 18;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new LinearProjection();
	/** Until a controller moves it, the map is centred on Beijing. */
	private GeoPoint center = new GeoPoint(39915000, 116404000);
	private int zoom = 12;
	private float downX;
	private float downY;
	private boolean tapping;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	/** The overlays, drawn first to last; add to it and invalidate. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	void moveTo(GeoPoint point) {
		center = point;
		requestLayout();
		invalidate();
	}

	int zoomTo(int zoomLevel) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		requestLayout();
		invalidate();
		return zoom;
	}

	private double pixelsPerDegree() {
		return 256.0 * (1 << zoom) / 360.0;
	}

	private class LinearProjection implements Projection {
		@Override
		public Point toPixels(GeoPoint point, Point out) {
			if (out == null) {
				out = new Point();
			}
			double scale = pixelsPerDegree() / 1E6;
			// The SDK's map is Mercator, where a degree of latitude takes more pixels the farther
			// it lies from the equator; here both axes use the same pixels per degree, so a point
			// far north or south of the centre lands nearer to it than on the SDK's map.
			out.x = getWidth() / 2 + (int) Math.round((point.getLongitudeE6() - center.getLongitudeE6()) * scale);
			out.y = getHeight() / 2 - (int) Math.round((point.getLatitudeE6() - center.getLatitudeE6()) * scale);
			return out;
		}

		@Override
		public GeoPoint fromPixels(int x, int y) {
			double scale = 1E6 / pixelsPerDegree();
			return new GeoPoint(center.getLatitudeE6() - (int) Math.round((y - getHeight() / 2) * scale),
					center.getLongitudeE6() + (int) Math.round((x - getWidth() / 2) * scale));
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.BOTTOM_CENTER);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, LayoutParams.BOTTOM_CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point at = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.point != null) {
				projection.toPixels(lp.point, at);
			} else {
				at.set(getWidth() / 2, getHeight() / 2);
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = at.x;
			int y = at.y;
			switch (lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				x -= w / 2;
				break;
			case Gravity.RIGHT:
				x -= w;
				break;
			}
			switch (lp.alignment & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				y -= h / 2;
				break;
			case Gravity.BOTTOM:
				y -= h;
				break;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	/** Draws the overlays under the child views. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Offers each touch to the overlays, topmost first; a touch that nobody takes and that ends
	 * where it began is a tap, handed to the overlays' onTap the same way.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		List<Overlay> targets = new ArrayList<Overlay>(overlays);
		for (int i = targets.size() - 1; i >= 0; i--) {
			if (targets.get(i).onTouchEvent(event, this)) {
				tapping = false;
				return true;
			}
		}
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Unlike the SDK's map, dragging or pinching here neither pans nor zooms: only a
		// MapController moves the centre or changes the zoom, while every touch is still reported
		// as handled.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			tapping = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
				tapping = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tapping) {
				tapping = false;
				GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
				for (int i = targets.size() - 1; i >= 0; i--) {
					if (targets.get(i).onTap(p, this)) {
						break;
					}
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			tapping = false;
			break;
		}
		return true;
	}
}
