/*
 * Tests the two-list brand chooser with Beijing and Shanghai data loaded from the stub city file.
 * The left list holds brand groups and the right list holds the brands of the chosen group. The
 * test opens the chooser on the filter's current brand, switches groups, taps a brand and returns.
 * It then reads the result code and the filter sent back.
 */
package com.quavitia.dalritec.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChoooseHotelBrandActivityTest {

	private static NewLandmark item(ListView list, int position) {
		// Right-hand rows are NewLandmark items, with a title and a selected flag.
		return (NewLandmark) list.getAdapter().getItem(position);
	}

	@Test
	public void opensOnCurrentBrandAndReturnsTheOneTapped() throws Exception {
		ChooserTestData.loadCity("北京");
		HotelFilter filter = new HotelFilter();
		filter.setDistrict("shangrila");
		filter.setAreaType("香格里拉");
		ChoooseHotelBrandActivity a = Robolectric.buildActivity(ChoooseHotelBrandActivity.class,
				ChooserTestData.intent(ChoooseHotelBrandActivity.class, filter)).setup().get();
		// Lets work posted to the main looper during the first 100 ms run before the lists are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		ListView left = (ListView) a.findViewById(R.id.left_list);
		ListView right = (ListView) a.findViewById(R.id.right_list);
		assertEquals("经济连锁", left.getAdapter().getItem(0));
		assertEquals("高端品牌", left.getAdapter().getItem(1));
		// the group holding the current brand shows, the brand checked
		assertEquals("香格里拉", item(right, 1).getTitle());
		assertTrue(item(right, 1).isSelected());

		left.performItemClick(null, 0, 0);
		// Tapping the first group swaps the right list to that group's brands.
		assertEquals("汉庭", item(right, 2).getTitle());
		right.performItemClick(null, 2, 2);
		a.findViewById(R.id.return_button).performClick();

		assertEquals(6001, shadowOf(a).getResultCode());
		// The brand's code goes into district and its title into areaType.
		assertEquals("hanting", ChooserTestData.result(a).getDistrict());
		assertEquals("汉庭", ChooserTestData.result(a).getAreaType());
	}

	@Test
	public void cityWithoutBrandGroupsShowsEmptyLists() throws Exception {
		ChooserTestData.loadCity("上海");
		ChoooseHotelBrandActivity a = Robolectric.buildActivity(ChoooseHotelBrandActivity.class,
				ChooserTestData.intent(ChoooseHotelBrandActivity.class, new HotelFilter())).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		assertEquals(0, ((ListView) a.findViewById(R.id.left_list)).getAdapter().getCount());
		assertEquals(0, ((ListView) a.findViewById(R.id.right_list)).getAdapter().getCount());
		a.findViewById(R.id.return_button).performClick();
		assertEquals(6001, shadowOf(a).getResultCode());
		// With no brand groups and no choice made, return still sends 6001 with areaType "不限".
		assertEquals("不限", ChooserTestData.result(a).getAreaType());
	}
}
