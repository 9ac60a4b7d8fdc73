/*
 * Robolectric tests for the hotel search result list, each against a fresh stub server. open
 * starts the list the way the home page's search does. loaded and reload wait for background
 * answers by watching the activity's PageLoader, which is replaced when an answer is handled. ids
 * flattens the adapter's hotels into a comma-joined string of ids, so each ordering check is one
 * string comparison. The tests cover sorting, paging by footer and by pulling up, distance bands
 * around a point, keyword search with suggestions, hotels returned from the map, and starting from
 * a link with or without dates.
 */
package com.quavitia.dalritec.hotel.activity.result;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.ShowMapActivity;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import stubserver.ApiServer;
import unnamed.HotelListAdapter;
import unnamed.PageLoader;

@RunWith(RobolectricTestRunner.class)
public class QueryHotelListResultActivityTest {

	/** 2030-01-01 00:00 UTC, in seconds as the filter holds it. */
	static final long CHECK_IN = 1893456000L;

	/**
	 * A new server per test also matters because the paging test appends hotels to server.data;
	 * that data is not carried into other tests.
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

	/**
	 * One night: check-out is 86400 seconds after check-in.
	 */
	static HotelFilter filter() {
		HotelFilter filter = new HotelFilter();
		filter.setCheckInMillis(CHECK_IN);
		filter.setCheckOutMillis(CHECK_IN + 86400L);
		return filter;
	}

	/** Opens the list as the home page's search does and waits for the first answer. */
	static QueryHotelListResultActivity open(String city, HotelFilter filter) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryHotelListResultActivity.class)
				.putExtra(QueryHotelActivity.checkinCityKey, city)
				.putExtra(QueryHotelActivity.hotelFilterKey, filter);
		return loaded(Robolectric.buildActivity(QueryHotelListResultActivity.class, intent).setup().get());
	}

	static QueryHotelListResultActivity loaded(final QueryHotelListResultActivity a) throws InterruptedException {
		// A non-null PageLoader is taken as the sign that the first answer has been handled.
		await(() -> QueryHotelListResultActivity.getPageLoader(a) != null);
		return a;
	}

	/** Waits for the next answer after an action. */
	static void reload(final QueryHotelListResultActivity a, Runnable action) throws InterruptedException {
		// The wait below compares by identity: it ends only once the activity holds a different
		// PageLoader object than before the action.
		final PageLoader before = QueryHotelListResultActivity.getPageLoader(a);
		action.run();
		// Idling the main looper by 300 ms first lets delayed work posted by the click run, so the
		// new request is actually sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		await(() -> QueryHotelListResultActivity.getPageLoader(a) != before);
	}

	static String ids(QueryHotelListResultActivity a) {
		HotelListAdapter adapter = QueryHotelListResultActivity.getHotelAdapter(a);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The separator goes before every id but the first, so five hotels give
			// "h1,h2,h3,h4,h5" with no trailing comma.
			sb.append(i == 0 ? "" : ",").append(adapter.getHotel(i).name);
		}
		return sb.toString();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void listsTheCityHotelsAndOpensOneTapped() throws Exception {
		QueryHotelListResultActivity a = open("北京", filter());
		assertEquals("北京酒店", text(a.findViewById(R.id.text_title)));
		assertEquals("1晚", text(a.findViewById(R.id.days_text)));
		assertEquals("h1,h2,h3,h4,h5", ids(a));
		assertEquals("北京王府井示例酒店", QueryHotelListResultActivity.getHotelAdapter(a).getHotel(0).address);
		assertEquals("三星级", QueryHotelListResultActivity.getHotelAdapter(a).getHotel(0).starLevel);
		// The city's five hotels fit in one page, so nothing more can be loaded and no footer is
		// attached.
		assertFalse(QueryHotelListResultActivity.getPageLoader(a).hasMore());
		assertEquals(0, QueryHotelListResultActivity.getHotelListView(a).getFooterViewsCount());

		// Position 1 is the second hotel, h2, so no header view sits before the rows.
		QueryHotelListResultActivity.getHotelListView(a).performItemClick(null, 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(QueryHotelDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("h2", ((Hotel) detail.getParcelableExtra(QueryHotelListResultActivity.hotelItemExtra)).name);

		a.findViewById(R.id.left_button).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowMapActivity.class.getName(), map.getComponent().getClassName());
		// The map receives every loaded hotel under the extra key spelled "hotle_list", the key
		// the activity uses.
		assertEquals(5, map.getParcelableArrayListExtra("hotle_list").size());
	}

	@Test
	public void sortsByPriceBothWaysByPraiseAndBackByRecommendation() throws Exception {
		final QueryHotelListResultActivity a = open("北京", filter());
		// The first click sorts one way by price and the second reverses it; the two expected
		// orders are exact reverses of each other. The praise button behaves the same way.
		reload(a, () -> a.findViewById(R.id.select_price_button).performClick());
		assertEquals("h3,h5,h1,h4,h2", ids(a));
		reload(a, () -> a.findViewById(R.id.select_price_button).performClick());
		assertEquals("h2,h4,h1,h5,h3", ids(a));
		reload(a, () -> a.findViewById(R.id.select_praise_button).performClick());
		assertEquals("h2,h1,h4,h3,h5", ids(a));
		reload(a, () -> a.findViewById(R.id.select_praise_button).performClick());
		assertEquals("h5,h3,h4,h1,h2", ids(a));
		reload(a, () -> a.findViewById(R.id.recomment_button).performClick());
		// Recommendation order is the city's default order, the same as on first load.
		assertEquals("h1,h2,h3,h4,h5", ids(a));
	}

	@Test
	public void pagesByTheFooterAndByPullingUpUntilTheLastPage() throws Exception {
		JSONArray hotels = server.data.getJSONArray("hotels");
		// Thirty-two hotels in a city of their own, priced 100 + i, so paging can be checked apart
		// from the stub's regular data.
		for (int i = 0; i < 32; i++) {
			hotels.put(new JSONObject().put("id", "t" + i).put("city", "测试").put("name", "测试酒店" + i)
					.put("la", 30).put("lo", 120).put("price", 100 + i).put("star", "2").put("score", 80));
		}
		final QueryHotelListResultActivity a = open("测试", filter());
		final ListView list = QueryHotelListResultActivity.getHotelListView(a);
		// The first page holds 15 hotels, and a footer button offers more.
		assertEquals(15, QueryHotelListResultActivity.getHotelAdapter(a).getCount());
		assertEquals("查看更多酒店", text(QueryHotelListResultActivity.getMoreButton(a)));
		assertEquals(1, list.getFooterViewsCount());

		reload(a, () -> QueryHotelListResultActivity.getMoreButton(a).performClick());
		// Second page: 15 + 15 = 30, and hasMore is still true because two hotels remain.
		assertEquals(30, QueryHotelListResultActivity.getHotelAdapter(a).getCount());
		assertEquals(30, QueryHotelListResultActivity.getHotels(a).size());
		assertTrue(QueryHotelListResultActivity.getPageLoader(a).hasMore());

		// Passing true takes the pull-up path. The third page brings the last two hotels (30 + 2 =
		// 32), after which hasMore turns false and the footer is removed.
		reload(a, () -> QueryHotelListResultActivity.requestHotelsStatic(a, true));
		assertEquals(32, QueryHotelListResultActivity.getHotelAdapter(a).getCount());
		assertEquals("t31", QueryHotelListResultActivity.getHotelAdapter(a).getHotel(31).name);
		assertFalse(QueryHotelListResultActivity.getPageLoader(a).hasMore());
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void aPriceSortAroundAPointGoesOutBandByBand() throws Exception {
		HotelFilter filter = filter();
		filter.setHotelId("王府井");
		// The point's name goes in hotelId and its coordinates in tag and landmark; 39.915 is also
		// h1's latitude in the detail-page test.
		filter.setTag("39.915");
		filter.setLandmark("116.411");
		final QueryHotelListResultActivity a = open("北京", filter);
		// The default sort around the point lists all five hotels at once, with no footer.
		assertEquals("h1,h4,h5,h2,h3", ids(a));
		assertEquals(0, QueryHotelListResultActivity.getHotelListView(a).getFooterViewsCount());

		// A price sort around the point loads only the nearest band, which holds h1 alone, and
		// offers the next band in the footer.
		reload(a, () -> a.findViewById(R.id.select_price_button).performClick());
		assertEquals("h1", ids(a));
		assertEquals("查看1-3公里数据", text(QueryHotelListResultActivity.getMoreButton(a)));
		reload(a, () -> QueryHotelListResultActivity.getMoreButton(a).performClick());
		// Each footer click appends the next band's hotels to those already shown. The labels show
		// the bands overlap: 1-3, then 2-4.
		assertEquals("h1,h4", ids(a));
		assertEquals("查看2-4公里数据", text(QueryHotelListResultActivity.getMoreButton(a)));
		reload(a, () -> QueryHotelListResultActivity.getMoreButton(a).performClick());
		assertEquals("h1,h4,h5", ids(a));
		reload(a, () -> QueryHotelListResultActivity.getMoreButton(a).performClick());
		assertEquals("h1,h4,h5,h2", ids(a));
		assertEquals("查看4-5公里数据", text(QueryHotelListResultActivity.getMoreButton(a)));
		// The last band adds nothing new, and the footer is removed because no band is left.
		reload(a, () -> QueryHotelListResultActivity.getMoreButton(a).performClick());
		assertEquals("h1,h4,h5,h2", ids(a));
		assertEquals(0, QueryHotelListResultActivity.getHotelListView(a).getFooterViewsCount());
	}

	@Test
	public void anEmptyFirstBandOffersTheNextBand() throws Exception {
		HotelFilter filter = filter();
		filter.setHotelId("标记位置");
		filter.setTag("39.915");
		// The point lies farther east, so the nearest band is empty.
		filter.setLandmark("116.425");
		final QueryHotelListResultActivity a = open("北京", filter);
		reload(a, () -> a.findViewById(R.id.select_price_button).performClick());
		assertEquals("", ids(a));
		// Even with no hotels, the no-hotel layout stays hidden because another band is still
		// offered.
		assertEquals(View.GONE, a.findViewById(R.id.no_hotel_layout).getVisibility());
		assertEquals("查看1-3公里数据", text(QueryHotelListResultActivity.getMoreButton(a)));
		reload(a, () -> QueryHotelListResultActivity.getMoreButton(a).performClick());
		// The next band returns four hotels in its own price order.
		assertEquals("h5,h1,h4,h2", ids(a));
	}

	@Test
	public void aSearchWithNoMatchShowsTheSuggestedHotelsAndAMatchingOneListsIt() throws Exception {
		final QueryHotelListResultActivity a = open("北京", filter());
		// start_button opens the search box; typing fetches suggestions in the background, hence
		// the wait.
		a.findViewById(R.id.start_button).performClick();
		final EditText search = (EditText) a.findViewById(R.id.edittext_search);
		search.setText("国贸");
		await(() -> QueryHotelListResultActivity.getListAdapter(a).getCount() > 0);
		assertEquals("北京国贸示例大酒店", QueryHotelListResultActivity.getListAdapter(a).getItem(0));

		search.setText("没有这家");
		// A keyword with no match shows the no-hotel layout and hides the result list. A list of
		// five suggested hotels is shown in its place.
		reload(a, () -> a.findViewById(R.id.ensure_button).performClick());
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_hotel_layout).getVisibility());
		assertEquals(View.GONE, QueryHotelListResultActivity.getHotelListView(a).getVisibility());
		ListView suggested = QueryHotelListResultActivity.getNoHotelListView(a);
		assertEquals(View.VISIBLE, suggested.getVisibility());
		assertEquals(5, suggested.getAdapter().getCount());
		// Tapping suggestion 0 opens h1's detail page, passing the hotel in hotelItemExtra.
		suggested.performItemClick(null, 0, 0);
		assertEquals("h1", ((Hotel) shadowOf(a).getNextStartedActivity()
				.getParcelableExtra(QueryHotelListResultActivity.hotelItemExtra)).name);

		// Setting the keywords by hand puts "王府井" at position 0. Tapping it runs the search,
		// stores the keyword as the filter's channel, hides no_list_scroll, and puts the keyword
		// first in the saved search history.
		QueryHotelListResultActivity.getListAdapter(a).setKeywords(java.util.Arrays.asList("王府井"));
		reload(a, () -> QueryHotelListResultActivity.getSearchSuggestList(a).performItemClick(null, 0, 0));
		assertEquals("h1,h4", ids(a));
		assertEquals("王府井", QueryHotelListResultActivity.getFilter(a).getChannel());
		assertEquals(View.GONE, a.findViewById(R.id.no_list_scroll).getVisibility());
		assertEquals("王府井", unnamed.PhoneNumberProvider.getSearchKeywords().get(0));
	}

	@Test
	public void takesTheMapsHotelsBack() throws Exception {
		QueryHotelListResultActivity a = open("北京", filter());
		Hotel hotel = new Hotel();
		hotel.name = "h4";
		hotel.address = "北京天安门示例宾馆";
		ArrayList<Hotel> list = new ArrayList<Hotel>();
		list.add(hotel);
		HotelFilter filter = filter();
		filter.setLocationType("标记位置");
		Intent data = new Intent().putExtra(QueryHotelActivity.hotelFilterKey, filter)
				.putExtra("location_city", "北京").putParcelableArrayListExtra("location_list", list);
		a.findViewById(R.id.left_button).performClick();
		// The result is delivered against the intent the map button started. The list then shows
		// exactly the hotels returned, and the filter takes their location type.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 3334, data);
		assertEquals("h4", ids(a));
		assertEquals("标记位置", QueryHotelListResultActivity.getFilter(a).getLocationType());

		a.findViewById(R.id.select_custom).performClick();
		// The filter sent by select_custom carries "不限" as its location type, not the "标记位置" just
		// received from the map.
		HotelFilter sent = shadowOf(a).getNextStartedActivity().getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		assertEquals("不限", sent.getLocationType());
	}

	@Test
	public void startsFromALinkWithCityAndDates() throws Exception {
		// The link carries a percent-encoded city and check-in and check-out times in seconds, two
		// nights apart.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dalritechotel://hotellist?city=%E4%B8%8A%E6%B5%B7"
				+ "&checkintime=" + CHECK_IN + "&checkouttime=" + (CHECK_IN + 2 * 86400L)));
		// Limiting resolution to this package checks that the manifest routes this scheme and host
		// to the list activity.
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(QueryHotelListResultActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// The explicit class lets Robolectric build the activity from the same link intent.
		intent.setClass(RuntimeEnvironment.getApplication(), QueryHotelListResultActivity.class);
		QueryHotelListResultActivity a = loaded(
				Robolectric.buildActivity(QueryHotelListResultActivity.class, intent).setup().get());
		assertEquals("上海酒店", text(a.findViewById(R.id.text_title)));
		assertEquals("2晚", text(a.findViewById(R.id.days_text)));
		assertEquals("h6,h7", ids(a));
	}

	@Test
	public void aLinkWithoutDatesSearchesFromTomorrowForOneNight() throws Exception {
		// Without dates, the list searches from tomorrow for one night.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dalritechotel://hotellist?city=%E4%B8%8A%E6%B5%B7"))
				.setClass(RuntimeEnvironment.getApplication(), QueryHotelListResultActivity.class);
		QueryHotelListResultActivity a = loaded(
				Robolectric.buildActivity(QueryHotelListResultActivity.class, intent).setup().get());
		assertEquals("1晚", text(a.findViewById(R.id.days_text)));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// Calendar.MONTH is zero-based, hence the +1 before "月"; the day is followed by a space
		// and then further text.
		assertTrue(text(a.findViewById(R.id.calendar_checkin_text)).startsWith(
				(tomorrow.get(Calendar.MONTH) + 1) + "月" + tomorrow.get(Calendar.DAY_OF_MONTH) + " "));
		assertEquals("h6,h7", ids(a));
	}
}
