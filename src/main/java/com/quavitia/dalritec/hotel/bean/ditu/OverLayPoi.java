/*
 * Draws one marker for a hotel on a Baidu map and shows a pop-up flag with the hotel's name and
 * address when the marker is tapped. The constructor inflates the flag, wires its button to a
 * GoInfoClickListener with the given runnable, adds the flag to the map hidden, then stores the
 * single item and calls populate. A marker tap fills in the flag, places it above the marker,
 * shows it and centers the map there. Every map tap goes through onTap(GeoPoint, MapView), which
 * hides the flag before the base class handles the tap.
 */
package com.quavitia.dalritec.hotel.bean.ditu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.bean.HotelDetail;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.GoInfoClickListener;

/**
 * 图标
 */
public class OverLayPoi extends ItemizedOverlay<OverlayItem> {
	/**
	 * Holds exactly one item, the point passed to the constructor; size and createItem read from
	 * it.
	 */
	private List<OverlayItem> items;
	private HotelDetail hotelDetail;
	private View flagView;
	private TextView nameView, addressView;
	private Button goInfoButton;
	
	private Context context;
	private MapView mapView;
	private Drawable drawable;

	public OverLayPoi(MapView mapview, Drawable drawable, Context mContext, GeoPoint point, HotelDetail hoteldetail, Runnable runnable) {
		// The marker image is anchored so that its bottom center sits on the geo point.
		super(boundCenterBottom(drawable));
        this.context = mContext;
        this.mapView = mapview;
        this.hotelDetail = hoteldetail;
        this.drawable = drawable;
        items = new ArrayList<OverlayItem>();
        
        // Inflated with no parent because it is attached to the map view below, not to a layout.
        flagView = LayoutInflater.from(context).inflate(R.layout.hotel_map_flag_view, null);
        goInfoButton = (Button) flagView.findViewById(R.id.hotel_go_info);
        nameView = (TextView) flagView.findViewById(R.id.map_hotel_name);
        addressView = (TextView) flagView.findViewById(R.id.map_hotel_address);
        goInfoButton.setOnClickListener(new GoInfoClickListener(this, runnable));
        
        items.add(new OverlayItem(point, null, null));
        
        // Added with a null geo point; the real position is set on each marker tap through
        // updateViewLayout.
        mapView.addView(flagView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
        flagView.setVisibility(View.GONE);
        
        // Must run after the item is added, since the base class reads size and createItem here.
        populate();
    }
	
    public void hideFlag() {
    	flagView.setVisibility(View.GONE);
    }

    @Override
    protected OverlayItem createItem(int i){
        return items.get(i);
    }

    @Override
    public int size(){
        return items.size();
    }
    
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow){
        super.draw(canvas, mapView, shadow);
        boundCenterBottom(drawable);
    }

    @Override
    protected boolean onTap(int i){
    	// With no hotel detail the tap shows nothing but still returns true, so it counts as
    	// handled.
    	if (hotelDetail != null) {
	        nameView.setText(hotelDetail.name);
	        addressView.setText(hotelDetail.address);
	        setFocus(items.get(i));
	        
	        GeoPoint item = items.get(i).getPoint();
	        Point eventPoint = mapView.getProjection().toPixels(item, null);
	        // Shifts the anchor up by the drawable's intrinsic height (passed through
	        // AppUtils.dip2px), so the flag sits above the marker instead of covering it.
	        eventPoint = new Point(eventPoint.x, eventPoint.y - AppUtils.dip2px(context, drawable.getIntrinsicHeight()));
	        // The shifted pixel goes back to a geo point so the flag stays tied to the map; e.g. a
	        // marker at pixel y 400 with a 60 px offset gives an anchor at y 340.
	        item = mapView.getProjection().fromPixels(eventPoint.x, eventPoint.y);
	        mapView.updateViewLayout(flagView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, item, MapView.LayoutParams.BOTTOM_CENTER));
	        flagView.setVisibility(View.VISIBLE);
	        // Centers on the shifted point above the marker, not on the marker itself.
	        mapView.getController().setCenter(item);
    	}
    	return true;
    }

    @Override
    public boolean onTap(GeoPoint geoPoint, MapView mapView){
    	// Hides the flag on any map tap before the base class runs its own handling of the tap.
    	flagView.setVisibility(View.GONE);
        return super.onTap(geoPoint, mapView);
    }
}
