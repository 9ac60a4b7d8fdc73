/*
 * Robolectric tests for the hotel comment screen, run against an API server started and stopped
 * around each test. open starts the screen for a hotel id and waits until either the comment list
 * has loaded or the no-comment layout shows, so each test begins after the first request. The
 * tests check the rating block, paging through the own comments with the footer's more button, the
 * home button and the empty case.
 */
package com.quavitia.dalritec.hotel.activity.result;

import com.quavitia.dalritec.hotel.ChooserTestData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HotelCommentActivityTest {

	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static HotelCommentActivity open(String hotelId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelCommentActivity.class)
				.putExtra(QueryHotelDetailsActivity.EXTRA_HOTEL_ID, hotelId);
		final HotelCommentActivity activity = Robolectric.buildActivity(HotelCommentActivity.class, intent).setup().get();
		// The wait ends on either outcome, so hotels with and without comments both return.
		ChooserTestData.await(() -> HotelCommentActivity.getCommentList(activity) != null
				|| activity.findViewById(R.id.no_comment_layout).getVisibility() == View.VISIBLE);
		return activity;
	}

	@Test
	public void showsTheRatingAndFirstCommentsAndOpensTheReviewSite() throws Exception {
		HotelCommentActivity activity = open("h1");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_daodao_layout).getVisibility());
		// Hotel h1 has a rating of 5 and 12 reviews, of which 5 appear in the first list.
		assertEquals(5f, ((RatingBar) activity.findViewById(R.id.daodao_star_grade)).getRating(), 0f);
		assertEquals("12条点评", ((TextView) activity.findViewById(R.id.good_comment_amount)).getText().toString());
		assertEquals("来自12条到到网旅行者的点评", ((TextView) activity.findViewById(R.id.sum_comment_text)).getText().toString());
		assertEquals(5, ((ListView) activity.findViewById(R.id.daodao_comment_listview)).getAdapter().getCount());

		activity.findViewById(R.id.check_all_comment_daodao).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowOtaBookActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("flag_daodao", page.getStringExtra(ShowOtaBookActivity.FLAG_EXTRA));
		// The review page address is the server's base URL plus the hotel id as a query parameter.
		assertEquals(server.baseUrl + "files/review.html?hotel=h1", page.getStringExtra(QueryHotelDetailsActivity.bookUrlKey));
	}

	@Test
	public void theMoreButtonLoadsPageAfterPageUntilTheLast() throws Exception {
		final HotelCommentActivity activity = open("h1");
		final ListView mine = HotelCommentActivity.getMineListView(activity);
		// While more pages remain, the own list carries one footer holding the more button.
		assertEquals(1, mine.getFooterViewsCount());
		// Pages 2 and 3 are requested in turn, and each wait checks the loaded page number so the
		// next click does not overlap the previous request.
		for (int page = 2; page <= 3; page++) {
			final int expected = page;
			HotelCommentActivity.getMoreView(activity).findViewById(R.id.ButtonListMore).performClick();
			ChooserTestData.await(() -> HotelCommentActivity.getCommentList(activity).getPage() == expected);
		}
		// After page 3 the list holds 7 entries, the footer is removed and the more-comment text
		// shows.
		assertEquals(7, HotelCommentActivity.getMineAdapter(activity).getCount());
		assertEquals(0, mine.getFooterViewsCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.more_comment_text).getVisibility());
	}

	@Test
	public void theHomeButtonClosesTheScreensAboveHomeButNotHome() throws Exception {
		Activity home = Robolectric.buildActivity(QueryHotelActivity.class).get();
		((TheApplication) RuntimeEnvironment.getApplication()).getActivities().add(home);
		HotelCommentActivity activity = open("h1");
		activity.findViewById(R.id.right_button).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void aHotelWithoutCommentsShowsNoneYet() throws Exception {
		HotelCommentActivity activity = open("h4");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_comment_layout).getVisibility());
		// With no comments the scroll view becomes INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.allcomment_scrollview).getVisibility());
	}
}
