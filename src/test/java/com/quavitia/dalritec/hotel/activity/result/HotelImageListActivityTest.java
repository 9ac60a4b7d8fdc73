/*
 * Fetches hotel h3's detail from a local stub API server, passes its image list to the image
 * gallery screen, and waits for both pictures to be saved into the application's icons directory.
 * It then selects the second picture and checks the caption and the position counter, and checks
 * that tapping a picture closes the screen. External storage is marked mounted and the directories
 * are prepared before anything is downloaded.
 */
package com.quavitia.dalritec.hotel.activity.result;

import com.quavitia.dalritec.hotel.ChooserTestData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.HotelDetail;
import com.quavitia.dalritec.hotel.gallery.AutoSlideGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HotelImageListActivityTest {

	@Test
	public void showsThePhotosWithTitleAndCountDownloadsThemAndClosesOnATap() throws Exception {
		TheApplication app = (TheApplication) RuntimeEnvironment.getApplication();
		// Set before initDirectories is called, so the icons directory that the download check
		// polls below is prepared under a mounted storage state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.initDirectories();
		ApiServer server = ApiServer.start(app.getString(R.string.api_base_url));
		try {
			HotelDetail detail = QueryHotelDetailsActivityTest.load(server, "h3").getHotelDetail();
			Intent intent = new Intent(app, HotelImageListActivity.class)
					.putParcelableArrayListExtra(QueryHotelDetailsActivity.EXTRA_IMAGE_LIST, detail.getImages());
			// setup() runs the whole create, start and resume sequence, so the image downloads
			// begin before this line returns.
			HotelImageListActivity activity = Robolectric.buildActivity(HotelImageListActivity.class, intent).setup().get();
			// The two file names match the two entries the gallery holds, as the "2 / 2" counter
			// below confirms; the wait ends only when both exist.
			ChooserTestData.await(() -> new File(app.getIconsDir(), "hotel3").exists()
					&& new File(app.getIconsDir(), "room").exists());

			AutoSlideGallery gallery = (AutoSlideGallery) activity.findViewById(R.id.Gallery_Larage_Image);
			gallery.setSelection(1);
			// Advancing the main looper by 100 ms lets the selection callback run and rewrite the
			// title and counter texts before they are read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertEquals("客房", ((TextView) activity.findViewById(R.id.head_text)).getText().toString());
			// The counter is one-based: selected position 1 out of 2 images reads "2 / 2".
			assertEquals("2 / 2", ((TextView) activity.findViewById(R.id.bottom_text)).getText().toString());

			gallery.performItemClick(null, 1, 1);
			assertTrue(activity.isFinishing());
		} finally {
			// Stopped in finally so a failed assertion does not leave the server running into the
			// next test.
			server.stop();
		}
	}
}
