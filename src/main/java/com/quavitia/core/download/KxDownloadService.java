/*
 * Each onStartCommand starts its own daemon thread, so several downloads run at once. The thread
 * fetches through SclDownloadImageModel.download and posts the start, throttled progress and then
 * the finish or failure to the main-thread handler. The last post stops the service for that
 * start.
 */
package com.quavitia.core.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalritec.libs.image.SclDownloadImageModel;

import java.io.File;

/**
 * Downloads the file that each start's intent hands it (a {@link KxDownloadBean} under
 * {@link #EXTRA_DOWNLOAD_BEAN}) on a worker thread, and tells the subclass how it goes through
 * the download hooks, on the main thread one after another. A finished download is broadcast as
 * {@link #BROADCAST_DOWNLOADED_FINISH} with its bean.
 */
public abstract class KxDownloadService extends Service {

	public static final String BROADCAST_DOWNLOADED_FINISH = "com.quavitia.core.download.BROADCAST_DOWNLOADED_FINISH";
	public static final String EXTRA_DOWNLOAD_BEAN = "com.quavitia.core.download.KxDownloadService.DownloadBean";

	/**
	 * Bound to the main looper even though the posts come from download threads.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	protected abstract void downloadStart(KxDownloadBean bean);

	/** Of max bytes, downloaded have come; told at most once a second (Android drops faster notifications). */
	protected abstract void downloadProgress(KxDownloadBean bean, int max, int downloaded);

	protected abstract void downloadFinish(KxDownloadBean bean);

	protected abstract void downloadFailed(KxDownloadBean bean);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// The intent must carry a bean, or bean.name() throws; START_NOT_STICKY means there is no
		// restart with a null intent.
		final KxDownloadBean bean = intent.getParcelableExtra(EXTRA_DOWNLOAD_BEAN);
		Thread thread = new Thread("download " + bean.name()) {
			/** When the progress was last told; null before it was. */
			private Long reported;

			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						downloadStart(bean);
					}
				});
				final boolean ok = SclDownloadImageModel.download(bean.getUrl(), new File(bean.path(), bean.name()),
						new SclDownloadImageModel.Progress() {
							@Override
							public void progress(final int max, final int downloaded) {
								long now = System.currentTimeMillis();
								// The first call always passes; calls at 0, 400, 1000 and 1500 ms
								// are told at 0 and 1000 only, so the last bytes may go unreported
								// before downloadFinish.
								if (reported != null && now - reported < 1000) {
									return;
								}
								// Touched only on the download thread, so it needs no lock.
								reported = now;
								handler.post(new Runnable() {
									@Override
									public void run() {
										downloadProgress(bean, max, downloaded);
									}
								});
							}
						});
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							downloadFinish(bean);
							Intent finished = new Intent(BROADCAST_DOWNLOADED_FINISH);
							finished.setPackage(getPackageName());
							sendBroadcast(finished.putExtra(EXTRA_DOWNLOAD_BEAN, bean));
						} else {
							downloadFailed(bean);
						}
						// stopSelf with this startId stops the service only if no later start has
						// come, so an earlier download ending leaves later ones running.
						stopSelf(startId);
					}
				});
			}
		};
		thread.setDaemon(true);
		thread.start();
		return START_NOT_STICKY;
	}
}
