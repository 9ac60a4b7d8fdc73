/*
 * Checks the favourite hotels list, first while it is empty and then after a hotel is saved
 * through PhoneNumberProvider. With the hotel saved, the list shows it and a tap opens its detail
 * page. The test reads the detail activity's model back from KxApplication by class name, which is
 * where the list puts it before starting that page.
 */
package com.quavitia.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.core.KxApplication;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.model.hotel.HotelDetailActModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import unnamed.PhoneNumberProvider;

@RunWith(RobolectricTestRunner.class)
public class HotelCollectHotelsActivityTest {

	/**
	 * Builds the screen and runs the main looper's pending tasks, so the list is filled before it
	 * is checked.
	 */
	private static HotelCollectHotelsActivity open() {
		HotelCollectHotelsActivity activity = Robolectric.buildActivity(HotelCollectHotelsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void listsTheMainFavouritesAndATapOpensTheHotelsDetail() {
		// No favourites are saved yet, so the empty tip shows.
		assertEquals(View.VISIBLE, open().findViewById(R.id.null_tip).getVisibility());

		// kept on the main favourites page, as its detail page keeps a hotel
		Hotel kept = new Hotel();
		// In this bean, name carries the hotel id and address carries the hotel's name. The later
		// checks on the row text and on the model rely on that.
		kept.name = "h2";
		kept.address = "北京国贸示例大酒店";
		kept.brand = "朝阳区建国门外大街2号";
		kept.priceText = "880";
		// Saved before the screen opens, so the new screen reads it.
		PhoneNumberProvider.saveFavoriteHotels(Collections.singletonList(kept));
		HotelCollectHotelsActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.result_list);
		assertEquals(View.GONE, activity.findViewById(R.id.null_tip).getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		// Passing a null convert view makes the adapter build a fresh row.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("北京国贸示例大酒店", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("400-555-0123", ((TextView) activity.findViewById(R.id.call_number)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		HotelDetailActModel model = (HotelDetailActModel) ((KxApplication) RuntimeEnvironment.getApplication())
				.getActModelWithActivityName(HotelDetailActivity.class.getName());
		assertEquals("h2", model.getHotelDetail().getId());
		assertEquals("北京国贸示例大酒店", model.getHotelName());
	}
}
