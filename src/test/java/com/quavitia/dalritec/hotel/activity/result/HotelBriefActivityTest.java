/*
 * Robolectric test for the hotel brief screen. It loads a HotelDetail for hotel h1 through the
 * detail screen's test helper while the API server runs, then opens the brief screen with that
 * detail and its first room's default room type. Two unstarted activities are added to the
 * application's activity list so the home button's effect on each can be checked.
 */
package com.quavitia.dalritec.hotel.activity.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.HotelDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HotelBriefActivityTest {

	@Test
	public void showsTheSectionsHidesEmptyOnesCallsForTheDefaultRoomAndGoesHome() throws Exception {
		TheApplication app = (TheApplication) RuntimeEnvironment.getApplication();
		ApiServer server = ApiServer.start(app.getString(R.string.api_base_url));
		HotelDetail detail;
		try {
			// The server runs only for this load and is stopped before the brief screen opens.
			detail = QueryHotelDetailsActivityTest.load(server, "h1").getHotelDetail();
		} finally {
			server.stop();
		}
		// Built but never set up: they only need to sit in the list and record finish calls.
		Activity home = Robolectric.buildActivity(QueryHotelActivity.class).get();
		Activity details = Robolectric.buildActivity(QueryHotelDetailsActivity.class).get();
		app.getActivities().add(home);
		app.getActivities().add(details);
		Intent intent = new Intent(app, HotelBriefActivity.class).putExtra("hoteldetails_item", detail)
				.putExtra(QueryHotelDetailsActivity.EXTRA_DEFAULT_ROOM, detail.rooms.get(0).getDefaultRoomType());
		HotelBriefActivity activity = Robolectric.buildActivity(HotelBriefActivity.class, intent).setup().get();

		assertEquals("北京王府井示例酒店", ((TextView) activity.findViewById(R.id.hotel_name)).getText().toString());
		assertEquals("王府井商圈，东城区", ((TextView) activity.findViewById(R.id.around_message)).getText().toString());
		assertEquals("距地铁站步行5分钟", ((TextView) activity.findViewById(R.id.traffic_message)).getText().toString());
		// Facility icons show only for features the detail has, and empty sections such as opening
		// and decoration are hidden.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.internet_pic).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bigbedroom_pic).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.park_pic).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.open_decoration_layout).getVisibility());
		// The price shown is the default room's, passed in as an extra.
		assertEquals("268", ((TextView) activity.findViewById(R.id.price_text)).getText().toString());

		activity.findViewById(R.id.call_layout).performClick();
		// The looper is idled before and after the dialog so posted work runs; confirming dials
		// the hotel's number as a tel: URI.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tel:01055550101", shadowOf(activity).getNextStartedActivity().getDataString());

		// The home button finishes this screen and the detail screen but leaves home running.
		activity.findViewById(R.id.right_button).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(details.isFinishing());
		assertFalse(home.isFinishing());
	}
}
