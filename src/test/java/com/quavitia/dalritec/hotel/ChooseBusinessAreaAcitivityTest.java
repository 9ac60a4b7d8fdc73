/*
 * Tests the business-area chooser with Beijing and Shanghai data. The test taps a kind button,
 * such as districts or subway, which fills either a flat list or an expandable list. Tapping a row
 * finishes the screen with result 5001 and a filter whose fields carry the chosen place.
 */
package com.quavitia.dalritec.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.quavitia.dalritec.hotel.bean.HotelFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseBusinessAreaAcitivityTest {

	/**
	 * Starts from an empty filter, so nothing is chosen beforehand.
	 */
	private static ChooseBusinessAreaAcitivity start() {
		return Robolectric.buildActivity(ChooseBusinessAreaAcitivity.class,
				ChooserTestData.intent(ChooseBusinessAreaAcitivity.class, new HotelFilter())).setup().get();
	}

	@Test
	public void districtTapSetsItAndReturns5001() throws Exception {
		ChooserTestData.loadCity("北京");
		ChooseBusinessAreaAcitivity a = start();

		a.findViewById(R.id.dirstrict_button).performClick();
		ListView list = (ListView) a.findViewById(R.id.context_list);
		// Beijing's stub data has three districts.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);

		assertEquals(5001, shadowOf(a).getResultCode());
		assertEquals("朝阳区", ChooserTestData.result(a).getLocationType());
		// The district's display name lands in locationType and its code in endDate.
		assertEquals("chaoyang", ChooserTestData.result(a).getEndDate());
	}

	@Test
	public void onlyTheCitysKindsShowAndAStationReturns5001() throws Exception {
		ChooserTestData.loadCity("上海");
		ChooseBusinessAreaAcitivity a = start();

		// Only the kinds that have data for Shanghai show; the others are GONE.
		assertEquals(View.VISIBLE, a.findViewById(R.id.circle_button).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.subway_button).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.hotarea_button).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.traffic_button).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.hospital_button).getVisibility());

		a.findViewById(R.id.subway_button).performClick();
		ExpandableListView lines = (ExpandableListView) a.findViewById(R.id.expandable_listview);
		assertEquals(View.VISIBLE, lines.getVisibility());
		lines.expandGroup(0);
		// Once group 0 is expanded, flat position 0 is its header and position 1 is its first
		// station.
		lines.performItemClick(null, 1, 1);

		assertEquals(5001, shadowOf(a).getResultCode());
		HotelFilter back = ChooserTestData.result(a);
		assertEquals("南京东路站", back.getLocationType());
		// The station's two coordinates come back as strings in tag and landmark.
		assertEquals("31.238", back.getTag());
		assertEquals("121.484", back.getLandmark());
	}
}
