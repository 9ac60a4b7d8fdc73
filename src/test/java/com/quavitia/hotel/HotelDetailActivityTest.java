/*
 * Runs the hotel detail page against the stub API server, which starts before each test and stops
 * after it. open starts the page from a hotel id extra and waits for both the room list and the
 * hotel name. book maps one flat row number onto the offer rows of the rooms in turn. The tests
 * check the shown hotel, the like toggle stored through PhoneNumberProvider, where each kind of
 * offer leads, and a hotel with no rooms.
 */
package com.quavitia.hotel;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.model.hotel.bean.HotelOta;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ApiServer;
import unnamed.PhoneNumberProvider;

@RunWith(RobolectricTestRunner.class)
public class HotelDetailActivityTest {

	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		// The server listens at the app's own API base address, so the page's requests reach it.
		server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
	}

	@After
	public void stopServer() {
		// Stopped after every test so the next one can start a new server.
		server.stop();
	}

	/** The detail page of the hotel, as a push message opens it, once its rooms show. */
	static HotelDetailActivity open(String hotelId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtra("hotelid", hotelId);
		HotelDetailActivity activity = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
		// Both conditions are awaited because the room list and the hotel's name fill in
		// separately.
		await(() -> activity.findViewById(R.id.load_roomlist_progress_root).getVisibility() == View.GONE
				&& ((TextView) activity.findViewById(R.id.hotel_name)).getText().length() > 0);
		return activity;
	}

	/** Taps the booking button of the offer row: rows of all rooms, each room's cheapest first. */
	private static void book(HotelDetailActivity activity, int row) {
		ViewGroup rooms = (ViewGroup) activity.findViewById(R.id.load_roomlist_root);
		// Rows are counted across rooms in order. With two rooms of two offers each, row 3 skips
		// the first room's two rows and taps row 1 of the second room. A row past the last room
		// taps nothing.
		for (int i = 0; i < rooms.getChildCount(); i++) {
			ViewGroup room = (ViewGroup) rooms.getChildAt(i);
			if (row < room.getChildCount()) {
				room.getChildAt(row).findViewById(R.id.booking).performClick();
				return;
			}
			row -= room.getChildCount();
		}
	}

	@Test
	public void showsTheHotelWithItsGrouponAndRoomsAndALikeSavesItForBothVersions() throws Exception {
		HotelDetailActivity activity = open("h1");
		// Only the start of the text is checked, as more text can follow the name.
		assertTrue(((TextView) activity.findViewById(R.id.hotel_name)).getText().toString().startsWith("北京王府井示例酒店"));
		assertEquals("92分  12条点评", ((TextView) activity.findViewById(R.id.hotel_comment_button)).getText().toString());
		ViewGroup rooms = (ViewGroup) activity.findViewById(R.id.load_roomlist_root);
		// For hotel h1 the server gives two rooms, the first of them with two offers.
		assertEquals(2, rooms.getChildCount());
		assertEquals(2, ((ViewGroup) rooms.getChildAt(0)).getChildCount());
		assertEquals("示例旅行网", ((TextView) rooms.getChildAt(0).findViewById(R.id.ota)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.load_grouponlist_root).getVisibility());
		assertEquals("5.4折", ((TextView) activity.findViewById(R.id.load_grouponlist_root).findViewById(R.id.ota)).getText().toString());
		assertEquals("010-55550101", ((TextView) activity.findViewById(R.id.call_number)).getText().toString());

		// The like button is the title bar's third child.
		View like = ((ViewGroup) activity.findViewById(R.id.title_view)).getChildAt(2);
		like.performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		List<Hotel> saved = PhoneNumberProvider.getFavoriteHotels();
		assertEquals(1, saved.size());
		// The saved bean holds the id in name and the hotel's name in address.
		assertEquals("h1", saved.get(0).name);
		assertEquals("北京王府井示例酒店", saved.get(0).address);
		// A second tap removes the favourite again.
		like.performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(PhoneNumberProvider.getFavoriteHotels().isEmpty());
	}

	@Test
	public void aDirectOfferChecksThePriceAndOpensTheOrderFormOthersTheSitesPageOrCallTheirPhone() throws Exception {
		HotelDetailActivity activity = open("h1");
		book(activity, 0);
		// The direct offer checks its price over the network first, so the order page starts
		// later.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(HotelBookingOrderFillActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("P1001", ((HotelOta) order.getParcelableExtra("HotelBookingActivity.HotelOta")).getPlancode());
		// The order form gets the offer's total in the JSON data extra and the hotel's phone in
		// the bundle.
		assertEquals(268, new JSONObject(order.getStringExtra("data")).getInt("total"));
		assertEquals("010-55550101", order.getBundleExtra("bundle").getString("otatel"));

		// Row 2 is the second room's first offer, which has a booking page on the server.
		book(activity, 2);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(HotelBookingActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl + "files/book.html", page.getStringExtra("h5url"));
		assertEquals(328, page.getIntExtra(HotelBookingActivity.CallPrice, 0));

		// an offer with no booking page calls its phone
		book(activity, 3);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-55550188", call.getDataString());

		// an offer with a call-back charge asks first; booking online goes on to the site's page
		book(activity, 1);
		View backCalls = activity.findViewById(R.id.hotel_details_activity_back_calls);
		assertEquals(View.VISIBLE, backCalls.getVisibility());
		// The panel's third child, tapped next, is the book-online choice: it hides the panel,
		// then opens the site's page.
		assertFalse(shadowOf(activity).peekNextStartedActivity() != null);
		((ViewGroup) backCalls).getChildAt(2).performClick();
		assertEquals(View.GONE, backCalls.getVisibility());
		assertEquals(HotelBookingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aHotelWithNoRoomsShowsTheEmptyTip() throws Exception {
		// With h5 no rooms load, so the call bar is hidden as well.
		HotelDetailActivity activity = open("h5");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.null_tip).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.load_roomlist_root).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.call_view).getVisibility());
	}
}
