/*
 * Robolectric tests for the splash screen, which can show a first-run guide, an ad gallery, an
 * update panel or a timer before moving on. setUp mounts storage, starts the API server and resets
 * the persistent settings each test depends on, and tests edit the server's config JSON before
 * start to choose a path. nextScreen waits until an activity is started, checks the splash is
 * finishing and returns that intent.
 */
package com.quavitia.dalritec.hotel;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavitia.dalritec.hotel.gallery.AutoScrollGallery;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubserver.ApiServer;
import unnamed.PhoneNumberProvider;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private ApiServer server;
	private TheApplication app;

	@Before
	public void setUp() throws Exception {
		app = (TheApplication) RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = ApiServer.start(app.getString(R.string.api_base_url));
		// The settings store outlives a test: no ad stored, a later run.
		PhoneNumberProvider.setAdTitle("");
		PhoneNumberProvider.setAdUrl("");
		PhoneNumberProvider.setGuideFlag(1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the screen; its gallery's auto-scroll is stopped (a Gallery's fling never ends in Robolectric's paused looper). */
	private static WelcomeActivity start() {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		((AutoScrollGallery) welcome.findViewById(R.id.adv_asg)).stopAutoScroll();
		return welcome;
	}

	private void sameVersion() throws Exception {
		// Without this the server's config offers a newer version and the update panel appears; a
		// versionCode of 1 lets a test skip it.
		server.data.getJSONObject("config").getJSONObject("version").put("versionCode", 1);
	}

	private static Intent nextScreen(final WelcomeActivity welcome) throws Exception {
		// Peeking keeps the intent queued so getNextStartedActivity can still return it after the
		// finishing check.
		await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void laterRunStoresTheFirstAdAndOpensItsPageFromTheGallery() throws Exception {
		sameVersion();
		WelcomeActivity welcome = start();
		// A later run with ads goes straight to the gallery layout and hides the plain splash.
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.garllery_start_layout).getVisibility());
		assertEquals(View.GONE, welcome.findViewById(R.id.start_layout).getVisibility());

		// The first ad's title and page address travel to the web screen with the from-splash
		// flag, and both ad pictures are saved in the conver directory.
		Intent next = nextScreen(welcome);
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("冬季特惠：示例酒店五折起", next.getStringExtra(WebViewActivity.EXTRA_TITLE));
		assertEquals(server.fileUrl("ad_winter.html"), next.getStringExtra(WebViewActivity.EXTRA_LOAD_URL));
		assertTrue(next.getBooleanExtra(WebViewActivity.EXTRA_FROM_FLAG, false));
		assertTrue(new File(app.getConverDir(), "image1.jpg").isFile());
		assertTrue(new File(app.getConverDir(), "image2.jpg").isFile());
	}

	@Test
	public void firstRunShowsTheGuideWhoseGoButtonLeadsToTheGallery() throws Exception {
		PhoneNumberProvider.setGuideFlag(0);
		WelcomeActivity welcome = start();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.view_page_pic);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(View.GONE, welcome.findViewById(R.id.garllery_start_layout).getVisibility());
		assertEquals(1, PhoneNumberProvider.getGuideFlag());

		// The splash picture behind follows a drag; Back is swallowed.
		View splash = ((ViewGroup) ((ViewGroup) welcome.findViewById(R.id.parent_layout)).getChildAt(0)).getChildAt(0);
		int x = splash.getScrollX();
		welcome.onScroll(null, null, 12, 0);
		assertEquals(x + 12, splash.getScrollX());
		// Back returns true without finishing, so the guide cannot be left that way.
		assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(welcome.isFinishing());

		sameVersion();
		((View) WelcomeActivity.getImage4(welcome).getParent()).findViewById(R.id.go_button).performClick();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.garllery_start_layout).getVisibility());
		assertEquals(WebViewActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());
	}

	@Test
	public void withNoAdStoredTheMainScreenFollowsAndOldAdPicturesGo() throws Exception {
		sameVersion();
		// With an empty ads list, old ad pictures are deleted and the sliding-menu screen follows.
		server.data.getJSONObject("config").put("ads", new JSONArray());
		// initDirectories runs first so the conver directory exists to hold the old file.
		app.initDirectories();
		File old = new File(app.getConverDir(), "image1.jpg");
		old.createNewFile();
		WelcomeActivity welcome = start();
		assertEquals(SlidingMenuActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());
		assertFalse(old.exists());
	}

	@Test
	public void offlineTheSplashTimerOpensTheNextScreen() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the splash waits on its timer, at least 1.9 s of real time,
		// before opening the main screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		WelcomeActivity welcome = start();
		long start = System.currentTimeMillis();
		assertEquals(SlidingMenuActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());
		assertTrue(System.currentTimeMillis() - start >= 1900);
	}

	@Test
	public void aNewerVersionOffersTheUpdateWhoseLeftButtonDownloadsAndInstalls() throws Exception {
		final WelcomeActivity welcome = start();
		final View panel = welcome.findViewById(R.id.RelativeLayoutUpdateDownload);
		await(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals("发现新版本 2.0", WelcomeActivity.getTitleView(welcome).getText().toString());

		// The left button starts the download, shows progress and ends with an install view intent
		// for hotel_2.0.apk in the app directory.
		welcome.findViewById(R.id.ButtonLeft).performClick();
		assertEquals(View.VISIBLE, WelcomeActivity.getDownloadProgress(welcome).getVisibility());
		Intent install = nextScreen(welcome);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(app.getAppDir(), "hotel_2.0.apk"), apk);
		assertTrue(apk.length() > 0);
	}

	@Test
	public void theUpdatePanelsRightButtonDropsTheApkAndGoesOn() throws Exception {
		final WelcomeActivity welcome = start();
		final View panel = welcome.findViewById(R.id.RelativeLayoutUpdateDownload);
		await(() -> panel.getVisibility() == View.VISIBLE);
		File apk = new File(app.getAppDir(), "hotel_2.0.apk");
		// A leftover apk is created so the right button's deletion can be checked.
		apk.createNewFile();
		// No countdown runs while the panel waits for an answer.
		Thread.sleep(2200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(welcome.isFinishing());

		welcome.findViewById(R.id.ButtonRight).performClick();
		// The right button hides the panel, deletes the apk and starts the next screen.
		assertNotEquals(View.VISIBLE, panel.getVisibility());
		assertFalse(apk.exists());
		assertNotNull(shadowOf(welcome).getNextStartedActivity());
	}
}
