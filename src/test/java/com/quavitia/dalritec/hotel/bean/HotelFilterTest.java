/*
 * Checks that a HotelFilter put into a Bundle, written to a Parcel and read back keeps its
 * keyword, price range, brand, hotel id and both times. It also checks that a star level never set
 * comes back as the filter's starting value.
 */
package com.quavitia.dalritec.hotel.bean;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelFilterTest {

	@Test
	public void filterSurvivesAParcelRoundTrip() {
		HotelFilter filter = new HotelFilter();
		filter.setKeyword("西单");
		filter.setPriceRange("150-300");
		filter.setBrand("如家");
		filter.setHotelId("h42");
		filter.setCheckInMillis(1700000000L);
		filter.setCheckOutMillis(1700086400L);
		Bundle in = new Bundle();
		in.putParcelable("hotelfilter_select", filter);

		// Marshalled and read back as screens do with intent extras.
		android.os.Parcel parcel = android.os.Parcel.obtain();
		in.writeToParcel(parcel, 0);
		// The read position is rewound to the first byte written, and readBundle is given the
		// filter's class loader so the parcelable can be rebuilt.
		parcel.setDataPosition(0);
		Bundle out = parcel.readBundle(HotelFilter.class.getClassLoader());
		parcel.recycle();
		HotelFilter copy = out.getParcelable("hotelfilter_select");

		assertEquals("西单", copy.getKeyword());
		assertEquals("150-300", copy.getPriceRange());
		assertEquals("如家", copy.getBrand());
		assertEquals("h42", copy.getHotelId());
		// Star level was never set, so this is the value a new filter starts with.
		assertEquals("不限", copy.getStarLevel());
		assertEquals(1700000000L, copy.getCheckInMillis());
		assertEquals(1700086400L, copy.getCheckOutMillis());
	}
}
