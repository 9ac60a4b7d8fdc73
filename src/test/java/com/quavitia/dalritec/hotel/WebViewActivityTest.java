/*
 * Robolectric tests for the web page screen, opened through open with a title, a page address and
 * a flag saying whether it came from the splash ad. They drive the WebView's shadow, reading the
 * last loaded address, calling the page and progress callbacks by hand and faking back history,
 * then check the spinner, the title and what back does.
 */
package com.quavitia.dalritec.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * No server runs in these tests, so only the requested address is checked, never the page
	 * content.
	 */
	private static final String PAGE = "http://127.0.0.1:18080/api/files/ad_winter.html";

	private static WebViewActivity open(boolean fromSplash) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra(WebViewActivity.EXTRA_TITLE, "冬季特惠").putExtra(WebViewActivity.EXTRA_LOAD_URL, PAGE)
				.putExtra(WebViewActivity.EXTRA_FROM_FLAG, fromSplash);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	private static boolean back(WebViewActivity activity) {
		// Calls onKeyDown directly and returns whether the screen consumed back.
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void loadsThePageUnderItsTitleWithTheSpinnerTurningWhileItLoads() {
		WebViewActivity activity = open(false);
		WebView web = (WebView) activity.findViewById(R.id.webwiew);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertEquals("冬季特惠", ((TextView) activity.findViewById(R.id.titel_text)).getText().toString());

		// Page start shows the spinner and progress reaching 100 hides it.
		shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
		assertEquals(View.VISIBLE, WebViewActivity.getProgressBar(activity).getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, WebViewActivity.getProgressBar(activity).getVisibility());
	}

	@Test
	public void backGoesBackInThePageThenClosesGoingOnToTheMessagesOnlyFromTheSplashAd() {
		WebViewActivity fromSplash = open(true);
		WebView web = (WebView) fromSplash.findViewById(R.id.webwiew);
		// With history available, back steps once inside the WebView and is consumed.
		shadowOf(web).setCanGoBack(true);
		assertTrue(back(fromSplash));
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		shadowOf(web).setCanGoBack(false);
		// Without history, back from the splash ad opens the message center, passes the flag on
		// and finishes; opened from elsewhere it only finishes.
		back(fromSplash);
		Intent next = shadowOf(fromSplash).getNextStartedActivity();
		assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra(WebViewActivity.EXTRA_FROM_FLAG, false));
		assertTrue(fromSplash.isFinishing());

		WebViewActivity fromMessages = open(false);
		back(fromMessages);
		assertNull(shadowOf(fromMessages).getNextStartedActivity());
		assertTrue(fromMessages.isFinishing());
	}
}
