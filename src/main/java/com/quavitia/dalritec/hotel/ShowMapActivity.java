/*
 * Shows a list of hotels as pins and lets the user search again, either around a tapped point or
 * with a new filter. onCreate reads the list, the filter and the start point from the intent, then
 * stacks three overlays: a tap catcher that moves the mark, the mark itself, and the pin overlay
 * that showHotels rebuilds and fits to the screen. Both kinds of search go through searchHotels,
 * which picks the nearby or the city request by the page flag, and both end in one callback.
 * searchLa, searchLo and searchFilter carry each search's inputs to that callback, so they must be
 * set before the request goes out.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.ditu.LocationOverlay;
import com.quavitia.dalritec.hotel.bean.ditu.MyMapFlagOverlay;

import java.util.ArrayList;

import unnamed.AroundHotelRequest;
import unnamed.CommentCallback;
import unnamed.HotelListAdapter;
import unnamed.HotelListRequest;
import unnamed.HotelListResult;
import unnamed.LoadingDialog;
import unnamed.ToastUtil;

/**
 * 地图找酒店: the hotels of the result list ("hotel_list") or of the nearby list ("hotel_around")
 * as price pins; a pin's bubble opens the hotel's detail. The located point (nearby) or the
 * filter's point is marked; a tap on the map moves the mark, and the search button looks for
 * hotels around it ("标记位置"). The filter button opens the filter page in its map mode and shows
 * the hotels that match the filter it returns. Leaving returns 3334 with the filter, the city,
 * the hotels shown and, for the nearby list, the radius in km they lie in (location_zoom).
 */
public class ShowMapActivity extends Activity implements View.OnClickListener {

	/**
	 * Candidate radii in km, smallest first; radius returns the first one that covers every hotel
	 * and stops at the last.
	 */
	private static final int[] RADII = { 2, 4, 6, 10 };

	private TheApplication app;
	private Handler handler;
	private LoadingDialog loadingDialog;
	private MapView mapView;
	private Drawable marker;
	private MyMapFlagOverlay flagOverlay;
	private LocationOverlay locationOverlay;
	private Button searchButton;

	private String flagPage;
	private String city;
	private HotelFilter filter;
	private ArrayList<Hotel> hotels;
	private GeoPoint point;
	/** The place of the search in flight. */
	private String searchLa;
	private String searchLo;
	/** The filter page's filter that the search in flight looks for, or null for the mark. */
	private HotelFilter searchFilter;
	/**
	 * A radius in km despite its name; it goes back as location_zoom, and onCreate and each
	 * successful search replace this start value.
	 */
	private int zoom = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_show_map);
		app = (TheApplication) getApplication();
		handler = new Handler();
		loadingDialog = new LoadingDialog(this, getString(R.string.loading_data_waite), false, null);

		Intent intent = getIntent();
		hotels = intent.getParcelableArrayListExtra("hotle_list");
		// A missing list becomes empty so that showHotels and radius can still run over it.
		if (hotels == null) {
			hotels = new ArrayList<Hotel>();
		}
		flagPage = intent.getStringExtra(app.flagPageKey);
		city = intent.getStringExtra(QueryHotelActivity.checkinCityKey);
		filter = intent.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		if (filter == null) {
			filter = new HotelFilter();
		}
		if (isAround()) {
			// A missing extra reads as 0, and toPoint turns the pair 0, 0 into no point.
			point = toPoint(intent.getDoubleExtra("latitude_location", 0), intent.getDoubleExtra("longitude_location", 0));
		} else {
			try {
				// The filter keeps latitude in its tag and longitude in its landmark, as text. A
				// null value throws NullPointerException and a non-number throws
				// NumberFormatException; both land in the catch and leave no mark.
				point = toPoint(Double.parseDouble(filter.getTag()), Double.parseDouble(filter.getLandmark()));
			} catch (RuntimeException e) {
				point = null;
			}
		}

		((TextView) findViewById(R.id.text_title)).setText(intent.getStringExtra("titel_name"));
		findViewById(R.id.return_button).setOnClickListener(this);
		findViewById(R.id.map_filter_button).setOnClickListener(this);
		searchButton = (Button) findViewById(R.id.map_search_button);
		searchButton.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.map_view);
		marker = getResources().getDrawable(R.drawable.hotel_map_pin);

		// A tap that no pin takes marks the place tapped.
		mapView.getOverlays().add(new Overlay() {
			@Override
			public boolean onTap(GeoPoint p, MapView mapView) {
				mark(p);
				// The search button appears on a tap, and a successful search hides it again.
				searchButton.setVisibility(View.VISIBLE);
				// Returning true consumes the tap.
				return true;
			}
		});
		locationOverlay = new LocationOverlay();
		mapView.getOverlays().add(locationOverlay);
		// The mark is set before showHotels so that the first fit includes it.
		if (point != null) {
			mark(point);
		}
		showHotels(hotels);
		// Needs the mark in place, since distances are measured from it.
		zoom = radius(hotels);
	}

	private boolean isAround() {
		return "hotel_around".equals(flagPage);
	}

	private static GeoPoint toPoint(double latitude, double longitude) {
		// Only the exact pair 0, 0 means no position. Degrees become integer microdegrees,
		// truncated: 31.2304 gives 31230400.
		return latitude == 0 && longitude == 0 ? null : new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	}

	private void mark(GeoPoint p) {
		point = p;
		locationOverlay.setLocation(p, BitmapFactory.decodeResource(getResources(), R.drawable.hotel_map_location));
		mapView.invalidate();
	}

	/** Puts the hotels' price pins on the map, fitted to the screen with the mark. */
	private void showHotels(ArrayList<Hotel> list) {
		// The old overlay and its open bubble are removed so that pins from an earlier list do not
		// stay under the new ones.
		if (flagOverlay != null) {
			flagOverlay.removePopup();
			mapView.getOverlays().remove(flagOverlay);
		}
		flagOverlay = new MyMapFlagOverlay(app, this, mapView, marker, list, filter);
		mapView.getOverlays().add(flagOverlay);

		// The bounds start inverted, so the first point sets both ends of each range.
		double minLa = 90, maxLa = -90, minLo = 180, maxLo = -180;
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		for (Hotel hotel : list) {
			points.add(new GeoPoint((int) (hotel.latitude * 1E6), (int) (hotel.longitude * 1E6)));
		}
		if (point != null) {
			points.add(point);
		}
		for (GeoPoint p : points) {
			minLa = Math.min(minLa, p.getLatitudeE6() / 1E6);
			maxLa = Math.max(maxLa, p.getLatitudeE6() / 1E6);
			minLo = Math.min(minLo, p.getLongitudeE6() / 1E6);
			maxLo = Math.max(maxLo, p.getLongitudeE6() / 1E6);
		}
		if (!points.isEmpty()) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Starts close in and zooms out until the box fits 80% of the width and 50% of the
			// height, stopping at level 3. ppd(15) is about 23302, so a 0.05° longitude span needs
			// 1165 px. On a 1080 px screen the limit is 864 px, so level 14 (about 583 px) is kept
			// if the latitude span fits too. A single point has no span and stays at 15.
			int level = 15;
			while (level > 3 && ((maxLo - minLo) * ppd(level) > dm.widthPixels * 0.8
					|| (maxLa - minLa) * ppd(level) > dm.heightPixels * 0.5)) {
				level--;
			}
			mapView.getController().setZoom(level);
			// Centres on the middle of the box, not on the mark.
			mapView.getController().setCenter(new GeoPoint((int) ((minLa + maxLa) / 2 * 1E6),
					(int) ((minLo + maxLo) / 2 * 1E6)));
		}
		mapView.invalidate();
	}

	/** Map pixels per degree at a zoom level. */
	private static double ppd(int level) {
		// A 256-pixel world tile, doubled per level, spread over 360 degrees: level 3 gives 256 ×
		// 8 / 360 ≈ 5.69.
		return 256.0 * (1 << level) / 360.0;
	}

	/** The smallest of the nearby list's radii (km) around the mark that holds every hotel. */
	private int radius(ArrayList<Hotel> list) {
		double far = 0;
		for (Hotel hotel : list) {
			// Without a mark every distance is skipped, far stays 0 and the result is 2.
			if (point != null) {
				far = Math.max(far, HotelListAdapter.distanceKm(point.getLatitudeE6() / 1E6,
						point.getLongitudeE6() / 1E6, hotel.latitude, hotel.longitude));
			}
		}
		// A farthest hotel at 5.3 km gives 6; at 12 km no radius fits and 10 is returned.
		for (int r : RADII) {
			if (far <= r) {
				return r;
			}
		}
		return RADII[RADII.length - 1];
	}

	/** Looks for hotels around the mark: the list's city ones by distance, or the nearby ones. */
	private void searchAroundMark() {
		// Degrees as decimal text, kept in the fields so the callback can write the same place
		// into the filter.
		searchLa = String.valueOf(point.getLatitudeE6() / 1E6);
		searchLo = String.valueOf(point.getLongitudeE6() / 1E6);
		// Null tells the callback that this search started from the mark.
		searchFilter = null;
		// The marked place goes out as the hotel id; only the city list request uses that
		// argument.
		searchHotels(filter, searchLa, searchLo, "标记位置");
	}

	/** Looks for the hotels that match the filter page's filter, at the filter's place. */
	private void searchFiltered(HotelFilter f) {
		searchFilter = f;
		// The new filter waits in searchFilter and replaces the current one only if the search
		// returns hotels.
		searchHotels(f, f.getTag(), f.getLandmark(), f.getHotelId());
	}

	private void searchHotels(HotelFilter f, String la, String lo, String hotelId) {
		// The nearby request always sorts by distance and goes through request(); the city list
		// request sends empty sort fields and goes through execute().
		if (isAround()) {
			AroundHotelRequest request = new AroundHotelRequest(this);
			request.tag = la;
			request.landmark = lo;
			request.district = f.getDistrict();
			request.checkInMillis = f.getCheckInMillis();
			request.checkOutMillis = f.getCheckOutMillis();
			request.keyword = f.getKeyword();
			request.brand = f.getBrand();
			request.tags = f.joinTags();
			request.priceRange = f.getPriceRange();
			request.sortType = "distance_asc";
			request.requestType = 1;
			request.handler = handler;
			request.callback = searchCallback;
			app.getRequestManager().request(request);
		} else {
			HotelListRequest request = new HotelListRequest(this);
			request.city = city;
			request.tag = la;
			request.landmark = lo;
			request.hotelId = hotelId;
			request.checkInTime = f.getCheckInMillis();
			request.checkOutTime = f.getCheckOutMillis();
			request.priceRange = f.getPriceRange();
			request.keyword = f.getKeyword();
			request.brand = f.getBrand();
			request.district = f.getDistrict();
			request.tags = f.joinTags();
			if (searchFilter != null) {
				// The filter's own area; a mark takes the place of it.
				request.startDate = f.getStartDate();
				request.endDate = f.getEndDate();
				request.channel = f.getChannel();
			}
			request.sort = "";
			request.sortType = "";
			request.handler = handler;
			request.callback = searchCallback;
			app.getRequestManager().execute(request);
		}
	}

	/**
	 * Shared by both searches; searchFilter, set when a search starts, tells them apart.
	 */
	private final CommentCallback searchCallback = new CommentCallback() {
		@Override
		public void onSuccess(Object result) {
			hideLoading();
			HotelListResult r = (HotelListResult) result;
			// An empty result leaves the filter, the pins, the mark and the search button as they
			// were.
			if (r.getHotels().isEmpty()) {
				ToastUtil.show(ShowMapActivity.this, searchFilter != null ? "没有符合筛选条件的酒店，请重新选择！"
						: "标记位置附近没有找到酒店");
				return;
			}
			if (searchFilter != null) {
				filter = searchFilter;
			} else {
				// The filter takes the marked place as its location (district, circle and keyword go).
				filter.setTag(searchLa);
				filter.setLandmark(searchLo);
				// Only the city list filter also takes the mark as its hotel id and location type,
				// and has its dates and sort reset.
				if (!isAround()) {
					filter.setHotelId("标记位置");
					filter.setLocationType("标记位置");
					filter.resetDateFields();
					filter.setSortType("");
				}
			}
			hotels = r.getHotels();
			searchButton.setVisibility(View.GONE);
			showHotels(hotels);
			// The server's zoom is used when it is positive; otherwise the radius is computed
			// around the mark.
			zoom = r.getZoom() > 0 ? r.getZoom() : radius(hotels);
		}

		@Override
		public void onError(String message) {
			hideLoading();
			// The server's message is not shown; the user sees the generic network error.
			ToastUtil.show(ShowMapActivity.this, getString(R.string.error_network_state));
		}
	};

	private void hideLoading() {
		// Dismisses only a dialog that is showing, so any path can call it.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** Hands the filter, city and hotels (and the radius, for the nearby list) back. */
	private void returnResult() {
		Intent data = new Intent();
		data.putExtra(QueryHotelActivity.hotelFilterKey, filter);
		data.putExtra("location_city", city);
		data.putParcelableArrayListExtra("location_list", hotels);
		if (isAround()) {
			// Only the nearby list caller gets the radius.
			data.putExtra("location_zoom", zoom);
		}
		// Result 3334 is sent both from the return button and from Back.
		setResult(3334, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			returnResult();
			break;
		case R.id.map_search_button:
			// A tap on search before any mark exists is ignored.
			if (point != null) {
				searchAroundMark();
			}
			break;
		case R.id.map_filter_button:
			Intent intent = new Intent(this, SiftListAndAroundActivty.class);
			intent.putExtra("is_from_map", true);
			intent.putExtra(app.flagPageKey, flagPage);
			intent.putExtra("checkin_city", city);
			intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
			// Answered in onActivityResult, which accepts only result code 3000 for this request.
			startActivityForResult(intent, 3001);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3001 && resultCode == 3000 && data != null) {
			searchFiltered((HotelFilter) data.getParcelableExtra(QueryHotelActivity.hotelFilterKey));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back also goes through returnResult, so the caller always gets the result data
			// instead of a plain finish.
			returnResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Searches still pending are cancelled when the screen leaves the foreground, and the
		// dialog closes with them.
		app.getRequestManager().cancelAll();
		hideLoading();
	}

	/**
	 * Lets code outside this class reach the loading dialog, which this class itself only
	 * dismisses.
	 */
	public static LoadingDialog getLoadingDialog(ShowMapActivity activity) {
		return activity.loadingDialog;
	}
}
