/*
 * Tests the nearby-hotel screen under Robolectric against a stub API server that each test starts
 * before it runs and stops after. open builds the screen with the extras the home page passes,
 * then loaded polls through ChooserTestData.await until the screen's hotel list is non-null.
 * reload clears that list first, so the wait can only end once the action's new reply has been
 * handled. ids and text turn the adapter's hotel names and view labels into plain strings for the
 * assertions.
 */
package com.quavitia.dalritec.hotel;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import stubserver.ApiServer;
import unnamed.HotelListAdapter;

@RunWith(RobolectricTestRunner.class)
public class AroundHotelActivityTest {

	/** 2030-01-01 00:00 UTC, in seconds. */
	static final long CHECK_IN = 1893456000L;

	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		// The stub listens at the app's own api_base_url, so the screen's requests reach it
		// without any change to the app.
		server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
	}

	@After
	public void stopServer() {
		// Runs after every test, even a failing one, so that each test's server stops before the
		// next test starts its own.
		server.stop();
	}

	/** Opens the nearby list as the home page does, at the located point, and waits for it. */
	static AroundHotelActivity open(double latitude, double longitude) throws InterruptedException {
		// Check-out is set one day (86400 seconds) after check-in, and the city extra is the same
		// one QueryHotelActivity reads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AroundHotelActivity.class)
				.putExtra(QueryHotelActivity.checkinCityKey, "北京")
				.putExtra("latitude_location", latitude).putExtra("longitude_location", longitude)
				.putExtra("time_checkin", CHECK_IN).putExtra("time_checkout", CHECK_IN + 86400L);
		// setup() runs the activity through create, start and resume; loaded then blocks until the
		// first reply has filled the list.
		return loaded(Robolectric.buildActivity(AroundHotelActivity.class, intent).setup().get());
	}

	static AroundHotelActivity loaded(final AroundHotelActivity a) throws InterruptedException {
		// A non-null list is the only sign the test uses that a reply was handled; await fails the
		// test if the list is still null after its polling budget.
		await(() -> AroundHotelActivity.getHotelList(a) != null);
		return a;
	}

	static void reload(AroundHotelActivity a, Runnable action) throws InterruptedException {
		// Without this reset the old list would satisfy loaded at once, and the assertions would
		// read the rows from before the action.
		AroundHotelActivity.setHotelList(a, null);
		action.run();
		loaded(a);
	}

	static String ids(AroundHotelActivity a) {
		HotelListAdapter adapter = AroundHotelActivity.getHotelAdapter(a);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Joins names with commas and no spaces, e.g. three rows h1, h4, h5 give "h1,h4,h5";
			// an empty adapter gives "".
			sb.append(i == 0 ? "" : ",").append(adapter.getHotel(i).name);
		}
		return sb.toString();
	}

	static String text(AroundHotelActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheHotelsNearestTheLocatedPointAndOpensOne() throws Exception {
		AroundHotelActivity a = open(39.915, 116.411);
		assertEquals("附近酒店", text(a, R.id.text_title));
		assertEquals("h1,h4", ids(a));
		assertEquals("2公里内", text(a, R.id.recomment_button));
		ListView list = (ListView) a.findViewById(R.id.listview);
		// Position 1 is the second row, which is h4 in the "h1,h4" list asserted above.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(QueryHotelDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("h4", ((Hotel) detail.getParcelableExtra(QueryHotelListResultActivity.hotelItemExtra)).name);
	}

	@Test
	public void everyOpeningOfTheScreenFirstSendsTheInitialRequest() throws Exception {
		for (int i = 0; i < 2; i++) {
			open(39.915, 116.411);
			// The screen is opened twice, and each opening's latest hotel/around query must carry
			// requestType 1.
			assertEquals("1", server.lastQueries.get("hotel/around").get("requestType"));
		}
	}

	@Test
	public void aWiderDistanceAndThePriceAndPraiseSortsReload() throws Exception {
		final AroundHotelActivity a = open(39.915, 116.411);
		a.findViewById(R.id.recomment_button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		final ListView distances = (ListView) popup.getContentView().findViewById(R.id.pop_listview);
		// The second row of the distance popup gives the 4 km label and brings h5 into the list.
		reload(a, () -> distances.performItemClick(null, 1, 1));
		assertEquals("4公里内", text(a, R.id.recomment_button));
		assertEquals("h1,h4,h5", ids(a));

		reload(a, () -> a.findViewById(R.id.select_price_button).performClick());
		assertEquals("h5,h1,h4", ids(a));
		// A second tap on price reverses the first order: h5,h1,h4 becomes h4,h1,h5.
		reload(a, () -> a.findViewById(R.id.select_price_button).performClick());
		assertEquals("h4,h1,h5", ids(a));
		reload(a, () -> a.findViewById(R.id.select_praise_button).performClick());
		assertEquals("h1,h4,h5", ids(a));
	}

	@Test
	public void showsNoHotelFarFromAnyAndTakesTheMapsHotelsBack() throws Exception {
		// No stub hotel is near this point, so the empty-state layout shows and the bottom bar is
		// gone.
		AroundHotelActivity a = open(20.0, 100.0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_hotel_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_include_bottom).getVisibility());

		a = open(39.915, 116.411);
		Hotel hotel = new Hotel();
		hotel.name = "h2";
		ArrayList<Hotel> list = new ArrayList<Hotel>();
		list.add(hotel);
		a.findViewById(R.id.left_button).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowMapActivity.class.getName(), map.getComponent().getClassName());
		Intent data = new Intent().putExtra(QueryHotelActivity.hotelFilterKey, new HotelFilter())
				.putExtra("location_city", "北京").putExtra("location_zoom", 6)
				.putParcelableArrayListExtra("location_list", list);
		// The map's result replaces the list with the hotels it hands back, and its zoom extra of
		// 6 becomes the "6公里内" label.
		shadowOf(a).receiveResult(map, 3334, data);
		assertEquals("h2", ids(a));
		assertEquals("6公里内", text(a, R.id.recomment_button));
	}
}
