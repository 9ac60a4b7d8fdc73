/*
 * Listens to the download service's tasks. Whether a task finishes or fails, it removes that task
 * and starts the next waiting file.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.quavitia.dalritec.hotel.download.DownloadService;

import java.io.File;

/**
 * The download service's listener: an ended task leaves the running ones and the next file
 * waiting starts, on the main thread.
 */
public class ServiceDownloadListener implements DownloadListener {

	private final DownloadService service;
	/**
	 * Tasks call back on their own worker threads, so this main-looper handler lets the listener
	 * touch the service only from the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ServiceDownloadListener(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onFinished(ServiceDownloadTask task, File file) {
		ended(task);
	}

	@Override
	public void onFailed(ServiceDownloadTask task, Exception error) {
		error.printStackTrace();
		ended(task);
	}

	/**
	 * The task is removed before startNext so it no longer counts as running when startNext runs.
	 */
	private void ended(final ServiceDownloadTask task) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				DownloadService.removeTask(service, task);
				DownloadService.startNext(service);
			}
		});
	}
}
