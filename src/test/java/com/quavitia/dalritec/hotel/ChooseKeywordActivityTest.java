/*
 * Tests the keyword and filter screen, which returns result code 3005 with the edited filter.
 * Before each test the search history is emptied and Beijing's lists are loaded; a test may then
 * load another city or history. type switches the screen into search mode and fills the box.
 * Suggestions come from the stub server, typed or tapped keywords are written into the history,
 * and the rows of the filter's other choices show or hide according to the city's lists.
 */
package com.quavitia.dalritec.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quavitia.dalritec.hotel.bean.HotelFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;
import unnamed.PhoneNumberProvider;

@RunWith(RobolectricTestRunner.class)
public class ChooseKeywordActivityTest {

	@Before
	public void setUp() throws Exception {
		// The history is set through a static call, so each test starts it empty and sees no
		// entries from the other tests.
		PhoneNumberProvider.setSearchHistory(new ArrayList<String>());
		ChooserTestData.loadCity("北京");
	}

	private static ChooseKeywordActivity start(HotelFilter filter) {
		Intent intent = ChooserTestData.intent(ChooseKeywordActivity.class, filter)
				.putExtra(QueryHotelActivity.checkinCityKey, "北京");
		return Robolectric.buildActivity(ChooseKeywordActivity.class, intent).setup().get();
	}

	/** Enters search mode and types the text. */
	private static EditText type(ChooseKeywordActivity a, String text) {
		a.findViewById(R.id.start_button).performClick();
		// The switch into search mode is posted, so the main looper must run before the search box
		// is used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		EditText box = (EditText) a.findViewById(R.id.edittext_search);
		box.setText(text);
		return box;
	}

	private static String label(ChooseKeywordActivity a, int id) {
		return ((Button) a.findViewById(id)).getText().toString();
	}

	@Test
	public void typedTextShowsSuggestionsAndATappedOneReturns3005() throws Exception {
		// Only the suggestion test needs the stub, so it starts and stops its own server.
		ApiServer server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
		try {
			ChooseKeywordActivity a = start(new HotelFilter());
			type(a, "王府井");
			final ListView list = (ListView) a.findViewById(R.id.manual_input_keylist);
			// Suggestions arrive from another thread; the wait lasts until the first row holds the
			// typed text.
			ChooserTestData.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
					&& String.valueOf(list.getAdapter().getItem(0)).contains("王府井"));
			String keyword = (String) list.getAdapter().getItem(0);

			list.performItemClick(null, 0, 0);
			assertEquals(3005, shadowOf(a).getResultCode());
			assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("is_changed_flag", false));
			assertEquals(keyword, ChooserTestData.result(a).getChannel());
			// The tapped suggestion becomes both the filter's channel and the newest history
			// entry.
			assertEquals(keyword, PhoneNumberProvider.getSearchHistory().get(0));
		} finally {
			server.stop();
		}
	}

	@Test
	public void searchModeShowsTheHistoryAndCancelLeavesIt() {
		PhoneNumberProvider.setSearchHistory(Arrays.asList("王府井", "国贸"));
		ChooseKeywordActivity a = start(new HotelFilter());
		a.findViewById(R.id.start_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertEquals(View.VISIBLE, a.findViewById(R.id.suggest_layout).getVisibility());
		// In search mode the history list replaces the filter rows, which become INVISIBLE.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.custom_select_layout).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.manual_input_keylist);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("王府井", list.getAdapter().getItem(0));
		assertEquals(2, list.getAdapter().getCount());

		((EditText) a.findViewById(R.id.edittext_search)).setText("国贸");
		a.findViewById(R.id.cancel_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.suggest_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.custom_select_layout).getVisibility());
		// On cancel the typed text is copied into the other search box, so it is not lost.
		assertEquals("国贸", ((EditText) a.findViewById(R.id.edittext_search_other)).getText().toString());
	}

	@Test
	public void historyKeepsTenNewestFirstWithoutRepeats() {
		List<String> history = new ArrayList<String>();
		// The history starts full with ten entries, newest first: k9 down to k0.
		for (int i = 9; i >= 0; i--) {
			history.add("k" + i);
		}
		PhoneNumberProvider.setSearchHistory(history);

		ChooseKeywordActivity a = start(new HotelFilter());
		type(a, "新关键词");
		// Confirming adds "新关键词" at the front and drops the oldest entry, k0, so the list stays at
		// ten.
		a.findViewById(R.id.ensure_button).performClick();
		assertEquals("新关键词", ChooserTestData.result(a).getChannel());

		ChooseKeywordActivity b = start(new HotelFilter());
		EditText box = type(b, "k5");
		// Pressing Enter, as a down and an up event, submits just as the confirm button does.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(3005, shadowOf(b).getResultCode());

		// k5 moves from the middle to the front with no second copy, and the rest keep their
		// order.
		assertEquals(Arrays.asList("k5", "新关键词", "k9", "k8", "k7", "k6", "k4", "k3", "k2", "k1"),
				PhoneNumberProvider.getSearchHistory());
	}

	@Test
	public void rowsOfEmptyListsHideAndOthersShowTheChoice() throws Exception {
		ChooserTestData.loadCity("上海");
		HotelFilter filter = new HotelFilter();
		filter.setHotelType("经济型");
		filter.setLocationType("外滩");
		ChooseKeywordActivity a = start(filter);

		// Shanghai has no price or brand lists, so those rows are GONE while the others show.
		assertEquals(View.GONE, a.findViewById(R.id.price_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.brand_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.star_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.area_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.facilities_layout).getVisibility());
		assertEquals("经济型", label(a, R.id.star_rated_button));
		assertEquals("外滩", label(a, R.id.buiness_area_button));
		assertEquals("不限", label(a, R.id.hotel_facilities_button));

		a.findViewById(R.id.star_rated_button).performClick();
		assertEquals(8002, shadowOf(a).getResultCode());
		// The star row finishes with result 8002 and flag_from "grade" instead of opening a
		// chooser itself.
		assertEquals("grade", shadowOf(a).getResultIntent().getStringExtra("flag_from"));
	}

	@Test
	public void withoutAFilterResetAndASearchStillReturnOne() {
		// A null filter extra still lets reset and search work and return a filter.
		ChooseKeywordActivity a = start(null);
		a.findViewById(R.id.key_reset_button).performClick();
		assertEquals("不限", label(a, R.id.star_rated_button));
		type(a, "王府井");
		a.findViewById(R.id.ensure_button).performClick();
		assertEquals(3005, shadowOf(a).getResultCode());
		assertEquals("王府井", ChooserTestData.result(a).getChannel());
	}

	@Test
	public void resetClearsTheChoiceAndReturnReportsIt() {
		HotelFilter filter = new HotelFilter();
		filter.setPriceRange("150;300");
		filter.setKeyword("3");
		filter.setHotelType("三星级/舒适");
		filter.setStartDate("wangfujing");
		filter.setLocationType("王府井");
		filter.setChannel("示例");
		ChooseKeywordActivity a = start(filter);
		assertEquals("三星级/舒适", label(a, R.id.star_rated_button));

		// Reset only changes the screen; it does not finish it, and return then reports the
		// change.
		a.findViewById(R.id.key_reset_button).performClick();
		assertEquals("不限", label(a, R.id.star_rated_button));
		assertEquals("不限", label(a, R.id.buiness_area_button));
		assertFalse(a.isFinishing());
		a.findViewById(R.id.return_button).performClick();

		assertEquals(3005, shadowOf(a).getResultCode());
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("is_changed_flag", false));
		HotelFilter back = ChooserTestData.result(a);
		assertEquals("", back.getKeyword());
		assertEquals("不限", back.getHotelType());
		assertEquals("", back.getStartDate());
		assertEquals("", back.getChannel());
		// Reset clears keyword, startDate and channel and sets hotelType back to "不限", but the
		// price range stays as it was.
		assertEquals("150;300", back.getPriceRange());
	}
}
