/*
 * Tests the generic single-choice list screen. Its rows come either from a list handed in through
 * the intent or from the loaded city's lists, chosen by flag_from. A tap returns at once, and the
 * return button sends back whichever row is checked. Each source has its own result code.
 */
package com.quavitia.dalritec.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChooseNewLandmarkActivityTest {

	@Test
	public void facilitiesHandedInTapReturns8006() throws Exception {
		ChooserTestData.loadCity("北京");
		ArrayList<NewLandmark> options = new ArrayList<NewLandmark>();
		options.add(new NewLandmark("不限", "", false));
		options.add(new NewLandmark("游泳池", "pool", false));
		// isFilterDataKey true makes the screen use the handed-in options and its title extra
		// instead of the city's lists.
		Intent intent = ChooserTestData.intent(ChooseNewLandmarkActivity.class, new HotelFilter())
				.putExtra("flag_from", "facilities").putExtra(QueryHotelActivity.headTitleKey, "酒店设施筛选")
				.putExtra(SiftListAndAroundActivty.isFilterDataKey, true)
				.putParcelableArrayListExtra(SiftListAndAroundActivty.filterDataKey, options);
		ChooseNewLandmarkActivity a = Robolectric.buildActivity(ChooseNewLandmarkActivity.class, intent).setup().get();

		ListView list = (ListView) a.findViewById(R.id.price_list);
		assertEquals("酒店设施筛选", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		// The filter starts empty, so the first row, "不限", is the one checked.
		assertTrue(((NewLandmark) list.getAdapter().getItem(0)).isSelected());

		list.performItemClick(null, 1, 1);
		assertEquals(8006, shadowOf(a).getResultCode());
		// The tapped option's code goes into brand and its title into payType.
		assertEquals("pool", ChooserTestData.result(a).getBrand());
		assertEquals("游泳池", ChooserTestData.result(a).getPayType());
	}

	@Test
	public void gradeFromCityListReturnsCheckedRowOnReturn() throws Exception {
		ChooserTestData.loadCity("北京");
		HotelFilter filter = new HotelFilter();
		filter.setHotelType("四星级/高档");
		ChooseNewLandmarkActivity a = Robolectric.buildActivity(ChooseNewLandmarkActivity.class,
				ChooserTestData.intent(ChooseNewLandmarkActivity.class, filter).putExtra("flag_from", "grade"))
				.setup().get();

		// With flag_from "grade" the rows come from Beijing's five grades.
		assertEquals(5, ((ListView) a.findViewById(R.id.price_list)).getAdapter().getCount());
		a.findViewById(R.id.return_button).performClick();
		assertEquals(8001, shadowOf(a).getResultCode());
		// Return sends back the checked row, which matches the filter's hotelType, with its code
		// "4" in keyword.
		assertEquals("4", ChooserTestData.result(a).getKeyword());
	}
}
