/*
 * Drives the hotel map screen from start to finish. Hotel details are fetched from a local stub
 * server and passed in as extras, together with the first room's default room type. The test then
 * checks the price label and taps just above the single map pin to raise the hotel name flag. Next
 * it confirms the call dialog so a dial intent starts, and last it taps the info button, which
 * finishes the screen.
 */
package com.quavitia.dalritec.hotel.activity.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.bean.HotelDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShowAddressMapActivityTest {

	@Test
	public void pinsTheHotelShowsItsFlagOnATapAndCallsForTheDefaultRoom() throws Exception {
		// The server is only needed while the detail is loaded; the finally block shuts it down
		// even when loading throws, before the activity is built.
		ApiServer server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
		HotelDetail detail;
		try {
			detail = QueryHotelDetailsActivityTest.load(server, "h6").getHotelDetail();
		} finally {
			server.stop();
		}
		// Both extras come from the loaded detail, so the expected price and name depend on what
		// the stub server returns for "h6".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowAddressMapActivity.class)
				.putExtra("hoteldetails_item", detail)
				.putExtra(QueryHotelDetailsActivity.EXTRA_DEFAULT_ROOM, detail.rooms.get(0).getDefaultRoomType());
		ShowAddressMapActivity activity = Robolectric.buildActivity(ShowAddressMapActivity.class, intent).setup().get();
		assertEquals("680", ((TextView) activity.findViewById(R.id.price_text)).getText().toString());

		MapView map = (MapView) activity.findViewById(R.id.address_map_view);
		assertEquals(1, map.getOverlays().size());
		// The hotel's latitude and longitude are rebuilt as integer microdegrees for GeoPoint (a
		// latitude of 31.2 becomes 31200000) and projected to screen pixels so the tap lands on
		// the pin.
		Point pin = map.getProjection().toPixels(new GeoPoint((int) (detail.latitude * 1E6), (int) (detail.longitude * 1E6)), null);
		long now = SystemClock.uptimeMillis();
		// The tap lands 5 px above the projected point; a down and an up 50 ms apart form one
		// short tap rather than a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x, pin.y - 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pin.x, pin.y - 5, 0));
		View flag = map.findViewById(R.id.map_hotel_name);
		assertEquals("上海外滩示例酒店", ((TextView) flag).getText().toString());
		// The flag counts as shown when the view two levels above the name text is visible.
		assertEquals(View.VISIBLE, ((View) flag.getParent().getParent()).getVisibility());

		activity.findViewById(R.id.call_layout).performClick();
		// The dialog appears through the main looper, so the looper is idled before the dialog is
		// read and again after the confirm so the dial intent is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tel:01055550101", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.hotel_go_info).performClick();
		assertTrue(activity.isFinishing());
	}
}
