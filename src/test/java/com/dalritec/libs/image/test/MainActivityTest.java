/*
 * Builds and sets up the activity, opens its options menu, and checks only that the
 * copy_weixin_button view exists.
 */
package com.dalritec.libs.image.test;

import static org.junit.Assert.assertNotNull;

import com.quavitia.dalritec.hotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void theScreenShowsTheAboutPageAndOpensItsMenu() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.openOptionsMenu();
		assertNotNull(activity.findViewById(R.id.copy_weixin_button));
	}
}
