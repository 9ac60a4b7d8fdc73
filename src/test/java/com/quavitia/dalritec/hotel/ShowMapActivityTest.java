/*
 * Tests the map page. It shows hotels as pins, lets a tapped pin open that hotel's detail, lets a
 * marked spot search around it, and passes filtered results back. open() builds the page from an
 * intent carrying two hotels, a page flag, the title, the filter, the city and a location, then
 * drains the looper. tap() converts a GeoPoint to screen pixels with the map's projection and
 * sends a down-up pair there. A stub API server runs for each test. Results are read from the
 * activity's result code and result intent after the return button is pressed.
 */
package com.quavitia.dalritec.hotel;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.HotelFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShowMapActivityTest {

	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		// The server is started at the configured base URL before each test and stopped after it.
		server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static Hotel hotel(String id, String name, String address, double la, double lo, String price) {
		// The parameter names give the meaning, and the fields they land in are the ones the page
		// reads. For instance, map_hotel_name shows address and map_hotel_address shows brand.
		Hotel h = new Hotel();
		h.name = id;
		h.address = name;
		h.brand = address;
		h.latitude = la;
		h.longitude = lo;
		h.city = price;
		return h;
	}

	static ShowMapActivity open(String flagPage, HotelFilter filter, double la, double lo) {
		ArrayList<Hotel> hotels = new ArrayList<Hotel>();
		hotels.add(hotel("h1", "北京王府井示例酒店", "东城区王府井大街1号", 39.915, 116.411, "268"));
		hotels.add(hotel("h4", "北京天安门示例宾馆", "东城区前门东大街5号", 39.9, 116.401, "458"));
		// latitude_location and longitude_location give the centre for nearby mode. The list-mode
		// tests pass 0,0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMapActivity.class)
				.putParcelableArrayListExtra("hotle_list", hotels).putExtra("flag_page", flagPage)
				.putExtra("titel_name", "北京酒店").putExtra(QueryHotelActivity.hotelFilterKey, filter)
				.putExtra(QueryHotelActivity.checkinCityKey, "北京")
				.putExtra("latitude_location", la).putExtra("longitude_location", lo);
		ShowMapActivity activity = Robolectric.buildActivity(ShowMapActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Taps the map at the pixel of the point, as a finger would. */
	static void tap(MapView map, GeoPoint at, int dy) {
		// dy offsets the touch vertically from the point. The pin test taps 10 pixels above it,
		// the mark test 20 below.
		Point p = map.getProjection().toPixels(at, null);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y + dy, 0));
		// The up event comes 50 ms after the down, at the same spot, so it counts as a tap rather
		// than a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheHotelsAsPinsWhoseBubbleOpensTheDetail() {
		ShowMapActivity activity = open("hotel_list", new HotelFilter(), 0, 0);
		assertEquals("北京酒店", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
		MapView map = (MapView) activity.findViewById(R.id.map_view);
		assertTrue(map.getWidth() > 0);
		// GeoPoint takes micro-degrees, so 39900000 and 116401000 are hotel h4's 39.9 and 116.401.
		tap(map, new GeoPoint(39900000, 116401000), -10);
		TextView name = (TextView) activity.findViewById(R.id.map_hotel_name);
		// The bubble is the name view's grandparent. Its being visible shows that the pin was hit.
		assertEquals(View.VISIBLE, ((View) name.getParent().getParent()).getVisibility());
		assertEquals("北京天安门示例宾馆", name.getText().toString());
		assertEquals("东城区前门东大街5号", ((TextView) activity.findViewById(R.id.map_hotel_address)).getText().toString());
		// the pin takes the tap: the mark stays where it was
		assertEquals(View.GONE, activity.findViewById(R.id.map_search_button).getVisibility());
		activity.findViewById(R.id.hotel_go_info).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(QueryHotelDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The detail button opens the hotel whose bubble is showing, which is h4.
		assertEquals("h4", ((Hotel) detail.getParcelableExtra(QueryHotelListResultActivity.hotelItemExtra)).name);
	}

	@Test
	public void returnsTheHotelsFoundAroundAMarkedPlace() throws Exception {
		ShowMapActivity activity = open("hotel_list", new HotelFilter(), 0, 0);
		MapView map = (MapView) activity.findViewById(R.id.map_view);
		// A tap away from both pins marks a place and shows the search button.
		tap(map, new GeoPoint(39910000, 116415000), 20);
		View search = activity.findViewById(R.id.map_search_button);
		assertEquals(View.VISIBLE, search.getVisibility());
		search.performClick();
		// The search runs in the background, and the button hides once it has finished.
		await(() -> search.getVisibility() != View.VISIBLE);
		activity.findViewById(R.id.return_button).performClick();
		// The return button sets result code 3334 and the hotels found. The stub supplies five
		// with h1 first, and the filter's location type becomes the mark label.
		assertEquals(3334, shadowOf(activity).getResultCode());
		Intent data = shadowOf(activity).getResultIntent();
		List<Hotel> hotels = data.getParcelableArrayListExtra("location_list");
		assertEquals("h1", hotels.get(0).name);
		assertEquals(5, hotels.size());
		HotelFilter filter = data.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		assertEquals("标记位置", filter.getLocationType());
		assertEquals("北京", data.getStringExtra("location_city"));
	}

	@Test
	public void givesTheNearbyListTheRadiusItsHotelsLieIn() {
		Activity activity = open("hotel_around", new HotelFilter(), 39.915, 116.411);
		activity.findViewById(R.id.return_button).performClick();
		assertEquals(3334, shadowOf(activity).getResultCode());
		// In nearby mode, location_zoom is the radius value derived from how far the given hotels
		// lie from the centre. For these two it is 2.
		assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("location_zoom", 0));
		assertEquals(2, shadowOf(activity).getResultIntent().getParcelableArrayListExtra("location_list").size());
	}

	@Test
	public void theFilterPageInItsMapModeNarrowsTheHotelsShown() throws Exception {
		final ShowMapActivity activity = open("hotel_list", new HotelFilter(), 0, 0);
		activity.findViewById(R.id.map_filter_button).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SiftListAndAroundActivty.class.getName(), sent.getComponent().getClassName());
		// The filter page is opened in map mode, with the page flag and city passed along.
		assertTrue(sent.getBooleanExtra("is_from_map", false));
		assertEquals("hotel_list", sent.getStringExtra("flag_page"));
		assertEquals("北京", sent.getStringExtra("checkin_city"));

		// the price chooser's choice, then 确定: the map mode counts nothing and hands it back
		SiftListAndAroundActivty sift = Robolectric.buildActivity(SiftListAndAroundActivty.class, sent).setup().get();
		// getFilter exposes the filter page's filter, so the price range can be set as the price
		// chooser would set it.
		SiftListAndAroundActivty.getFilter(sift).setPriceRange("0;300");
		sift.findViewById(R.id.ensure_button).performClick();
		// Confirming in map mode sets result 3000, which is then fed to the map page as if it came
		// back from the filter page.
		assertEquals(3000, shadowOf(sift).getResultCode());
		shadowOf(activity).receiveResult(sent, 3000, shadowOf(sift).getResultIntent());
		// The map page loads hotels again for the new filter behind a loading dialog. Once the
		// dialog closes, the new list is in place.
		ChooserTestData.await(() -> !ShowMapActivity.getLoadingDialog(activity).isShowing());

		activity.findViewById(R.id.return_button).performClick();
		Intent data = shadowOf(activity).getResultIntent();
		List<Hotel> hotels = data.getParcelableArrayListExtra("location_list");
		// The stub's hotels within 0;300 are h1, h3 and h5, in that order.
		assertEquals("h1,h3,h5", hotels.get(0).name + "," + hotels.get(1).name + "," + hotels.get(2).name);
		assertEquals(3, hotels.size());
		assertEquals("0;300", ((HotelFilter) data.getParcelableExtra(QueryHotelActivity.hotelFilterKey)).getPriceRange());
	}
}
