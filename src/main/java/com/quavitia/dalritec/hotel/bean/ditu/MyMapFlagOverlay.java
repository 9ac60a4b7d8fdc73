/*
 * Places a marker for each hotel on a Baidu MapView, writes a price label over every marker as it
 * draws, and shows a bubble with a detail button when a marker is tapped. Hotel latitude and
 * longitude are scaled by 1E6 to integer GeoPoint units. items is built in hotel order before
 * populate, so item i and hotels.get(i) are the same hotel. The tapped hotel is stored as the
 * detail button's tag, and the static accessors expose app, filter and activity to code that holds
 * only an instance. A tap handled by onTap(GeoPoint) hides the bubble.
 */
package com.quavitia.dalritec.hotel.bean.ditu;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import com.baidu.mapapi.Projection;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.HotelFilter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.FlagDetailClickListener;

/**
 * 自定义ItemizedOverlay, 用来制作在地图上的标记气泡
 */
public class MyMapFlagOverlay extends ItemizedOverlay<OverlayItem> {
	private TheApplication app;
	private Activity activity;
	private MapView mapView;
	private List<Hotel> hotels;
	private HotelFilter filter;
	private List<OverlayItem> items;
	private OverlayItem item;
	private Drawable marker;

	private View popupView;
	private TextView nameView;
	private TextView addressView;
	private Button detailButton;
	private Paint pricePaint;
	private Paint noPricePaint;
	private int screenWidth;
	private int screenHeight;

	private Projection projection;
	private Point pixelPoint;

	public MyMapFlagOverlay(TheApplication app, Activity activity, MapView mapView, Drawable marker, List<Hotel> hotels, HotelFilter filter) {
		super(ItemizedOverlay.boundCenterBottom(marker));

		this.marker = marker;
		this.app = app;
		this.activity = activity;
		this.mapView = mapView;
		this.hotels = hotels;
		this.filter = filter;
		items = new ArrayList<OverlayItem>();

		projection = this.mapView.getProjection();
		pixelPoint = new Point();
		screenWidth = AppUtils.getScreenWidth(this.activity);
		screenHeight = AppUtils.getScreenHeight(this.activity);
		
		if(this.hotels != null && this.hotels.size() > 0){
			for (int j = 0; j < this.hotels.size(); j++) {
				// Degrees become integer microdegrees by truncation, e.g. latitude 31.25 becomes
				// 31250000.
				item = new OverlayItem(new GeoPoint((int) (this.hotels.get(j).latitude * 1E6), (int) (this.hotels.get(j).longitude * 1E6)), null, null);
				items.add(item);
			}
		}
		populate();

		popupView = LayoutInflater.from(this.app).inflate(R.layout.hotel_map_flag_view, null);
		detailButton = (Button) popupView.findViewById(R.id.hotel_go_info);
		nameView = (TextView) popupView.findViewById(R.id.map_hotel_name);
		addressView = (TextView) popupView.findViewById(R.id.map_hotel_address);
		detailButton.setOnClickListener(detailClickListener);

		pricePaint = new Paint();
		pricePaint.setARGB(255, 255, 255, 255);
		// The label size follows the screen. Above 720×1280 it is 35, above 640×960 it is 30,
		// width 321–640 with height 481–960 gives 20, and anything else gets 25. For example,
		// 720×1280 fails the first test and gets 30, while 320×480 falls through to 25.
		if (screenWidth > 720 && screenHeight > 1280) {
			pricePaint.setTextSize(35);
		} else if (screenWidth > 640 && screenHeight > 960) {
			pricePaint.setTextSize(30);
		} else if (screenWidth > 320 && screenWidth <= 640 &&
				screenHeight <= 960 && screenHeight > 480) {
			pricePaint.setTextSize(20);
		} else {
			pricePaint.setTextSize(25);
		}
		pricePaint.setFakeBoldText(true);
		pricePaint.setAntiAlias(true);

		// The no-price label uses a fixed size of 18 whatever the screen.
		noPricePaint = new Paint();
		noPricePaint.setARGB(255, 255, 255, 255);
		noPricePaint.setTextSize(18);
		noPricePaint.setFakeBoldText(true);
		noPricePaint.setAntiAlias(true);
	}

	public static TheApplication getApp(MyMapFlagOverlay map) {
		return map.app;
	}

	public static HotelFilter getFilter(MyMapFlagOverlay map) {
		return map.filter;
	}

	public static Activity getActivity(MyMapFlagOverlay map) {
		return map.activity;
	}

	/**
	 * Field initialisers run before the constructor body, so this listener already exists when the
	 * constructor attaches it to detailButton.
	 */
	private View.OnClickListener detailClickListener = new FlagDetailClickListener(this);

	public void removePopup() {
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
		Hotel hotel = null;
		// When hotels is null or empty, no bubble is shown and the result comes from the
		// superclass alone.
		if(hotels != null && hotels.size() > 0){
			hotel = hotels.get(i);
		}

		if (hotel != null) {
			mapView.removeView(popupView);
			popupView.setVisibility(View.GONE);
			// The name row shows the hotel's address and the address row shows its brand. The
			// button tag carries the hotel for the detail click.
			nameView.setText(hotel.address);
			addressView.setText(hotel.brand);

			detailButton.setTag(hotel);
			Point pixelPoint = projection.toPixels(new GeoPoint((int) (hotel.latitude * 1E6), (int) (hotel.longitude * 1E6)), this.pixelPoint);
			// The bubble is anchored the same way as in the other overlays. The marker's pixel
			// point is moved up by the marker height run through AppUtils.dipToPx, then converted
			// back, so the bubble sits above the marker.
			GeoPoint pt = projection.fromPixels(pixelPoint.x, pixelPoint.y - AppUtils.dipToPx(app, marker.getIntrinsicHeight()));
			MapView.LayoutParams geoLP = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER);

			mapView.addView(popupView, geoLP);
			popupView.setVisibility(View.VISIBLE);
			mapView.getController().animateTo(pt);
		}

		// A tap that shows a hotel's bubble is taken, so the overlays below do not see it.
		return super.onTap(i) || hotel != null;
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
		
		if(hotels != null && hotels.size() > 0){
			for(int j=0; j<hotels.size(); j++){
				// point is the shared pixelPoint buffer, overwritten for each hotel.
				Point point = projection.toPixels(new GeoPoint((int) (hotels.get(j).latitude * 1E6), (int) (hotels.get(j).longitude * 1E6)), this.pixelPoint);
				// The hotel's city field supplies the price text, and an empty, "0.0" or "0" value
				// draws "暂无报价" in the smaller paint instead. Both labels start a third of the
				// marker width to the left of and half its height above the marker's pixel point.
				// For example, with scaled sizes 30×40 at (100, 200), the text starts at (90,
				// 180).
				if (!AppUtils.isEmpty(hotels.get(j).city) 
						&& !hotels.get(j).city.equals("0.0")
						&& !hotels.get(j).city.equals("0")) {
					canvas.drawText("￥" + hotels.get(j).city, 
							point.x - AppUtils.dipToPx(app, marker.getIntrinsicWidth()) / 3,
							point.y - AppUtils.dipToPx(app, marker.getIntrinsicHeight()) / 2,
							pricePaint);
				}
				else {
					canvas.drawText("暂无报价",
							point.x - AppUtils.dipToPx(app, marker.getIntrinsicWidth()) / 3,
							point.y - AppUtils.dipToPx(app, marker.getIntrinsicHeight()) / 2,
							noPricePaint);
				}
				
			}
		}
		
		boundCenterBottom(marker);
	}
}
