/*
 * Checks a forced update while another screen of the app is already open. The update screen, built
 * from a JSON extra, hides its cancel button. Tapping OK hands the download address to a viewing
 * app and closes both screens.
 */
package com.quavitia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.hotel.HotelCallSliderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateActivityTest {

	@Test
	public void aForcedUpdateOpensTheDownloadAndClosesTheAppsScreens() {
		// Opened first, so the test can show that a forced update closes screens besides its own.
		HotelCallSliderActivity other = Robolectric.buildActivity(HotelCallSliderActivity.class).setup().get();
		// The force flag is the string "1", not a number, and download_url becomes the VIEW
		// intent's data.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForceUpdateActivity.class).putExtra(
				ForceUpdateActivity.ContentJSONString,
				"{\"force\":\"1\",\"download_url\":\"http://127.0.0.1:18080/api/files/hotel_2.apk\",\"new_version_title\":\"2.0\"}");
		ForceUpdateActivity update = Robolectric.buildActivity(ForceUpdateActivity.class, intent).setup().get();
		assertEquals(View.INVISIBLE, update.findViewById(R.id.cancel).getVisibility());

		update.findViewById(R.id.ok).performClick();
		// Runs the posted tasks, so the finishing and the started intent have happened before they
		// are checked.
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:18080/api/files/hotel_2.apk", download.getDataString());
		assertTrue(update.isFinishing());
		// The earlier screen closes too, not just the update page.
		assertTrue(other.isFinishing());
	}
}
