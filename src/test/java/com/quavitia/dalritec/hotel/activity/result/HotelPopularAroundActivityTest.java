/*
 * Tests the nearby-hotels screen. The first test borrows QueryHotelDetailsActivityTest.load to
 * fetch h1's recommended hotels from the stub server and stops the server right away, because the
 * screen only renders the list it receives. It then checks one row's rendering and the detail
 * intent sent when that row is tapped. The second test places a home activity in the application's
 * activity list and checks that the title-bar button finishes this screen while leaving home
 * running.
 */
package com.quavitia.dalritec.hotel.activity.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.Hotel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HotelPopularAroundActivityTest {

	@Test
	public void listsTheNearbyHotelsAndOpensTheOneTapped() throws Exception {
		ApiServer server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
		ArrayList<Hotel> nearby;
		try {
			// Only this call needs the server; the finally block stops it before the activity is
			// built, so the screen works purely from the extras.
			nearby = QueryHotelDetailsActivityTest.load(server, "h1").getRecommendHotels();
		} finally {
			server.stop();
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelPopularAroundActivity.class)
				.putParcelableArrayListExtra(QueryHotelDetailsActivity.recommendKey, nearby)
				.putExtra(QueryHotelActivity.hotelFilterKey, QueryHotelDetailsActivityTest.filter(1));
		HotelPopularAroundActivity activity = Robolectric.buildActivity(HotelPopularAroundActivity.class, intent)
				.setup().get();
		ListView list = (ListView) activity.findViewById(R.id.recommend_list);
		// Asking the adapter directly builds row 1, the second recommended hotel, without waiting
		// for a layout pass.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("北京国贸示例大酒店", ((TextView) row.findViewById(R.id.popular_hotel_name)).getText().toString());
		// The price text joins the currency sign, the starting price and the "起" suffix.
		assertEquals("￥888起", ((TextView) row.findViewById(R.id.popular_hotel_price)).getText().toString());

		// Tapping position 1 must open the detail page for the same hotel. That hotel travels in
		// hotelItemExtra, whose name field holds the id "h2".
		list.performItemClick(row, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(QueryHotelDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("h2", ((Hotel) detail.getParcelableExtra(QueryHotelListResultActivity.hotelItemExtra)).name);
	}

	@Test
	public void theHomeButtonClosesTheScreensAboveHomeButNotHome() {
		// get() without setup() only creates the activity object; it is then registered in the
		// application's activity list by hand, so it counts as the screen below.
		Activity home = Robolectric.buildActivity(QueryHotelActivity.class).get();
		((TheApplication) RuntimeEnvironment.getApplication()).getActivities().add(home);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelPopularAroundActivity.class)
				.putParcelableArrayListExtra(QueryHotelDetailsActivity.recommendKey, new ArrayList<Hotel>());
		HotelPopularAroundActivity activity = Robolectric.buildActivity(HotelPopularAroundActivity.class, intent)
				.setup().get();
		activity.findViewById(R.id.right_button).performClick();
		assertTrue(activity.isFinishing());
		// The button closes the screens above home but must leave home itself open.
		assertFalse(home.isFinishing());
	}
}
