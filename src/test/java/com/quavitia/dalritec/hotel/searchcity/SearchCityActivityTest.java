/*
 * Drives the city picker. Its list is built from the located city, the stored last city, the hot
 * cities and every city sorted by pinyin. setUp empties the stored server lists so the shipped
 * list is used, and sets the last city. The tests check that the list's order and length, that a
 * tapped row returns its city with the result code 10001, that the side bar jumps to the touched
 * section, and how typing filters by name or pinyin. The last part stores a server list and checks
 * that it replaces the shipped one.
 */
package com.quavitia.dalritec.hotel.searchcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CityItem;
import unnamed.LastCityStore;
import unnamed.PhoneNumberProvider;

@RunWith(RobolectricTestRunner.class)
public class SearchCityActivityTest {

	@Before
	public void setUp() {
		// no stored server list: the shipped one is used
		PhoneNumberProvider.saveCityLists(Arrays.<CityItem>asList(), Arrays.<CityItem>asList(), 0);
		// This value is the last city, which appears second when a located city is given and first
		// when none is.
		LastCityStore.setLastCity("上海");
	}

	private static SearchCityActivity start(String located) {
		// The located city may be null, as in the later tests, and then no current-city row is
		// shown.
		Intent intent = new Intent().putExtra(SearchCityActivity.locationCityKey, located);
		SearchCityActivity a = Robolectric.buildActivity(SearchCityActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((CityItem) adapter.getItem(i)).getName());
		}
		return names;
	}

	private static void type(SearchCityActivity a, String text) {
		((EditText) a.findViewById(R.id.edittext_search)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsCurrentLastHotThenAllByPinyinAndReturnsTheTappedCity() {
		SearchCityActivity a = start("杭州");
		ListView list = (ListView) a.findViewById(R.id.city_list);
		List<String> names = names(list.getAdapter());
		// current, last, the six hot cities, then the twenty shipped ones by pinyin
		assertEquals(28, names.size());
		assertEquals(Arrays.asList("杭州", "上海"), names.subList(0, 2));
		assertTrue(names.subList(2, 8).containsAll(Arrays.asList("北京", "上海", "广州", "深圳", "杭州", "成都")));
		assertEquals(Arrays.asList("北京", "长沙", "成都", "重庆", "大连"), names.subList(8, 13));
		assertEquals("郑州", names.get(27));

		// Position 9 is the second city in pinyin order, right after position 8.
		list.performItemClick(null, 9, 9);
		assertEquals(10001, shadowOf(a).getResultCode());
		assertEquals("长沙", shadowOf(a).getResultIntent().getStringExtra(SearchCityActivity.citySelectedKey));
		assertTrue(a.isFinishing());
	}

	@Test
	public void sideBarJumpsToTheTouchedSection() {
		SearchCityActivity a = start(null);
		SideBar bar = (SideBar) a.findViewById(R.id.sideBar);
		ListView list = (ListView) a.findViewById(R.id.city_list);
		TextView hint = SearchCityActivity.getPositionText(a);
		// In the 500 px bar with 20 px rows, y 50 falls in row 2, the third label, and y 390 in
		// row 19, the twentieth. With no located city the list starts with the last city, so the
		// hot section begins at position 1.
		bar.layout(0, 0, 44, 500);
		// rows of 20 px: "热门" is the third label, "S" the twentieth
		touch(bar, 50);
		assertEquals("热门", hint.getText().toString());
		assertEquals(1, list.getFirstVisiblePosition());
		touch(bar, 390);
		assertEquals("S", hint.getText().toString());
		assertEquals("三亚", ((CityItem) list.getAdapter().getItem(list.getFirstVisiblePosition())).getName());
	}

	private static void touch(View view, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void typingFiltersByNameOrPinyinInTheShippedOrTheStoredList() {
		SearchCityActivity a = start(null);
		View matched = a.findViewById(R.id.matched_list_layout);
		ListView results = (ListView) a.findViewById(R.id.search_list);

		// "bei" matches by pinyin, and "上" below matches by name; clearing the text hides the
		// results and shows the full list again.
		type(a, "bei");
		assertEquals(View.VISIBLE, matched.getVisibility());
		assertEquals(Arrays.asList("北京"), names(results.getAdapter()));
		type(a, "上");
		assertEquals(Arrays.asList("上海"), names(results.getAdapter()));
		type(a, "");
		assertEquals(View.GONE, matched.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.city_list).getVisibility());
		// nothing matches: the whole list stays
		type(a, "v");
		assertEquals(View.GONE, matched.getVisibility());

		// the server's list, once stored, is searched in pinyin anywhere in it
		PhoneNumberProvider.saveCityLists(Arrays.asList(new CityItem("上海", "SHANGHAI", false),
				new CityItem("深圳", "SHENZHEN", false), new CityItem("三亚", "SANYA", false)),
				Arrays.asList(new CityItem("上海", "SHANGHAI", false)), System.currentTimeMillis());
		a = start(null);
		// The last city, the one stored hot city, then the three cities in pinyin order: SANYA,
		// SHANGHAI, SHENZHEN.
		assertEquals(Arrays.asList("上海", "上海", "三亚", "上海", "深圳"),
				names(((ListView) a.findViewById(R.id.city_list)).getAdapter()));
		// "h" occurs inside SHANGHAI and SHENZHEN but not in SANYA. Only the all-cities list is
		// searched, so Shanghai appears once.
		type(a, "h");
		results = (ListView) a.findViewById(R.id.search_list);
		assertEquals(Arrays.asList("上海", "深圳"), names(results.getAdapter()));
		results.performItemClick(null, 1, 1);
		assertEquals(10001, shadowOf(a).getResultCode());
		assertEquals("深圳", shadowOf(a).getResultIntent().getStringExtra(SearchCityActivity.citySelectedKey));
	}
}
