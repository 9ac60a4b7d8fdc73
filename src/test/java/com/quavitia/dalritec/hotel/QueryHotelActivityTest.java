/*
 * Exercises the home search page: choosing city, dates, price and keyword through child screens,
 * reuse of stored dates, behaviour driven by location, shaking, leaving with back, and first-start
 * setup. Every test runs against a stub API server started in setUp. Because the city, date, alert
 * and city-list stores are static, setUp resets them to a first-start state and tearDown clears
 * the stub location properties. Child screens are never really run. click() returns the intent the
 * page started, the test edits the filter it carried, and receiveResult feeds it back as that
 * screen's result would arrive. Date values are local midnights in seconds, built by midnight().
 */
package com.quavitia.dalritec.hotel;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;
import com.quavitia.dalritec.hotel.searchcity.SearchCityActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.ApiServer;
import unnamed.AppUtils;
import unnamed.CityItem;
import unnamed.HotelRecord;
import unnamed.LastCityStore;
import unnamed.PhoneNumberProvider;

@RunWith(RobolectricTestRunner.class)
public class QueryHotelActivityTest {

	/**
	 * A new server is started for each test in setUp and stopped in tearDown.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
		// the stores are static: start each test from a first start
		LastCityStore.setLastCity("");
		// The empty JSON object is loaded so no per-city data is left over from an earlier test.
		LastCityStore.load(null, new JSONObject());
		PhoneNumberProvider.saveDates("");
		// Alert state 1 keeps the shake tip hidden. The first-start test sets 0 to make it appear.
		PhoneNumberProvider.setAlertState(1);
		// Empty city lists are stamped with the current time here. The first-start test instead
		// stores time 0 and expects the lists to be fetched.
		PhoneNumberProvider.saveCityLists(Arrays.<CityItem>asList(), Arrays.<CityItem>asList(), System.currentTimeMillis());
	}

	@After
	public void tearDown() {
		server.stop();
		// These properties feed the stub location. Clearing them stops a later test from starting
		// already located.
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
		System.clearProperty("stub.location.city");
	}

	private static QueryHotelActivity start() {
		QueryHotelActivity a = Robolectric.buildActivity(QueryHotelActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static String text(QueryHotelActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when the click started nothing. Several tests assert this to show that the page
	 * asked a question or waited instead.
	 */
	private static Intent click(QueryHotelActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	private static long midnight(int daysFromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, daysFromToday);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// Gives local midnight a number of days from today, in whole seconds. For example,
		// midnight(0) is the start of today and midnight(-1) the start of yesterday. set() leaves
		// the milliseconds in place, and the integer division discards them.
		return c.getTimeInMillis() / 1000;
	}

	private static String monthDay(long seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000);
		// Calendar months are 0-based, so one is added to match the page's date label.
		return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
	}

	@Test
	public void searchesWithThePickedCityDatesPriceAndKeyword() throws Exception {
		QueryHotelActivity a = start();

		Intent city = click(a, R.id.checkin_city_button);
		assertEquals(SearchCityActivity.class.getName(), city.getComponent().getClassName());
		// The chosen city is stored asynchronously, so the test waits for the searched city before
		// going on.
		shadowOf(a).receiveResult(city, 10001, new Intent().putExtra(SearchCityActivity.citySelectedKey, "北京"));
		await(() -> "北京".equals(LastCityStore.getSearchedCity()));

		Intent dates = click(a, R.id.selectdate_checkin);
		assertEquals(SclCalendarActivity.class.getName(), dates.getComponent().getClassName());
		// The calendar screen receives the page's current filter. The test moves check-in to three
		// days out and check-out to five, and sends the result back with return_flag set.
		HotelFilter stay = dates.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		stay.setCheckInMillis(midnight(3));
		stay.setCheckOutMillis(midnight(5));
		shadowOf(a).receiveResult(dates, 2000, new Intent().putExtra(QueryHotelActivity.KEY_FILTER, stay).putExtra("return_flag", true));
		// The label now shows the new check-in day.
		assertEquals(monthDay(midnight(3)), text(a, R.id.month_day_text));

		Intent price = click(a, R.id.change_price_button);
		assertEquals(ChoosePriceActivity.class.getName(), price.getComponent().getClassName());
		HotelFilter priced = price.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		// The price range is a semicolon-separated pair. The star-level slot carries the label the
		// price button then shows.
		priced.setPriceRange("150;300");
		priced.setStarLevel("150-300元");
		shadowOf(a).receiveResult(price, 4001, new Intent().putExtra(QueryHotelActivity.hotelFilterKey, priced));
		assertEquals("150-300元", text(a, R.id.change_price_button));

		Intent keyword = click(a, R.id.change_keyword_button);
		assertEquals(ChooseKeywordActivity.class.getName(), keyword.getComponent().getClassName());
		HotelFilter typed = keyword.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		typed.setChannel("王府井");
		// The keyword comes back with is_changed_flag set, beside the filter whose channel holds
		// it.
		shadowOf(a).receiveResult(keyword, 3005, new Intent().putExtra(QueryHotelActivity.hotelFilterKey, typed)
				.putExtra("is_changed_flag", true));

		// The search intent carries the city, the keyword and the full filter.
		Intent search = click(a, R.id.gosearch_button);
		assertEquals(QueryHotelListResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("北京", search.getStringExtra(QueryHotelActivity.checkinCityKey));
		assertEquals("王府井", search.getStringExtra(QueryHotelActivity.keywordSearchKey));
		HotelFilter sent = search.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		assertEquals("150;300", sent.getPriceRange());
		assertEquals(midnight(3), sent.getCheckInMillis());
		assertEquals(midnight(5), sent.getCheckOutMillis());
		// Searching also saves the dates as "checkIn,checkOut" in seconds, the same format the
		// next test seeds.
		assertEquals(midnight(3) + "," + midnight(5), PhoneNumberProvider.getSavedDates());
	}

	@Test
	public void usesSavedDatesWhileValidElseTomorrowForOneNight() {
		// Stored dates two and five days out are still valid, so they are used unchanged: three
		// nights.
		PhoneNumberProvider.saveDates(midnight(2) + "," + midnight(5));
		QueryHotelActivity a = start();
		assertEquals(monthDay(midnight(2)), text(a, R.id.month_day_text));
		assertTrue(text(a, R.id.week_day_text).endsWith("共3晚"));

		// check-in passed, check-out not: from today
		PhoneNumberProvider.saveDates(midnight(-1) + "," + midnight(2));
		// A past check-in is replaced by today while the stored check-out stays, which gives two
		// nights.
		a = start();
		assertEquals(monthDay(midnight(0)), text(a, R.id.month_day_text));
		assertTrue(text(a, R.id.week_day_text).endsWith("共2晚"));

		// Both a stay wholly in the past and an unparseable value fall back to tomorrow for one
		// night. The saved value is the assertion message, so a failure names its case.
		for (String saved : new String[] { midnight(-3) + "," + midnight(-1), "none" }) {
			PhoneNumberProvider.saveDates(saved);
			a = start();
			assertEquals(saved, monthDay(midnight(1)), text(a, R.id.month_day_text));
			assertTrue(saved, text(a, R.id.week_day_text).endsWith("共1晚"));
		}
	}

	@Test
	public void filterOfACityNotSearchedWaitsForItsListsAndWithoutCityAsksForOne() throws Exception {
		QueryHotelActivity a = start();
		// no city yet: asks, and "选择城市" opens the city picker
		assertNull(click(a, R.id.change_price_button));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择城市：", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SearchCityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// the located city is shown; its lists are fetched before the keyword chooser opens
		System.setProperty("stub.location.latitude", "31.23");
		System.setProperty("stub.location.longitude", "121.47");
		System.setProperty("stub.location.city", "上海市");
		// With the properties set, requestLocation delivers a fix for the stub city to the page's
		// location client.
		QueryHotelActivity.getLocationClient(a).requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		// The located city name is shown without its trailing 市.
		assertEquals("上海", text(a, R.id.checkin_city_button));
		// The keyword chooser does not open at once. The page first fetches the located city's
		// lists and only then starts the chooser, which await waits for. The stub's lists hold one
		// subway landmark.
		assertNull(click(a, R.id.change_keyword_button));
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(ChooseKeywordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, LastCityStore.getSubwayLandmarks().size());

		// a city the server has no lists for: the user is told
		shadowOf(a).receiveResult(new Intent(a, SearchCityActivity.class), 10001,
				new Intent().putExtra(SearchCityActivity.citySelectedKey, "拉萨"));
		// For a city the server has no lists for, no chooser opens and a toast naming the city is
		// shown.
		assertNull(click(a, R.id.change_price_button));
		await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("拉萨"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void nearbyOpensWhenLocatedAndOnlineAlsoByShaking() {
		Context app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before start() so it exists when the page looks up its
		// sensors.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		QueryHotelActivity a = start();

		// not located: locates again, opens nothing
		assertNull(click(a, R.id.around_hotel_button));
		assertTrue(QueryHotelActivity.getLocationClient(a).isStarted());

		System.setProperty("stub.location.latitude", "39.91");
		System.setProperty("stub.location.longitude", "116.40");
		System.setProperty("stub.location.city", "北京市");
		QueryHotelActivity.getLocationClient(a).requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		// Once located, the nearby intent carries the shortened city, the coordinates, and
		// tomorrow's midnight as check-in.
		Intent around = click(a, R.id.around_hotel_button);
		assertEquals(AroundHotelActivity.class.getName(), around.getComponent().getClassName());
		assertEquals("北京", around.getStringExtra(QueryHotelActivity.checkinCityKey));
		assertEquals(39.91, around.getDoubleExtra("latitude_location", 0), 1e-9);
		assertEquals(116.40, around.getDoubleExtra("longitude_location", 0), 1e-9);
		assertEquals(midnight(1), around.getLongExtra("time_checkin", 0));

		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A reading of 25 on one axis is treated as a shake and opens the same nearby page.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 25f, 0f, 0f }).build());
		assertEquals(AroundHotelActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// With no active network, the button starts nothing and shows the network error toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(click(a, R.id.around_hotel_button));
		assertEquals(app.getString(R.string.error_network_state), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aClosedHomeScreenNoLongerHearsTheLocation() {
		ActivityController<QueryHotelActivity> home = Robolectric.buildActivity(QueryHotelActivity.class).setup();
		QueryHotelActivity a = home.get();
		// The page goes through pause, stop and destroy before any fix arrives. Only then is the
		// application's shared location client started with a stub location.
		home.pause().stop().destroy();
		System.setProperty("stub.location.latitude", "39.91");
		System.setProperty("stub.location.longitude", "116.40");
		System.setProperty("stub.location.city", "北京市");
		((TheApplication) RuntimeEnvironment.getApplication()).getLocationClient().start();
		shadowOf(Looper.getMainLooper()).idle();
		// The city button stays empty, so the destroyed page no longer receives location updates.
		assertEquals("", text(a, R.id.checkin_city_button));
	}

	@Test
	public void backHandsOverTheSearchRecordsAndAsksBeforeLeaving() throws Exception {
		// Seeds three records: two with the same city, keyword and dates that differ only in time,
		// and one with an empty city.
		HotelRecord search = new HotelRecord("北京", "王府井", midnight(1), midnight(2), 1L);
		PhoneNumberProvider.saveHotelRecords(Arrays.asList(search,
				new HotelRecord("北京", "王府井", midnight(1), midnight(2), 2L), new HotelRecord("", "x", 0, 0, 3L)));
		QueryHotelActivity a = start();

		// Returning true means back is consumed and the page does not close on its own.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(PhoneNumberProvider.getHotelRecords().isEmpty());
		// Back writes the records to search_records.txt and empties the in-memory list. Of the
		// three seeded records, only one line is written, carrying time 1.
		List<String> saved = Files.readAllLines(new File(a.getFilesDir(), "search_records.txt").toPath(), StandardCharsets.UTF_8);
		assertEquals(1, saved.size());
		assertEquals(1L, new JSONObject(saved.get(0)).getLong("time"));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定退出示例酒店？", shadowOf(dialog).getMessage().toString());
		assertFalse(a.isFinishing());
		// The page finishes only after the exit dialog's positive button.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void firstStartShowsTheShakeTipAndFetchesTheBaseData() throws Exception {
		// Alert state 0 and lists stamped with time 0 together make this a first start.
		PhoneNumberProvider.setAlertState(0);
		PhoneNumberProvider.saveCityLists(Arrays.<CityItem>asList(), Arrays.<CityItem>asList(), 0);
		QueryHotelActivity a = start();

		View tip = a.findViewById(R.id.alert_delete_layout);
		assertEquals(View.VISIBLE, tip.getVisibility());
		// Tapping the shake image hides the tip and records state 1, so the tip stays hidden on
		// later starts.
		a.findViewById(R.id.shake_iamge).performClick();
		assertEquals(View.GONE, tip.getVisibility());
		assertEquals(1, PhoneNumberProvider.getAlertState());

		// The base data arrives in the background. Once the lists exist and isDataReady is true,
		// the first hot city comes from the stub and the update time falls within the last minute.
		await(() -> PhoneNumberProvider.getCityList().size() > 0 && AppUtils.isDataReady());
		assertEquals("北京", PhoneNumberProvider.getHotCities().get(0).getName());
		assertTrue(System.currentTimeMillis() - PhoneNumberProvider.getLastUpdateTime() < 60000);
	}
}
