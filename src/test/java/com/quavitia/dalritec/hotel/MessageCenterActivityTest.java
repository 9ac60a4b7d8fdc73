/*
 * Tests the message center with a stub server and external storage marked as mounted. setUp has
 * the cache manager fetch the messages, as at app start, and waits until they are written to
 * messages.json, so the screen reads them when it opens. One test checks the list, the icon
 * downloads and opening a message in WebViewActivity. The other checks how back behaves with and
 * without the splash-ad flag.
 */
package com.quavitia.dalritec.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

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
import unnamed.PushMessage;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

	private ApiServer server;
	private TheApplication app;

	@Before
	public void setUp() throws Exception {
		app = (TheApplication) RuntimeEnvironment.getApplication();
		// Set before initDirectories so that it sees mounted storage when it sets up the app's
		// folders.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.initDirectories();
		server = ApiServer.start(app.getString(R.string.api_base_url));
		// As at start: the data manager fetches the messages in the background.
		app.getCacheManager().load(app);
		// The fetch runs in the background; the messages file on disk is the sign that it has
		// finished.
		ChooserTestData.await(() -> new File(app.getCacheDir(), "messages.json").exists());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static boolean back(MessageCenterActivity activity) {
		// Returns what the screen's onKeyDown returns, so true means the screen handled back
		// itself.
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void listsTheMessagesWithTheirDownloadedIconsAndOpensOne() throws Exception {
		MessageCenterActivity activity = Robolectric.setupActivity(MessageCenterActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.ListViewResultList);
		// Three stub messages, with the newest first.
		assertEquals(3, list.getAdapter().getCount());
		PushMessage newest = (PushMessage) list.getAdapter().getItem(0);
		assertEquals("新版本上线", newest.getTitle());

		// The icons arrive in the icons folder and the list shows them.
		ChooserTestData.await(() -> new File(app.getIconsDir(), "msg_stores.png").exists()
				&& ((ImageView) list.getChildAt(2).findViewById(R.id.message_icon)).getDrawable() != null
				&& shadowOf(((ImageView) list.getChildAt(2).findViewById(R.id.message_icon)).getDrawable())
						.getCreatedFromResId() != R.drawable.icon);

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("新版本上线", page.getStringExtra(WebViewActivity.EXTRA_TITLE));
		// The page URL is the stub server's address for the message's HTML file.
		assertEquals(server.fileUrl("msg_version.html"), page.getStringExtra(WebViewActivity.EXTRA_LOAD_URL));
	}

	@Test
	public void backAfterTheSplashAdGoesHomeElseItIsLeftToTheMainScreen() {
		Intent fromAd = new Intent(app, MessageCenterActivity.class).putExtra(WebViewActivity.EXTRA_FROM_FLAG, true);
		MessageCenterActivity afterAd = Robolectric.buildActivity(MessageCenterActivity.class, fromAd).setup().get();
		// Opened from the splash ad, back is consumed: it starts QueryHotelActivity and finishes
		// the screen.
		assertTrue(back(afterAd));
		assertEquals(QueryHotelActivity.class.getName(),
				shadowOf(afterAd).getNextStartedActivity().getComponent().getClassName());
		assertTrue(afterAd.isFinishing());

		MessageCenterActivity inMenu = Robolectric.setupActivity(MessageCenterActivity.class);
		// Without the flag, back returns false and the screen stays open, leaving the key to the
		// main screen.
		assertFalse(back(inMenu));
		assertFalse(inMenu.isFinishing());
	}
}
