/*
 * Sets up the activity, opens its options menu and clicks the privacy button once, then expects
 * the database file named by SclMakeDatabaseUtil.NAME to exist.
 */
package com.dalritec.libs.util.test;

import static org.junit.Assert.assertTrue;

import com.quavitia.dalritec.hotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void theButtonMakesTheDatabase() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.openOptionsMenu();
		activity.findViewById(R.id.ButtonPrivacy).performClick();
		assertTrue(activity.getDatabasePath(SclMakeDatabaseUtil.NAME).exists());
	}
}
