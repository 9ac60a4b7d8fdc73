/*
 * Shows one marker for a single location on a Baidu MapView, with an address bubble above it. The
 * constructor builds the item list, which stays empty when point is null. It inflates the shared
 * bubble layout with its button and name rows hidden, attaches it and shows it. It then calls
 * populate so the superclass reads the items through size and createItem. A tap on the marker
 * shows the bubble again, while a tap handled by onTap(GeoPoint) hides it.
 */
package com.quavitia.dalritec.hotel.bean.ditu;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.dalritec.libs.util.SclTools;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

/**
 * 自定义ItemizedOverlay, 用来在地图上显示位置气泡
 */
public class AdressMapOverlay extends ItemizedOverlay<OverlayItem> {
	private TheApplication app;
	private MapView mapView;
	private GeoPoint point;
	private String address;
	private List<OverlayItem> items;
	private OverlayItem item;
	private Drawable marker;

	private View popupView;
	private TextView addressView;

	public AdressMapOverlay(TheApplication app, MapView mapView, GeoPoint point, Drawable marker, String address) {
		super(ItemizedOverlay.boundCenterBottom(marker));
		this.mapView = mapView;
		this.point = point;
		this.address = address;
		this.marker = marker;
		this.app = app;
		items = new ArrayList<OverlayItem>();

		if (this.point != null) {
			item = new OverlayItem(this.point, null, null);
			items.add(item);
		}

		popupView = LayoutInflater.from(this.app).inflate(R.layout.hotel_map_flag_view, null);
		popupView.findViewById(R.id.hotel_go_info).setVisibility(View.GONE);
		popupView.findViewById(R.id.map_hotel_name).setVisibility(View.GONE);
		addressView = (TextView) popupView.findViewById(R.id.map_hotel_address);
		// Attached first without a map position. Once both point and address are present,
		// showPopup removes it and re-adds it anchored to a GeoPoint.
		this.mapView.addView(popupView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, 81));

		showPopup();

		populate();
	}

	/**
	 * 在标记位置上方显示地址气泡
	 */
	private void showPopup() {
		// Nothing happens without both a point and an address. The anchor is the marker's pixel
		// position moved up by the marker height run through AppUtils.dipToPx, then converted back
		// to a GeoPoint. For example, pixel (200, 300) with an offset of 40 gives (200, 260), so
		// the bubble sits over the marker's top.
		if (this.point != null && !SclTools.isEmpty(address)) {
			mapView.removeView(popupView);
			addressView.setText(address);
			Point pixelPoint = mapView.getProjection().toPixels(point, null);
			GeoPoint pt = mapView.getProjection().fromPixels(pixelPoint.x, pixelPoint.y - AppUtils.dipToPx(app, marker.getIntrinsicHeight()));
			MapView.LayoutParams geoLP = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER);
			mapView.addView(popupView, geoLP);
			popupView.setVisibility(View.VISIBLE);
			mapView.getController().animateTo(pt);
		}
	}

	/**
	 * Only hides the bubble; it stays attached to the map view.
	 */
	public void hidePopup() {
		popupView.setVisibility(View.GONE);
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
		// Re-shows the bubble for the single item and returns true whether or not showPopup had an
		// address to display.
		showPopup();

		return true;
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
		// Adjust the center of bottom
		boundCenterBottom(marker);
	}
}
