/*
 * Tests the download service's notification and broadcast against files the stub server serves.
 * start builds the service and calls onStartCommand with a download bean; the download then runs
 * off the main thread and posts its hooks to the main looper. notification and label read back the
 * first posted notification by inflating its RemoteViews, and postedSize measures those views as a
 * Parcel. The last test calls the progress hooks directly to show that the posted view stays the
 * same size.
 */
package com.quavitia.model;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.quavitia.core.download.KxDownloadBean;
import com.quavitia.core.download.KxDownloadService;
import com.quavitia.dalritec.hotel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class QuavitiaDownloadServiceTest {

	private Application app;
	private NotificationManager manager;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		server = ApiServer.start(app.getString(R.string.api_base_url));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the service by its intent to fetch the stand-in's file into the app's cache folder. */
	private void start(String name) {
		// The bean holds the title, the file's address on the server and the cache folder as the
		// target.
		KxDownloadBean bean = new KxDownloadBean("示例酒店 2.0", server.fileUrl(name), app.getCacheDir().getPath());
		Intent intent = new Intent(app, QuavitiaDownloadService.class)
				.putExtra(KxDownloadService.EXTRA_DOWNLOAD_BEAN, bean);
		// Called straight, not through the controller, which would run the hooks posted so far.
		Robolectric.buildService(QuavitiaDownloadService.class, intent).create().get().onStartCommand(intent, 0, 1);
	}

	private Notification notification() {
		List<Notification> all = shadowOf(manager).getAllNotifications();
		// Only the first notification is read; the result is null while none is posted.
		return all.isEmpty() ? null : all.get(0);
	}

	/** The progress label of the notification's view, or null before one is posted. */
	private String label() {
		Notification n = notification();
		// The RemoteViews are inflated into a throwaway FrameLayout parent so the label's text can
		// be read.
		return n == null ? null : ((TextView) n.contentView.apply(app, new FrameLayout(app))
				.findViewById(R.id.progresslabel)).getText().toString();
	}

	@Test
	public void anApkShowsItsProgressThenOffersToInstallAndIsBroadcast() throws Exception {
		start("hotel_2.apk");
		// Each hook is one main-thread task: the label that each new one shows, until the end.
		List<String> labels = new ArrayList<String>();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// The loop stops on the finished label or after 250 rounds. Each idle round sleeps 20 ms
		// so the download thread can post more, which caps the waiting at about five seconds.
		for (int i = 0; i < 250 && !labels.contains("下载完成，点击安装"); i++) {
			if (main.isIdle()) {
				Thread.sleep(20);
			} else {
				// Runs one task at a time, so a label that a later task replaces is still seen.
				main.runOneTask();
				String label = label();
				// Only changes are kept: the labels connecting, 50%, 50%, done give three entries.
				if (label != null && (labels.isEmpty() || !label.equals(labels.get(labels.size() - 1)))) {
					labels.add(label);
				}
			}
		}
		// Three distinct labels in order: connecting, one percentage, then the finish text.
		assertEquals(3, labels.size());
		assertEquals("正在连接...", labels.get(0));
		assertTrue(labels.get(1).endsWith("%"));
		assertEquals("下载完成，点击安装", labels.get(2));

		Notification n = notification();
		// The notification's channel was created, which Android 8 and later need before they show
		// a notification.
		assertNotNull(manager.getNotificationChannel(n.getChannelId()));
		// A tap on the finished notification opens the APK with the package-archive type, for
		// installing.
		Intent install = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The saved file matches the server's copy byte for byte; the copy's path is relative to
		// the working directory.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/hotel_2.apk").toPath()),
				Files.readAllBytes(apk.toPath()));

		Intent finished = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(KxDownloadService.BROADCAST_DOWNLOADED_FINISH, finished.getAction());
		KxDownloadBean bean = finished.getParcelableExtra(KxDownloadService.EXTRA_DOWNLOAD_BEAN);
		// The broadcast bean's name is the file name from the address, not the title it was given.
		assertEquals("hotel_2.apk", bean.name());
	}

	/** The bytes of the notification's view as it is posted. */
	private int postedSize() {
		RemoteViews views = notification().contentView;
		Parcel parcel = Parcel.obtain();
		// The Parcel's data size stands for the view's posted bytes; the parcel is recycled
		// afterwards.
		views.writeToParcel(parcel, 0);
		int size = parcel.dataSize();
		parcel.recycle();
		return size;
	}

	@Test
	public void aLongDownloadsProgressPostsAViewThatDoesNotGrow() {
		// Built with no intent, so no download runs; the hooks below are called directly.
		QuavitiaDownloadService service = Robolectric.buildService(QuavitiaDownloadService.class).create().get();
		KxDownloadBean bean = new KxDownloadBean("示例酒店 2.0", server.fileUrl("hotel_2.apk"), app.getCacheDir().getPath());
		service.downloadStart(bean);
		// 100 of 1000 bytes gives the first 10% update.
		service.downloadProgress(bean, 1000, 100);
		int first = postedSize();
		// 10.00% to 19.90%: labels of the same length
		for (int downloaded = 110; downloaded < 200; downloaded += 10) {
			service.downloadProgress(bean, 1000, downloaded);
		}
		// A reused RemoteViews keeps every action applied to it, so an equal size shows that each
		// update carries no older actions.
		assertEquals(first, postedSize());
	}

	@Test
	public void aMissingFileShowsTheFailure() throws Exception {
		start("missing.apk");
		// The server has no such file, so the label ends on the failure text.
		await(() -> "下载失败".equals(label()));
		// A failed download sends no finished broadcast.
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}
}
