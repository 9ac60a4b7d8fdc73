/*
 * Checks that the recommended apps screen shows a loading text and loads the page address held in
 * the spread_page_url resource. It also checks that the loading text is hidden only once the page
 * reports full progress.
 */
package com.quavitia.dalritec.hotel.activity.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMoreKXTuiJianActivityTest {

	@Test
	public void loadsTheRecommendedAppsPageUnderItsLoadingTextUntilLoaded() throws Exception {
		MainMoreKXTuiJianActivity activity = Robolectric.setupActivity(MainMoreKXTuiJianActivity.class);
		WebView web = (WebView) activity.findViewById(R.id.webview);
		TextView loading = (TextView) activity.findViewById(R.id.textView_show);
		assertEquals("数据载入中，请稍候！", loading.getText().toString());
		// The URL is not loaded during setup itself, so the test waits 100 ms and drains the main
		// looper before reading the last loaded URL.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.spread_page_url), shadowOf(web).getLastLoadedUrl());

		// Progress is fed straight into the screen's own chrome client: at 40 the text stays, and
		// at 100 it is hidden. Each step is followed by an idle so any posted update has run
		// before the check.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, loading.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, loading.getVisibility());
	}
}
