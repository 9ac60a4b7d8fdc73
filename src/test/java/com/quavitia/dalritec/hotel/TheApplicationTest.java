/*
 * Robolectric tests for the application object, taken from RuntimeEnvironment so each test uses
 * the instance Robolectric created. They check that storage directories appear only once external
 * storage is mounted and initDirectories runs, that the image download model fetches from the API
 * server and broadcasts when an image is done, that onCreate compares stored and current versions
 * to decide the guide flag, and that a location reading fills in city and coordinates.
 */
package com.quavitia.dalritec.hotel;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.dalritec.libs.image.SclDownloadImageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import unnamed.PhoneNumberProvider;

@RunWith(RobolectricTestRunner.class)
public class TheApplicationTest {

	private TheApplication app;

	@Before
	public void setUp() {
		app = (TheApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void startsWithItsPartsAndDownloadsImagesInTheBackground() throws Exception {
		// No card at start: no directories.
		assertNull(app.getIconsDir());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Directories are created by initDirectories once storage is mounted; the icons, cache and
		// conver paths must all be directories afterwards.
		app.initDirectories();
		assertTrue(new File(app.getIconsDir()).isDirectory());
		assertTrue(new File(app.getCacheDirPath()).isDirectory());
		assertTrue(new File(app.getConverDir()).isDirectory());

		final List<Intent> received = new ArrayList<Intent>();
		// Every finish broadcast is collected so the test can count them, not just see one.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter("com.quavitia.dalritec.BROADCAST_IMAGE_DOWNLOADED_FINISH"));

		ApiServer server = ApiServer.start(app.getString(R.string.api_base_url));
		try {
			SclDownloadImageModel.Image image = new SclDownloadImageModel.Image();
			image.mFlag = "hotel_icon_flag";
			image.mName = "hotel1.png";
			image.mUrl = server.fileUrl("hotel1.png");
			image.mPath = app.getIconsDir();
			// The same image is appended twice; the assertions below expect exactly one broadcast
			// and one saved file.
			app.getImageDownloadModel().appendImage(image);
			app.getImageDownloadModel().appendImage(image);
			// Only the first broadcast is awaited; the server is stopped in finally even if the
			// wait times out.
			await(() -> !received.isEmpty());
		} finally {
			server.stop();
		}
		assertEquals(1, received.size());
		assertEquals("hotel_icon_flag", received.get(0).getStringExtra("flag"));
		assertEquals("hotel1.png", received.get(0).getStringExtra("name"));
		assertEquals(app.getIconsDir(), received.get(0).getStringExtra("path"));
		// The saved icon must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/hotel1.png").toPath()),
				Files.readAllBytes(new File(app.getIconsDir(), "hotel1.png").toPath()));
	}

	@Test
	public void anUpgradeResetsTheGuideFlagADowngradeKeepsIt() {
		// Stored version 0 is older than the running app, so a restart through onTerminate and
		// onCreate resets the guide flag to 0.
		PhoneNumberProvider.setStoredVersion(0);
		PhoneNumberProvider.setGuideFlag(1);
		app.onTerminate();
		app.onCreate();
		assertEquals(0, PhoneNumberProvider.getGuideFlag());

		// Stored version 5 counts as newer: the flag stays 1 and the stored version is not
		// overwritten.
		PhoneNumberProvider.setStoredVersion(5);
		PhoneNumberProvider.setGuideFlag(1);
		app.onTerminate();
		app.onCreate();
		assertEquals(1, PhoneNumberProvider.getGuideFlag());
		assertEquals(5, PhoneNumberProvider.getStoredVersion());
	}

	@Test
	public void aLocationFixSetsTheCityWithoutShi() {
		// The location client reads its position from these system properties; they are cleared in
		// finally so other tests get no position.
		System.setProperty("stub.location.latitude", "31.23");
		System.setProperty("stub.location.longitude", "121.47");
		System.setProperty("stub.location.city", "上海市");
		try {
			app.getLocationClient().start();
			// Idling the main looper delivers the location callback.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.clearProperty("stub.location.latitude");
			System.clearProperty("stub.location.longitude");
			System.clearProperty("stub.location.city");
		}
		// The city arrives with a trailing 市 and is stored without it.
		assertEquals("上海", app.getCity());
		assertEquals(31.23, app.getLatitude(), 1e-9);
		assertEquals(121.47, app.getLongitude(), 1e-9);
	}
}
