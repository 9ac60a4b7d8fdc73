/*
 * Tests the splash screen. A plain start ignores Back and, after about a second, opens
 * PlaneMainActivity and finishes, leaving other open screens alone. A start with a user id and an
 * auth code instead stores the id in the hotel_settings preferences and finishes the other open
 * screen.
 */
package com.quavitia.dalritec.plane;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.quavitia.dalritec.hotel.activity.tab.MainMoreKXTuiJianActivity;
import com.quavitia.plane.PlaneMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private static Intent intent() {
		return new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
	}

	@Test
	public void afterASecondThePlaneMainScreenOpensAndBackIsSwallowed() throws Exception {
		// Another screen is opened first so that each test can check whether the splash finishes
		// it.
		Activity other = Robolectric.setupActivity(MainMoreKXTuiJianActivity.class);
		final WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, intent()).setup().get();
		long start = System.currentTimeMillis();
		// Both the down and up Back events go to the splash, which must stay open.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(splash.isFinishing());

		// await polls until the splash has started its next screen. The 900 ms lower bound allows
		// some slack below the one-second delay the test name describes.
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(System.currentTimeMillis() - start >= 900);
		assertEquals(PlaneMainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertFalse(other.isFinishing());
	}

	@Test
	public void theWalletsUserInfoIsKeptAndClosesTheAppsOtherScreens() throws Exception {
		Activity other = Robolectric.setupActivity(MainMoreKXTuiJianActivity.class);
		// The two extras alone are enough: setup and one idle close the other screen and store the
		// user id.
		Robolectric.buildActivity(WelcomeActivity.class,
				intent().putExtra("alipay_user_id", "2088000000000001").putExtra("auth_code", "code1")).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(other.isFinishing());
		assertEquals("2088000000000001", RuntimeEnvironment.getApplication()
				.getSharedPreferences("hotel_settings", Context.MODE_PRIVATE).getString("alipay_user_id", null));
	}
}
