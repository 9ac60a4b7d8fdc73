/*
 * Checks that the price chooser lists the city's price ranges, checks the one matching the
 * filter's current label, and finishes with result 4001 on a tap.
 */
package com.quavitia.dalritec.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.quavitia.dalritec.hotel.bean.HotelFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoosePriceActivityTest {

	@Test
	public void showsCityPricesCurrentCheckedAndTapReturnsIt() throws Exception {
		ChooserTestData.loadCity("北京");
		HotelFilter filter = new HotelFilter();
		filter.setStarLevel("150-300元");
		ChoosePriceActivity a = Robolectric.buildActivity(ChoosePriceActivity.class,
				ChooserTestData.intent(ChoosePriceActivity.class, filter)).setup().get();

		ListView list = (ListView) a.findViewById(R.id.price_list);
		assertEquals(5, list.getAdapter().getCount());
		// Row 2 is checked because its label equals the filter's starLevel "150-300元"; the other
		// rows are INVISIBLE.
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list)
				.findViewById(R.id.choose_item_check).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(3, null, list)
				.findViewById(R.id.choose_item_check).getVisibility());

		list.performItemClick(null, 3, 3);
		assertTrue(a.isFinishing());
		assertEquals(4001, shadowOf(a).getResultCode());
		// Row 3 comes back as a semicolon-separated range "300;600", with its label in starLevel.
		assertEquals("300;600", ChooserTestData.result(a).getPriceRange());
		assertEquals("300-600元", ChooserTestData.result(a).getStarLevel());
	}
}
