/*
 * Built with the URL and target file, then started on the main thread, where start prepares the
 * panel before the worker begins. run fetches into the file, deletes it unless the fetch
 * succeeded, and posts the outcome to the welcome screen's handler; progress is posted from the
 * download loop the same way. cancel only sets a flag that the loop and the final post read.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.quavitia.dalritec.hotel.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK for the welcome screen's update panel, showing its progress
 * in the panel, and installs it when whole. A failed or cancelled download leaves no file and
 * lets the left button try again.
 */
public class DownloadTask extends Thread {

	private final WelcomeActivity activity;
	private final Handler handler;
	private final String url;
	private final File file;
	/**
	 * Written by cancel on the caller's thread and read by the worker and the posted result;
	 * volatile so the worker sees the change without locking.
	 */
	private volatile boolean cancelled;

	public DownloadTask(WelcomeActivity activity, String url, File file) {
		super("DownloadTask");
		this.activity = activity;
		this.handler = WelcomeActivity.getHandler(activity);
		this.url = url;
		this.file = file;
		setDaemon(true);
	}

	public void cancel() {
		cancelled = true;
	}

	/** Shows the progress bar in place of the notes, then downloads in the background. */
	@Override
	public synchronized void start() {
		// start touches views, so it must be called on the main thread; the left button stays
		// disabled until the result is posted.
		WelcomeActivity.getContentView(activity).setVisibility(View.INVISIBLE);
		WelcomeActivity.getDownloadProgress(activity).setVisibility(View.VISIBLE);
		WelcomeActivity.getProgressPercent(activity).setVisibility(View.VISIBLE);
		WelcomeActivity.getDownloadProgress(activity).setProgress(0);
		WelcomeActivity.getProgressPercent(activity).setText("0%");
		WelcomeActivity.getLeftButton(activity).setEnabled(false);
		super.start();
	}

	@Override
	public void run() {
		boolean ok = false;
		try {
			ok = fetch();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed, cancelled or thrown-out fetch can leave a partial file, which is removed here
		// so it is never installed.
		if (!ok) {
			file.delete();
		}
		final boolean done = ok;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A cancelled download or a closing screen gets no result shown.
				if (cancelled || activity.isFinishing()) {
					return;
				}
				WelcomeActivity.getDownloadProgress(activity).setVisibility(View.INVISIBLE);
				WelcomeActivity.getProgressPercent(activity).setVisibility(View.INVISIBLE);
				WelcomeActivity.getContentView(activity).setVisibility(View.VISIBLE);
				WelcomeActivity.getLeftButton(activity).setEnabled(true);
				if (done) {
					WelcomeActivity.triggerInstallApk(activity);
				} else {
					WelcomeActivity.getContentView(activity).setText("下载失败，请重试");
				}
			}
		});
	}

	private boolean fetch() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// getContentLength is -1 when the server sends no length; then no progress is posted,
			// but the file is still saved.
			long length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[10 * 1024];
				long sum = 0;
				// read returns -1 at the end of the stream, which ends the loop.
				for (int n; (n = in.read(buf)) > 0;) {
					// Checked before each write, so a cancel stops within one 10 KB chunk; the
					// false result makes run delete the file.
					if (cancelled) {
						return false;
					}
					out.write(buf, 0, n);
					sum += n;
					if (length > 0) {
						// sum is a long, so sum * 100 can't overflow for large files; e.g.
						// 5,242,880 of 10,485,760 bytes gives 50.
						progress((int) (sum * 100 / length));
					}
				}
			} finally {
				out.close();
			}
			return true;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Runs on the worker thread, so each update is posted to the main thread, which owns the
	 * views.
	 */
	private void progress(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				WelcomeActivity.getDownloadProgress(activity).setProgress(percent);
				WelcomeActivity.getProgressPercent(activity).setText(percent + "%");
			}
		});
	}
}
