/*
 * Places one marker per point of interest on a Baidu MapView and shows a bubble with the tapped
 * point's name and address. items is built from poiList in list order before populate, so item
 * index i refers to poiList entry i, and onTap(int) relies on that to fill the bubble. The bubble
 * layout is inflated once, then detached and re-added on each tap. A tap handled by
 * onTap(GeoPoint) hides it, and removePopup detaches it.
 */
package com.quavitia.dalritec.hotel.bean.ditu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.quavitia.dalritec.hotel.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

/**
 * 自定义ItemizedOverlay, 用来制作在地图上的标记气泡 for Poi
 */
public class MyItemizedOverlayPoi extends ItemizedOverlay<OverlayItem> {
	private ArrayList<MKPoiInfo> poiList;
	private List<OverlayItem> items;
	private OverlayItem item;
	private Drawable marker;
	private Context context;
	private MapView mapView;
	
	private View popupView;
	private TextView nameView;
	private TextView addressView;
	
	private Projection projection;
	private Point pixelPoint;

	public MyItemizedOverlayPoi(final Drawable marker,final Context context,
                             ArrayList<MKPoiInfo> poiList, MapView mapView) {
		super(ItemizedOverlay.boundCenterBottom(marker));
		this.context = context;
		this.marker = marker;
		this.poiList = poiList;
		this.mapView = mapView;

		items = new ArrayList<OverlayItem>();

		// The projection is fetched once here and reused for every tap, and pixelPoint is a
		// reusable buffer for its conversions.
		projection = this.mapView.getProjection();
		pixelPoint = new Point();
		
		if(this.poiList != null && this.poiList.size() > 0){
			for (int j = 0; j < this.poiList.size(); j++) {
				item = new OverlayItem(this.poiList.get(j).pt, null, null);
				items.add(item);
			}
		}
		// populate runs only after items is complete, since the superclass reads the items back
		// through size and createItem.
		populate();

		popupView = LayoutInflater.from(this.context).inflate(R.layout.hotel_map_flag_view, null);
		popupView.findViewById(R.id.hotel_go_info).setVisibility(View.GONE);
		nameView = (TextView) popupView.findViewById(R.id.map_hotel_name);
		addressView = (TextView) popupView.findViewById(R.id.map_hotel_address);
	}

	public void removePopup() {
		popupView.setVisibility(View.GONE);
		mapView.removeView(popupView);
	}

	/**
	 * 获取第i个 item
	 */
	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	/**
	 * 获取Overlay的数量
	 */
	@Override
	public int size() {
		return items.size();
	}
	
	/**
	 * 处理Tap事件
	 */
	@Override
	protected boolean onTap(int i) {
		// The bubble is detached before being re-added, so the same view is never attached twice.
		// It is then anchored above the tapped point, moved up by the marker height run through
		// AppUtils.dipToPx, and the map animates to that spot.
		mapView.removeView(popupView);
		popupView.setVisibility(View.GONE);
		nameView.setText(poiList.get(i).name);
		addressView.setText(poiList.get(i).address);

		// Writes into the field buffer and returns it; the local name only shadows the field.
		Point pixelPoint = projection.toPixels(poiList.get(i).pt, this.pixelPoint);
		GeoPoint pt = projection.fromPixels(pixelPoint.x, pixelPoint.y - AppUtils.dipToPx(context,marker.getIntrinsicHeight()));
		MapView.LayoutParams geoLP = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER);

		mapView.addView(popupView, geoLP);
		popupView.setVisibility(View.VISIBLE);
		mapView.getController().animateTo(pt);

		return super.onTap(i);
	}

	@Override
	public boolean onTap(final GeoPoint p, final MapView mapView) {
		popupView.setVisibility(View.GONE);
		return super.onTap(p, mapView);
	}

	/**
	 * 画出overlay
	 */
	@Override
	public void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		super.draw(canvas, mapView, shadow);
		boundCenterBottom(marker);
	}
}
