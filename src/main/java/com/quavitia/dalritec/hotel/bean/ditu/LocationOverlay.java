/*
 * Draws one bitmap centred on a GeoPoint set through setLocation, and draws nothing until a
 * location is set. Taps and touches go straight to the superclass.
 */
package com.quavitia.dalritec.hotel.bean.ditu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

/**
 * 地图上标记位置气泡 位图
 */
public class LocationOverlay extends Overlay {
	private Bitmap icon;
	private GeoPoint location;

	/** The point to mark and the icon to mark it with. */
	public void setLocation(GeoPoint location, Bitmap icon) {
		this.location = location;
		this.icon = icon;
	}
	
	@Override
	public void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
        if (location != null) {
                // draw needs icon to be non-null whenever location is. Centring subtracts half the
                // bitmap size, e.g. a 40×40 icon at pixel (100, 200) is drawn from (80, 180).
                Point point = mapView.getProjection().toPixels(location, null);  
                canvas.drawBitmap(icon, point.x - icon.getWidth() / 2,  
                point.y - icon.getHeight() / 2, null);
        }
	}
	
	/**
	 * 处理tap事件
	 */
    @Override
    public boolean onTap(final GeoPoint p, final MapView mapView) {
    	return super.onTap(p, mapView);
    }
    
    /**
     * 处理touch事件
     */
    @Override
    public boolean onTouchEvent(final MotionEvent e, final MapView mapView) {
    	return super.onTouchEvent(e, mapView);
    }
}
