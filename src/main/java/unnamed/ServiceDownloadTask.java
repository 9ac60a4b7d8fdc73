/*
 * One background download for the download service. start runs it on its own thread and reports
 * the result to the listener.
 */
package unnamed;

import com.dalritec.libs.image.SclDownloadImageModel;
import com.quavitia.dalritec.hotel.download.DownloadService;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One download of the download service: fetches the file into the save folder as the image
 * downloads do (whole or not at all); a file already there is not fetched again. Two tasks are
 * equal when their downloads are.
 */
public class ServiceDownloadTask {

	private final DownloadInfo info;
	private final DownloadListener listener;
	private final URL url;

	public ServiceDownloadTask(DownloadService service, DownloadInfo info, DownloadListener listener)
			throws MalformedURLException {
		this.info = info;
		this.listener = listener;
		// The URL is parsed here, so a malformed address throws MalformedURLException at
		// construction rather than inside the thread. The service argument is not kept.
		this.url = new URL(info.getUrl());
	}

	public void start() {
		// Each call to start launches a new thread named after the file. The listener is called on
		// that thread, not on the caller's.
		Thread thread = new Thread("download " + info.getFileName()) {
			@Override
			public void run() {
				File file = new File(info.getSavePath(), info.getFileName());
				// A file that already exists counts as finished with no network access. Otherwise
				// the boolean result of SclDownloadImageModel.download decides between onFinished
				// and onFailed.
				if (file.exists() || SclDownloadImageModel.download(url.toString(), file)) {
					listener.onFinished(ServiceDownloadTask.this, file);
				} else {
					listener.onFailed(ServiceDownloadTask.this, new IOException("cannot download " + url));
				}
			}
		};
		// The thread is a daemon, so a running download alone does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hashCode come from info alone, so two tasks for equal DownloadInfo match in
		// lists and sets.
		return o instanceof ServiceDownloadTask && info.equals(((ServiceDownloadTask) o).info);
	}

	@Override
	public int hashCode() {
		return info.hashCode();
	}
}
