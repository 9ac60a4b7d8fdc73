/*
 * Drives the settings-style page through Robolectric by clicking its buttons and checking what
 * results: started intents, dialogs, toasts, window dimming and stored flags. Each test builds a
 * fresh activity with start(), which also drains the main looper so work posted during startup has
 * run before anything is asserted. pressOk() then confirms whichever alert dialog is newest. The
 * save-traffic flag lives in PhoneNumberProvider, a static store shared by every test and every
 * activity instance. Tests therefore set it before starting the page, and later check that a new
 * start or a resume reads it back.
 */
package com.quavitia.dalritec.hotel;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppUtils;
import unnamed.PhoneNumberProvider;

@RunWith(RobolectricTestRunner.class)
public class MoreMessageActivityTest {

	/**
	 * setup() runs create, start and resume. Idling the main looper afterwards lets anything the
	 * page posts in those callbacks finish before the test inspects views.
	 */
	private static MoreMessageActivity start() {
		MoreMessageActivity activity = Robolectric.buildActivity(MoreMessageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Takes the newest dialog, so it must come right after the click that opened one. Idling
	 * afterwards runs the positive button's handler before the caller checks its effects.
	 */
	private static void pressOk() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensAboutSharesBySmsAndCallsUs() {
		MoreMessageActivity activity = start();
		// The about button starts its activity directly, with no dialog in between, so the next
		// started intent can be read at once.
		activity.findViewById(R.id.about_quavitia_button).performClick();
		assertEquals(AboutQuavitiaActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.share_button).performClick();
		// Opening the share popup dims the window to half opacity. The zero delta works because
		// the value is set exactly, not computed.
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
		// The popup is not part of the activity's view tree, so it is fetched from the application
		// shadow, which records the last popup shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Choosing the message entry does two things: it starts a SENDTO intent whose sms_body is
		// the share string followed by a fixed page address, and it dismisses the popup, which
		// restores full opacity.
		popup.getContentView().findViewById(R.id.message_button).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(activity.getString(R.string.share_message) + "http://mobile.hotelapp.example/specialvaluehotel.html",
				sms.getStringExtra("sms_body"));
		assertFalse(popup.isShowing());
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);

		activity.findViewById(R.id.keep_touch_button).performClick();
		// The contact button asks first. The dial intent is started only after OK, so it is read
		// after pressOk.
		pressOk();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01055550123", dial.getDataString());
	}

	@Test
	public void thePageIsUndimmedWhenTheShareButtonOrATapOutsideClosesThePopup() {
		MoreMessageActivity activity = start();
		activity.findViewById(R.id.share_button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A second click on the share button while the popup is open closes it instead of opening
		// another, and the page must undim with it.
		activity.findViewById(R.id.share_button).performClick();
		assertFalse(popup.isShowing());
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);

		activity.findViewById(R.id.share_button).performClick();
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
		// An ACTION_OUTSIDE event on the popup's root view is what a tap beyond the popup's bounds
		// produces. Sending it exercises the outside-touch dismissal, which must also restore the
		// window alpha.
		long now = SystemClock.uptimeMillis();
		popup.getContentView().getRootView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(popup.isShowing());
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
	}

	@Test
	public void clearingTheCacheAfterAConfirmEmptiesThePictureFolders() throws Exception {
		TheApplication app = (TheApplication) RuntimeEnvironment.getApplication();
		// Storage is marked mounted before initDirectories runs, because the test then writes
		// files into the icon and cache folders.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.initDirectories();
		File icon = new File(app.getIconsDir(), "hotel1");
		// One file sits in a subfolder of the cache path, so the clear must remove nested content
		// and not only direct children.
		File cached = new File(new File(app.getCacheDirPath(), "sub"), "room");
		cached.getParentFile().mkdirs();
		new FileOutputStream(icon).close();
		new FileOutputStream(cached).close();

		MoreMessageActivity activity = start();
		activity.findViewById(R.id.clear_cache_button).performClick();
		pressOk();
		// The clearing finishes asynchronously, so the test polls with await for the toast instead
		// of asserting right after OK.
		await(() -> "图片缓存已清除".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("图片缓存已清除", ShadowToast.getTextOfLatestToast());
		assertFalse(icon.exists());
		assertFalse(cached.exists());
		// The icons folder itself must still exist afterwards; only its contents are removed.
		assertTrue(new File(app.getIconsDir()).isDirectory());
	}

	@Test
	public void saveTrafficTellsBeforeTurningOnAndStopsPicturesAwayFromWifi() {
		// The flag is static and outlives each test, so it is reset before the page reads it at
		// startup.
		PhoneNumberProvider.setSaveTraffic(false);
		MoreMessageActivity activity = start();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a connected mobile network reported, canDownloadImages depends only on the
		// save-traffic flag, which is still off here.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.save_data_button);
		assertTrue(AppUtils.canDownloadImages(activity));

		// Turning the toggle on stores the flag immediately and then shows a notice. The flag is
		// already true before OK is pressed.
		toggle.performClick();
		assertTrue(toggle.isChecked());
		assertTrue(PhoneNumberProvider.isSaveTraffic());
		assertEquals("非WIFI情况下将不再显示图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		pressOk();
		assertFalse(AppUtils.canDownloadImages(activity));
		// Switching the active network to Wi-Fi lets images load again even with the flag on. The
		// flag therefore restricts only non-Wi-Fi networks.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(AppUtils.canDownloadImages(activity));

		// turning it off asks nothing; a new start of the page shows the stored state
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// Keeping the latest dialog lets the test prove that turning the toggle off opens none:
		// the latest dialog is still the same object afterwards.
		toggle.performClick();
		assertFalse(PhoneNumberProvider.isSaveTraffic());
		assertEquals(notice, ShadowAlertDialog.getLatestAlertDialog());
		// The flag is set directly and a new page is started, which checks that the toggle's
		// initial state comes from the store and not from the earlier instance.
		PhoneNumberProvider.setSaveTraffic(true);
		assertTrue(((ToggleButton) start().findViewById(R.id.save_data_button)).isChecked());
	}

	@Test
	public void theToggleShowsTheStoredFlagWhenThePageShowsAgain() {
		PhoneNumberProvider.setSaveTraffic(true);
		// The controller is used instead of start() so the test can pause and resume the same
		// instance.
		ActivityController<MoreMessageActivity> page = Robolectric.buildActivity(MoreMessageActivity.class).setup();
		ToggleButton toggle = (ToggleButton) page.get().findViewById(R.id.save_data_button);
		assertTrue(toggle.isChecked());
		page.pause();
		// another screen turns the mode off (the hotel photo's question)
		PhoneNumberProvider.setSaveTraffic(false);
		// Resuming re-reads the stored flag, so the toggle reflects a change made while the page
		// was paused. The click then turns it back on from that state.
		page.resume();
		assertFalse(toggle.isChecked());
		toggle.performClick();
		assertTrue(toggle.isChecked());
		assertTrue(PhoneNumberProvider.isSaveTraffic());
	}
}
