/*
 * Checks the favourites list page: which stored hotels it shows, the detail intent a row opens,
 * swipe-to-delete on rows, and icon loading only on Wi-Fi. Hotels are put into the static
 * PhoneNumberProvider store before start() builds the page. Deletions are verified both in the
 * adapter and in that store, which a later start reads again. The drag helpers synthesize a down
 * event, ten moves and an end event on the list. They then advance the main looper by a second so
 * the row's snap-back or delete animation completes before any assertion.
 */
package com.quavitia.dalritec.hotel;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.HotelFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.ApiServer;
import unnamed.PhoneNumberProvider;
import unnamed.SwipeItem;
import unnamed.SwipeItemStatus;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteHotelActivityTest {

	/** A favourite as the detail page stores it (address = name, brand = address, ...). */
	private static Hotel favorite(String id, String name) {
		// The id goes into name, which the detail intent and the store checks compare against. The
		// long display text goes into address, which is what rowName reads back from the
		// favorite_name view.
		Hotel hotel = new Hotel();
		hotel.name = id;
		hotel.address = name;
		hotel.brand = "东城区王府井大街1号";
		hotel.priceText = "268";
		hotel.phone = "92";
		hotel.starLevel = "三星级";
		hotel.extraInfo = "12";
		return hotel;
	}

	private static MyFavoriteHotelActivity start() {
		MyFavoriteHotelActivity activity = Robolectric.buildActivity(MyFavoriteHotelActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String rowName(ListView list, int index) {
		// getChildAt counts laid-out children only, so the index is a position on screen. That
		// matches the adapter position only while the list is short and unscrolled.
		return ((TextView) list.getChildAt(index).findViewById(R.id.favorite_name)).getText().toString();
	}

	/** Drags the first row to the right by a fraction of the list's width, lets go, lets the animations run. */
	private static void drag(ListView list, float fraction) {
		// Ends with ACTION_UP, so the row applies its normal release rule: delete or snap back.
		drag(list, fraction, MotionEvent.ACTION_UP);
	}

	/** The same drag, ended by the event given (a cancel where a parent takes the gesture). */
	private static void drag(ListView list, float fraction, int end) {
		// Always drags the first visible row; callers that expect a particular hotel rely on it
		// being first.
		View row = list.getChildAt(0);
		// Touches land at the row's mid-height so the list routes the gesture to that row.
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		float x = 10;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves step x evenly from 10 to 10 + width × fraction. For example, with fraction
			// 0.7 on a list 480 pixels wide, the last move is at 346, which is 336 pixels from the
			// start.
			x = 10 + list.getWidth() * fraction * i / 10;
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The end event reuses the last x, so it adds no movement. Its timestamp of +120 follows
		// the tenth move at +100.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, end, x, y, 0));
		// idleFor advances the paused looper's clock so the delayed animation frames run. A plain
		// idle() would run only work that is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void showsTheHotelsCollectedOnTheDetailPageAndOpensOneForTomorrow() {
		// Both hotels are stored before start(), because the page reads its list when it is
		// created.
		PhoneNumberProvider.saveCollectedHotels(new ArrayList<Hotel>(Arrays.asList(
				favorite("h1", "北京王府井示例酒店"), favorite("h2", "北京国贸示例酒店"))));
		MyFavoriteHotelActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.myfavorite_listview);
		// With entries present, the empty-state layout is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.no_collect_layout).getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("北京国贸示例酒店", rowName(list, 1));

		// Clicking position 1 opens the second hotel, so the intent must carry h2.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(QueryHotelDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("h2", ((Hotel) next.getParcelableExtra("hotel_item")).name);
		HotelFilter filter = next.getParcelableExtra("hotelfilter_select");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		// Gives midnight tomorrow in local time. set() zeroes the hour, minute and second but not
		// the milliseconds, which the division by 1000 drops, so the comparison is in whole
		// seconds.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		assertEquals(c.getTimeInMillis() / 1000L, filter.getCheckInMillis());
		// Check-out is one night after check-in.
		c.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(c.getTimeInMillis() / 1000L, filter.getCheckOutMillis());
	}

	@Test
	public void aRowDraggedPastHalfTheWidthIsDeletedForGoodAShorterDragSnapsBack() {
		PhoneNumberProvider.saveFavoriteHotels(new ArrayList<Hotel>(Arrays.asList(
				favorite("h1", "北京王府井示例酒店"), favorite("h2", "北京国贸示例酒店"))));
		MyFavoriteHotelActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.myfavorite_listview);

		// A drag of 0.4 of the width stays under the delete threshold, so the row snaps back and
		// the store and adapter both keep two entries.
		drag(list, 0.4f);
		assertEquals(2, PhoneNumberProvider.getFavoriteHotels().size());
		assertEquals(2, list.getAdapter().getCount());

		// A drag of 0.7 crosses the threshold. The first row is removed from both the stored list
		// and the adapter, leaving h2 at the top.
		drag(list, 0.7f);
		List<Hotel> stored = PhoneNumberProvider.getFavoriteHotels();
		assertEquals(1, stored.size());
		assertEquals("h2", stored.get(0).name);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("北京国贸示例酒店", rowName(list, 0));

		// a new start of the page reads the same store; deleting the last one shows the empty view
		activity.finish();
		// A fresh activity proves the deletion was saved in the store and not only in the old
		// adapter.
		activity = start();
		list = (ListView) activity.findViewById(R.id.myfavorite_listview);
		assertEquals("北京国贸示例酒店", rowName(list, 0));
		drag(list, 0.7f);
		assertEquals(0, PhoneNumberProvider.getFavoriteHotels().size());
		// Removing the last entry swaps the list container for the empty-state layout.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_collect_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.relative_layout_favor).getVisibility());
	}

	@Test
	public void aDragTakenAwayByAParentPutsTheRowBack() {
		PhoneNumberProvider.saveFavoriteHotels(new ArrayList<Hotel>(Arrays.asList(favorite("h1", "北京王府井示例酒店"))));
		ListView list = (ListView) start().findViewById(R.id.myfavorite_listview);
		// ACTION_CANCEL models a parent intercepting the gesture mid-drag. The row must reset even
		// though no up event arrives.
		drag(list, 0.3f, MotionEvent.ACTION_CANCEL);
		// Each row keeps its SwipeItem as a view tag keyed by the list's id.
		SwipeItem row = (SwipeItem) list.getChildAt(0).getTag(list.getId());
		assertEquals(SwipeItemStatus.Normal, row.getStatus());
		// An offset of zero means the row is drawn back in its resting place.
		assertEquals(0f, row.getOffset(), 0f);
	}

	@Test
	public void iconsAreFetchedOnlyOnWifiAndThenShown() throws Exception {
		TheApplication app = (TheApplication) RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.initDirectories();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The stub API server listens at the app's configured base URL. It is stopped in finally
		// so a failing assertion does not leave it running.
		ApiServer server = ApiServer.start(app.getString(R.string.api_base_url));
		try {
			Hotel hotel = favorite("h1", "北京王府井示例酒店");
			hotel.setImageUrl(server.fileUrl("hotel1.png"));
			PhoneNumberProvider.saveFavoriteHotels(new ArrayList<Hotel>(Arrays.asList(hotel)));
			// The icon is expected in the icons folder under the hotel's imageName.
			File icon = new File(app.getIconsDir(), hotel.imageName);

			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
			MyFavoriteHotelActivity activity = start();
			// On mobile data no download may start. The sleep gives a background fetch time to
			// write the file had it started, so the missing file shows none was made.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(icon.exists());
			activity.finish();

			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			// A new page started on Wi-Fi fetches the icon in the background. await polls until
			// the adapter's hotel object has received its image.
			activity = start();
			ListView list = (ListView) activity.findViewById(R.id.myfavorite_listview);
			Hotel shown = (Hotel) list.getAdapter().getItem(0);
			await(() -> shown.image != null);
			assertNotNull(shown.image);
		} finally {
			server.stop();
		}
	}
}
