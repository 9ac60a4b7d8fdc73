/*
 * Opens, one by one, the pages the detail page leads to, each with the extras or activity models
 * it expects. Before each test the stub server starts and hotel h1's detail JSON is fetched from
 * it once, so every page gets the same HotelDetail. Pages that read an activity model get one
 * registered in TheApplication under their class name before they are built. The date picker and
 * order form tests then drive taps and wait on the asynchronous results.
 */
package com.quavitia.hotel;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static com.quavitia.dalritec.hotel.calendar.SclCalendarActivityTest.midnight;
import static com.quavitia.dalritec.hotel.calendar.SclCalendarActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.quavitia.core.KxApplication;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.activity.result.HotelImageListActivity;
import com.quavitia.model.hotel.HotelDetailActModel;
import com.quavitia.model.hotel.HotelDetailImagesActModel;
import com.quavitia.model.hotel.bean.Hotel;
import com.quavitia.model.hotel.bean.HotelDetail;
import com.quavitia.model.hotel.bean.HotelRoom;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import unnamed.ApiRequest;

/** The pages the Kx detail page opens, each with the extras and models it hands them. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailPagesTest {

	private TheApplication app;
	private ApiServer server;
	private JSONObject hotel;
	private HotelDetail detail;

	@Before
	public void loadTheHotel() throws Exception {
		app = (TheApplication) RuntimeEnvironment.getApplication();
		server = ApiServer.start(app.getString(R.string.api_base_url));
		// The detail is fetched over HTTP and only data.hotel is kept for the beans.
		hotel = new JSONObject(ApiRequest.get(server.baseUrl + "hotel/detail?hotelId=h1")).getJSONObject("data")
				.getJSONObject("hotel");
		detail = new HotelDetail(hotel);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Each page takes the detail under its own class-prefixed key.
	 */
	private Intent intent(Class<?> page, String key) {
		return new Intent(app, page).putExtra(key, detail);
	}

	@Test
	public void photosShowTheHotelsImagesOverTheCallBar() throws Exception {
		// Set before initDirectories, so that call finds the storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.initDirectories();
		HotelDetailImagesActModel model = new HotelDetailImagesActModel(app);
		model.setHotelDetail(detail);
		// The page reads its model from the application by its class name, so the model must be
		// registered before the page is built.
		app.putActModelWithActivityName(HotelDetailImagesActivity.class.getName(), model);
		Intent intent = new Intent(app, HotelDetailImagesActivity.class).putExtra("HotelDetailImagesActivity.HotelDetailPrice", 268)
				.putExtra("HotelDetailImagesActivity.HotelDetailVisible", true)
				.putExtra("HotelDetailImagesActivity.HotelDetailTel", "010-55550101");
		HotelDetailImagesActivity activity = Robolectric.buildActivity(HotelDetailImagesActivity.class, intent).setup().get();
		// Hotel h1's detail carries two images.
		assertEquals(2, HotelImageListActivity.getGalleryAdapter(activity).getCount());
		assertEquals("010-55550101", ((TextView) activity.findViewById(R.id.call_number)).getText().toString());
		// Setting the visible extra to true shows the call bar with the phone extra.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.call_view).getVisibility());
	}

	@Test
	public void descriptionShowsTheHotelsBrief() {
		HotelDescriptionActivity activity = Robolectric
				.buildActivity(HotelDescriptionActivity.class, intent(HotelDescriptionActivity.class, "HotelDescriptionActivity.HotelDetail"))
				.setup().get();
		assertEquals("距地铁站步行5分钟", ((TextView) activity.findViewById(R.id.traffic_message)).getText().toString());
		assertEquals("268", ((TextView) activity.findViewById(R.id.price_text)).getText().toString());
	}

	@Test
	public void commentsShowTheHotelsCommentsFromTheApi() throws Exception {
		HotelCommentActivity activity = Robolectric
				.buildActivity(HotelCommentActivity.class, intent(HotelCommentActivity.class, "HotelCommentActivity.HotelDetail"))
				.setup().get();
		ListView list = (ListView) activity.findViewById(R.id.daodao_comment_listview);
		// The comments arrive from the API after the page opens; this await is the test's only
		// check.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
	}

	@Test
	public void locationPinsTheHotelOnTheMap() {
		HotelLocationActivity activity = Robolectric
				.buildActivity(HotelLocationActivity.class, intent(HotelLocationActivity.class, "HotelLocationActivity.HotelDetail"))
				.setup().get();
		// A single overlay: the hotel's pin.
		assertEquals(1, ((MapView) activity.findViewById(R.id.address_map_view)).getOverlays().size());
	}

	@Test
	public void aNewStayGoesToTheDetailPagesModelWhichLoadsItsRooms() throws Exception {
		HotelDetailActModel model = new HotelDetailActModel(app);
		model.setHasHotelInfo(new Hotel("h1", "北京王府井示例酒店", "东城区王府井大街1号", "268", "三星级"));
		app.putActModelWithActivityName(HotelDetailActivity.class.getName(), model);
		// The picker starts from the model's current dates.
		Intent intent = new Intent(app, HotelDetailSelectDateActivity.class)
				.putExtra("HotelSelectDateActivity.SelectedDate", model.getCheckDate());
		HotelDetailSelectDateActivity activity = Robolectric.buildActivity(HotelDetailSelectDateActivity.class, intent).setup().get();
		// Lets the calendar lay itself out before the taps.
		shadowOf(Looper.getMainLooper()).idle();
		// The first tap sets check-in and the second sets check-out. midnight gives the matching
		// start-of-day millis for the same offsets.
		tap(activity, 3);
		tap(activity, 5);
		assertTrue(activity.isFinishing());
		assertEquals(midnight(3), model.getCheckDate().getCheckInMillis());
		assertEquals(midnight(5), model.getCheckDate().getCheckOutMillis());
		// Days 3 to 5 make two nights.
		assertTrue(model.getCheckTimeString().endsWith("共2晚"));
		// The new dates make the model reload its rooms, two of them for h1.
		await(() -> model.getRooms().size() == 2);
	}

	@Test
	public void theOrderFormSendsTheGuestWithTheOfferAndShowsTheOrder() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("name", "北京王府井示例酒店");
		bundle.putString("otatel", "010-55550101");
		// The offer is the first room's first offer, built from the fetched JSON. The total of 536
		// in data is the price the confirmation shows.
		Intent intent = new Intent(app, HotelBookingOrderFillActivity.class)
				.putExtra("HotelBookingActivity.HotelOta", new HotelRoom(hotel.getJSONArray("rooms").getJSONObject(0)).getHotelOtas().get(0))
				.putExtra("HotelBookingActivity.CheckInTime", "2026-12-20").putExtra("HotelBookingActivity.CheckOutTime", "2026-12-22")
				.putExtra("HotelBookingActivity.Days", 2).putExtra("HotelBookingActivity.HotelId", "h1")
				.putExtra("data", "{\"total\":536}").putExtra("bundle", bundle);
		HotelBookingOrderFillActivity activity = Robolectric.buildActivity(HotelBookingOrderFillActivity.class, intent).setup().get();
		assertEquals("2026-12-20 至 2026-12-22  共2晚", ((TextView) activity.findViewById(R.id.order_dates)).getText().toString());

		// With name and phone left empty, submitting only shows a toast.
		activity.findViewById(R.id.order_submit).performClick();
		await(() -> "请填写入住人姓名和手机号".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) activity.findViewById(R.id.order_name)).setText("李雷");
		((EditText) activity.findViewById(R.id.order_phone)).setText("13800000000");
		activity.findViewById(R.id.order_submit).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The order number is D followed by six digits. Passing message as the first argument
		// shows the real text if the match fails.
		assertTrue(message, message.matches("订单号：D\\d{6}\n总价：¥536"));
	}
}
