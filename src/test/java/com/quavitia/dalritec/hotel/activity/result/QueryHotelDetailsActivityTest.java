/*
 * Robolectric tests for the hotel detail page; a fresh stub API server is started before and
 * stopped after every test. The static helpers load, filter, open and text are reused by the other
 * result-screen tests. open builds a Hotel the way the list page does, starts the page with a
 * two-night filter, and blocks until the detail content view turns GONE, which marks the detail
 * load as finished. The tests cover booking, collecting, sharing, hotels without rooms or unknown
 * to the server, the ten-room limit, and a date change through the calendar. They read the page's
 * internal state through its static accessors.
 */
package com.quavitia.dalritec.hotel.activity.result;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.HotelFilter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import unnamed.DetailLoadCallback;
import unnamed.HotelDetailRequest;
import unnamed.HotelRecommendList;
import unnamed.PhoneNumberProvider;

@RunWith(RobolectricTestRunner.class)
public class QueryHotelDetailsActivityTest {

	/** 2030-01-01 00:00 UTC, in seconds as the filter holds it. */
	static final long CHECK_IN = 1893456000L;

	/**
	 * Created per test. Its base URL comes from the app's own resources, so the activity under
	 * test reaches it without any extra wiring.
	 */
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The hotel's detail and nearby hotels, as the detail page gets them from the server. */
	static HotelRecommendList load(ApiServer server, String id) throws Exception {
		// run is called on the test thread and its return value is the parsed answer. Callers
		// therefore get the detail and the nearby hotels without going through any activity.
		HotelDetailRequest request = new HotelDetailRequest(null);
		request.hotelId = id;
		return (HotelRecommendList) request.run(server.baseUrl);
	}

	/**
	 * Check-out is check-in plus nights × 86400, with both values in seconds despite the setter
	 * names. For example, filter(2) gives CHECK_IN + 172800, which the page shows as "2晚".
	 */
	static HotelFilter filter(int nights) {
		HotelFilter filter = new HotelFilter();
		filter.setCheckInMillis(CHECK_IN);
		filter.setCheckOutMillis(CHECK_IN + nights * 86400L);
		return filter;
	}

	/** Opens the hotel as the hotel list does (name = id, address = name) and waits for its detail. */
	static QueryHotelDetailsActivity open(String id, String name) throws InterruptedException {
		Hotel hotel = new Hotel();
		hotel.name = id;
		hotel.address = name;
		// The star level travels with the intent rather than the server answer; the title_grade
		// check below confirms the page displays it.
		hotel.starLevel = "三星级";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryHotelDetailsActivity.class)
				.putExtra(QueryHotelListResultActivity.hotelItemExtra, hotel)
				.putExtra(QueryHotelActivity.hotelFilterKey, filter(2));
		final QueryHotelDetailsActivity activity = Robolectric.buildActivity(QueryHotelDetailsActivity.class, intent)
				.setup().get();
		// Assertions made before this wait would read the page's defaults instead of the server's
		// detail.
		await(() -> activity.findViewById(R.id.detail_content).getVisibility() == View.GONE);
		return activity;
	}

	static String text(QueryHotelDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheHotelAndBooksAnOfferOnline() throws Exception {
		// The title shows the value passed as address, which is the hotel's display name.
		QueryHotelDetailsActivity activity = open("h1", "北京王府井示例酒店");
		assertEquals("北京王府井示例酒店", text(activity, R.id.text_title));
		assertEquals("三星级", text(activity, R.id.text_title_grade));
		assertEquals("12条评论", text(activity, R.id.show_comment_text));
		assertEquals("共2张", text(activity, R.id.show_amount_pic));
		assertEquals("东城区王府井大街1号", text(activity, R.id.go_description_button));
		assertEquals("2晚", text(activity, R.id.days_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.internet_pic).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.park_pic).getVisibility());
		ExpandableListView rooms = (ExpandableListView) activity.findViewById(R.id.expandable_list_detail);
		assertEquals(2, rooms.getExpandableListAdapter().getGroupCount());
		// The first room group starts expanded, which the click below relies on.
		assertTrue(rooms.isGroupExpanded(0));

		// Flat position 1 in an ExpandableListView is the first child of group 0 when that group
		// is expanded: position 0 is the group header, position 1 its first offer. Clicking it
		// opens the booking popup.
		rooms.performItemClick(null, 1, 0);
		PopupWindow popup = QueryHotelDetailsActivity.getBookPopup(activity);
		assertTrue(popup.isShowing());
		// The popup message joins the vendor, the room name and the price, separated by double
		// spaces.
		assertEquals("示例旅行网  标准间  ￥268",
				((TextView) popup.getContentView().findViewById(R.id.message_text)).getText().toString());
		// The online button starts ShowOtaBookActivity with the booking URL, prize and telephone
		// extras, and also dismisses the popup.
		popup.getContentView().findViewById(R.id.online_button).performClick();
		Intent book = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowOtaBookActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(server.baseUrl + "files/book.html", book.getStringExtra(QueryHotelDetailsActivity.bookUrlKey));
		assertEquals("0", book.getStringExtra(QueryHotelDetailsActivity.prizeKey));
		assertEquals("010-55550101", book.getStringExtra(QueryHotelDetailsActivity.telephoneKey));
		assertFalse(popup.isShowing());
		// The window's alpha must be back at full opacity once the popup is gone; the share test
		// shows it dims to 0.5 while a popup is open.
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);

		activity.findViewById(R.id.go_service_button).performClick();
		assertEquals(HotelBriefActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.map_hotel_layout).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowAddressMapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen is opened from the stored detail, so its latitude is read back through
		// the static accessor.
		assertEquals(39.915, QueryHotelDetailsActivity.getHotelDetail(activity).latitude, 0);
		activity.findViewById(R.id.comment_button).performClick();
		// The comment screen receives the hotel id, not the display name.
		assertEquals("h1", shadowOf(activity).getNextStartedActivity().getStringExtra(QueryHotelDetailsActivity.EXTRA_HOTEL_ID));
		activity.findViewById(R.id.welcome_hotel_layout).performClick();
		List<Hotel> nearby = shadowOf(activity).getNextStartedActivity()
				.getParcelableArrayListExtra(QueryHotelDetailsActivity.recommendKey);
		// The nearby list sent on is the same one load returns; its first entry's display name is
		// in address.
		assertEquals("北京天安门示例宾馆", nearby.get(0).address);
	}

	@Test
	public void collectsTheHotelOnceAndSharesIt() throws Exception {
		// Starting from an empty favourites list means the size check counts only what this test
		// collects.
		PhoneNumberProvider.saveCollectedHotels(new ArrayList<Hotel>());
		QueryHotelDetailsActivity activity = open("h2", "北京国贸示例大酒店");
		activity.findViewById(R.id.collect_layout).performClick();
		// The second click must not add a duplicate: the list still holds one entry, and the
		// latest toast still reports success.
		activity.findViewById(R.id.collect_layout).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		List<Hotel> favorites = PhoneNumberProvider.getCollectedHotels();
		assertEquals(1, favorites.size());
		assertEquals("h2", favorites.get(0).name);
		assertEquals("北京国贸示例大酒店", favorites.get(0).address);

		activity.findViewById(R.id.share_layout).performClick();
		// Opening the share popup dims the window to half opacity.
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
		View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		share.findViewById(R.id.weixin_button).performClick();
		// No package is registered in this test, so the weixin button only shows the not-installed
		// toast.
		assertEquals(activity.getString(R.string.no_tencent_weixin), ShadowToast.getTextOfLatestToast());
		// Reopens the popup. share still holds the content view from the first opening, and its
		// message button is clicked.
		activity.findViewById(R.id.share_layout).performClick();
		share.findViewById(R.id.message_button).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body wraps the hotel's name and address in fixed text, then appends the booking
		// page URL with the hotel id as the hotel query parameter.
		assertEquals("亲,我住在这里【北京国贸示例大酒店】,地址【朝阳区建国门外大街8号】,来找我把."
				+ server.baseUrl + "files/book.html?hotel=h2", sms.getStringExtra("sms_body"));
		// The window's alpha is restored after the message button is used.
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
	}

	@Test
	public void aHotelWithoutRoomsOffersNoBookingAndAnUnknownOneShowsNoHotel() throws Exception {
		QueryHotelDetailsActivity noRooms = open("h5", "汉庭示例酒店(国贸店)");
		assertEquals(View.GONE, noRooms.findViewById(R.id.expandable_list_detail).getVisibility());
		assertEquals(View.VISIBLE, noRooms.findViewById(R.id.no_fangxing_layout_list).getVisibility());
		// With no rooms, the list-level placeholder is shown and the page-level one stays
		// INVISIBLE; the unknown hotel below shows the page-level one instead.
		assertEquals(View.INVISIBLE, noRooms.findViewById(R.id.no_fangxing_layout).getVisibility());

		QueryHotelDetailsActivity unknown = open("h9", "不存在的酒店");
		assertEquals(View.VISIBLE, unknown.findViewById(R.id.no_fangxing_layout).getVisibility());
	}

	@Test
	public void aHotelWithoutRoomsIsSharedToWeixin() throws Exception {
		// Registering this package makes the share code find the app installed, so the weixin
		// button takes the other branch from the toast in collectsTheHotelOnceAndSharesIt.
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
		QueryHotelDetailsActivity activity = open("h5", "汉庭示例酒店(国贸店)");
		activity.findViewById(R.id.share_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.weixin_button).performClick();
		// Even for a hotel without rooms, the share popup closes and the window's alpha is
		// restored.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
	}

	@Test
	public void showsTenRoomTypesUntilAllAreAskedFor() throws Exception {
		QueryHotelDetailsActivity activity = open("h1", "北京王府井示例酒店");
		JSONArray rooms = new JSONArray();
		// Twelve synthetic room types with empty offer lists, two more than the page shows at
		// first.
		for (int i = 0; i < 12; i++) {
			rooms.put(new JSONObject().put("name", "房型" + i).put("offers", new JSONArray()));
		}
		// Feeds the answer straight into the load callback on the test thread, replacing the
		// detail loaded from the server without another request.
		new DetailLoadCallback(activity).onSuccess(new HotelRecommendList(
				new JSONObject().put("hotel", new JSONObject().put("id", "h1").put("rooms", rooms))));
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_list_detail);
		// Only ten groups are shown at first; the rest sit behind the "more" footer.
		assertEquals(10, list.getExpandableListAdapter().getGroupCount());
		View more = QueryHotelDetailsActivity.getMoreView(activity);
		assertEquals("--展开全部房型--", ((TextView) more.findViewById(R.id.ButtonListMore)).getText().toString());
		more.findViewById(R.id.ButtonListMore).performClick();
		assertEquals(12, list.getExpandableListAdapter().getGroupCount());
		// Once all room types are shown, the footer is removed.
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void newDatesFromTheCalendarReloadTheHotel() throws Exception {
		QueryHotelDetailsActivity activity = open("h1", "北京王府井示例酒店");
		activity.findViewById(R.id.date_layout).performClick();
		ShadowActivity.IntentForResult calendar = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SclCalendarActivity.class.getName(), calendar.intent.getComponent().getClassName());
		// The calendar is started for a result with this request code.
		assertEquals(2003, calendar.requestCode);

		// Clearing the stored detail lets the wait at the end detect the reload that the calendar
		// result triggers.
		QueryHotelDetailsActivity.setHotelDetail(activity, null);
		// The result carries a three-night filter and return_flag true. The nights text updates at
		// once, while the reloaded detail arrives later.
		shadowOf(activity).receiveResult(calendar.intent, 2000, new Intent()
				.putExtra(QueryHotelActivity.hotelFilterKey, filter(3)).putExtra("return_flag", true));
		assertEquals("3晚", text(activity, R.id.days_text));
		await(() -> QueryHotelDetailsActivity.getHotelDetail(activity) != null);
	}
}
