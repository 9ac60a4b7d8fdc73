/*
 * Opens the call-slider screen with no extras and checks the service number it shows, then checks
 * that tapping call hands that number to the dialer as a tel: address.
 */
package com.quavitia.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelCallSliderActivityTest {

	@Test
	public void showsTheServiceNumberAndACallTapDialsIt() {
		HotelCallSliderActivity activity = Robolectric.buildActivity(HotelCallSliderActivity.class).setup().get();
		assertEquals("400-555-0123", ((TextView) activity.findViewById(R.id.call_number)).getText().toString());

		activity.findViewById(R.id.call_button).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-555-0123", dial.getData().toString());
	}
}
