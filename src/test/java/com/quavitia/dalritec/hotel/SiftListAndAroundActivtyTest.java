/*
 * Robolectric tests for the hotel filter screen, run against an API server started before each
 * test and stopped after, with Beijing's chooser data loaded first. Each test builds the screen
 * through start, which wraps a HotelFilter in an intent marked as coming from the hotel list with
 * a check-in city. It then clicks the screen's buttons and checks the chooser intents it opens,
 * the button labels, toasts and the result it finishes with. ChooserTestData.await polls until
 * background fetches settle, so assertions after it see the finished state.
 */
package com.quavitia.dalritec.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import unnamed.LastCityStore;

@RunWith(RobolectricTestRunner.class)
public class SiftListAndAroundActivtyTest {

	/**
	 * Toast text expected when the chosen filter matches no hotel; it is compared both while
	 * waiting and again after the ensure click.
	 */
	private static final String NO_MATCH = "没有符合筛选条件的酒店，请重新选择！";

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server at the app's configured base URL; tearDown stops it so the
		// next test can start a fresh one.
		server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
		// Only Beijing's lists are preloaded, so a screen opened for another city has to fetch its
		// own lists.
		ChooserTestData.loadCity("北京");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static SiftListAndAroundActivty start(String city, HotelFilter filter) {
		Intent intent = ChooserTestData.intent(SiftListAndAroundActivty.class, filter)
				.putExtra("flag_page", "hotel_list").putExtra("checkin_city", city);
		// setup() drives the activity through create, start and resume, so the views exist and the
		// initial filter is shown when this returns.
		return Robolectric.buildActivity(SiftListAndAroundActivty.class, intent).setup().get();
	}

	private static String label(SiftListAndAroundActivty a, int id) {
		return ((Button) a.findViewById(id)).getText().toString();
	}

	@Test
	public void fetchesMissingListsOfTheCityAndHidesItsEmptyRows() throws Exception {
		final SiftListAndAroundActivty a = start("上海", new HotelFilter());
		// The wait needs both conditions: the stored searched city becoming Shanghai shows the
		// fetch finished, and the brand row being hidden shows an empty list hid its row.
		ChooserTestData.await(() -> "上海".equals(LastCityStore.getSearchedCity())
				&& a.findViewById(R.id.brand_layout).getVisibility() == View.GONE);

		assertEquals(View.VISIBLE, a.findViewById(R.id.price_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.star_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.area_layout).getVisibility());
		assertEquals("自定义筛选", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
	}

	@Test
	public void aChoosersChoiceComesBackWithEnsure() {
		SiftListAndAroundActivty a = start("北京", new HotelFilter());
		a.findViewById(R.id.hotel_price_button).performClick();
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(ChoosePriceActivity.class.getName(), opened.getComponent().getClassName());

		// The chooser receives the screen's current filter as an extra; the test edits that copy
		// and hands it back as if the price chooser had been used.
		HotelFilter chosen = opened.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		chosen.setPriceRange("300;600");
		// The star-level field carries the text the price button shows once the result comes back.
		chosen.setStarLevel("300-600元");
		shadowOf(a).receiveResult(opened, 4001, new Intent().putExtra(QueryHotelActivity.hotelFilterKey, chosen));
		assertEquals("300-600元", label(a, R.id.hotel_price_button));

		a.findViewById(R.id.ensure_button).performClick();
		// Ensure finishes with result code 3000, a change flag set to true, and a filter whose
		// price range is the raw value set on the returned copy.
		assertEquals(3000, shadowOf(a).getResultCode());
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("is_change_shaixuanbg", false));
		assertEquals("300;600", ChooserTestData.result(a).getPriceRange());
	}

	@Test
	public void starBesideAnotherChoiceOpensWithTheGradesOfTheMatches() throws Exception {
		HotelFilter filter = new HotelFilter();
		filter.setPriceRange("0;150");
		filter.setStarLevel("150元以下");
		final SiftListAndAroundActivty a = start("北京", filter);
		// With a price already chosen, the star button first asks for the grades found among the
		// matching hotels, so the chooser opens only after a background call; hence the wait
		// below.
		a.findViewById(R.id.star_rated_button).performClick();

		// A one-element array lets the lambda keep the peeked intent for use after the wait;
		// peeking leaves it queued.
		final Intent[] opened = new Intent[1];
		ChooserTestData.await(() -> (opened[0] = shadowOf(a).peekNextStartedActivity()) != null);
		assertEquals(ChooseNewLandmarkActivity.class.getName(), opened[0].getComponent().getClassName());
		assertEquals("grade", opened[0].getStringExtra("flag_from"));
		assertTrue(opened[0].getBooleanExtra(SiftListAndAroundActivty.isFilterDataKey, false));
		List<String> grades = new ArrayList<String>();
		// Grades arrive as NewLandmark parcelables and only their titles are compared: the budget
		// grade must be offered and the luxury grade, with no match under this price, must not.
		for (NewLandmark grade : opened[0].<NewLandmark>getParcelableArrayListExtra(SiftListAndAroundActivty.filterDataKey)) {
			grades.add(grade.getTitle());
		}
		assertTrue(grades.contains("经济型"));
		assertFalse(grades.contains("五星级/豪华"));
	}

	@Test
	public void noMatchIsSaidAndTheFilterIsNotHandedBack() throws Exception {
		HotelFilter filter = new HotelFilter();
		filter.setPriceRange("0;100");
		final SiftListAndAroundActivty a = start("北京", filter);
		a.findViewById(R.id.hotel_facilities_button).performClick();
		ChooserTestData.await(() -> NO_MATCH.equals(ShadowToast.getTextOfLatestToast()));
		// Clearing recorded toasts makes the next check prove that ensure showed the message again
		// rather than finding the earlier one.
		ShadowToast.reset();

		a.findViewById(R.id.ensure_button).performClick();
		// While the filter has no match, ensure neither finishes the screen nor opens anything.
		assertFalse(a.isFinishing());
		assertEquals(NO_MATCH, ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void resetClearsTheChoice() {
		HotelFilter filter = new HotelFilter();
		filter.setPriceRange("150;300");
		filter.setStarLevel("150-300元");
		// District and area type are set as a pair; the brand button shows the area type.
		filter.setDistrict("rujia");
		filter.setAreaType("如家");
		SiftListAndAroundActivty a = start("北京", filter);
		assertEquals("如家", label(a, R.id.hotel_brand_button));

		// The title bar's right button resets every choice to the unrestricted label.
		a.findViewById(R.id.right_button).performClick();
		assertEquals("不限", label(a, R.id.hotel_brand_button));
		assertEquals("不限", label(a, R.id.hotel_price_button));
		a.findViewById(R.id.ensure_button).performClick();

		assertEquals(3000, shadowOf(a).getResultCode());
		// After reset, price range and district become empty strings while area type keeps the
		// unrestricted label text.
		assertEquals("", ChooserTestData.result(a).getPriceRange());
		assertEquals("", ChooserTestData.result(a).getDistrict());
		assertEquals("不限", ChooserTestData.result(a).getAreaType());
	}
}
