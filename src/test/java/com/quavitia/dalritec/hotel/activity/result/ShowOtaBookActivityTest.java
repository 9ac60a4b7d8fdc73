/*
 * Exercises the booking web page screen, which a single helper opens with four extras: the page
 * address, a pay type, a phone and an optional flag. The first test checks that the page is loaded
 * and that the bottom button dials the phone after a confirm dialog. It also checks that Back
 * steps back through the web history before it finishes the screen. The second test checks how the
 * pay type words the call button, and that the review flag with no phone hides the call bar and
 * changes the title.
 */
package com.quavitia.dalritec.hotel.activity.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowOtaBookActivityTest {

	/**
	 * Any of payType, phone or flag may be null; they are put in as given, and the activity is
	 * returned after the full create, start and resume setup.
	 */
	private static ShowOtaBookActivity open(String payType, String phone, String flag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowOtaBookActivity.class)
				.putExtra(QueryHotelDetailsActivity.bookUrlKey, "http://127.0.0.1:18080/api/files/book.html")
				.putExtra(QueryHotelDetailsActivity.prizeKey, payType)
				.putExtra(QueryHotelDetailsActivity.telephoneKey, phone)
				.putExtra(ShowOtaBookActivity.FLAG_EXTRA, flag);
		return Robolectric.buildActivity(ShowOtaBookActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheBookingPageCallsTheSiteAndBackWalksThePages() {
		ShowOtaBookActivity activity = open("0", "010-55550101", null);
		WebView web = (WebView) activity.findViewById(R.id.book_webview);
		assertEquals("http://127.0.0.1:18080/api/files/book.html", shadowOf(web).getLastLoadedUrl());
		activity.findViewById(R.id.button_bottom).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog appears through the main looper, so the looper is idled before its positive
		// button is clicked and again afterwards so the dial intent is recorded.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The phone extra holds a dash, but the started intent's data has only digits, so the dash
		// is dropped before dialling.
		assertEquals("tel:01055550101", shadowOf(activity).getNextStartedActivity().getDataString());

		// Two pushed entries give the shadow WebView a page to go back to, so the first Back is
		// spent on goBack and the screen stays open.
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:18080/api/files/book.html");
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:18080/api/files/book.html?step=2");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theCallBarIsWordedByPayTypeAndHiddenWithoutAPhone() {
		// Pay types "0" and "1" choose the two different button texts, with the same phone in both
		// cases.
		Button phoneBooking = (Button) open("0", "010-1", null).findViewById(R.id.button_bottom);
		assertEquals("立即电话预订", phoneBooking.getText().toString());
		Button cashBack = (Button) open("1", "010-1", null).findViewById(R.id.button_bottom);
		assertEquals("电话咨询返现流程", cashBack.getText().toString());
		// A null pay type and phone with the review flag: the whole call bar is gone and the title
		// shows the review heading.
		ShowOtaBookActivity review = open(null, null, "flag_daodao");
		assertEquals(View.GONE, review.findViewById(R.id.bottom_tel_layout).getVisibility());
		assertEquals("酒店评论", ((TextView) review.findViewById(R.id.titel_text)).getText().toString());
	}
}
