package unnamed;

import com.quavitia.dalritec.hotel.download.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One download of the download service: fetches the file into a ".part" file in the save folder
 * and renames it when whole; a file already there is not fetched again. Two tasks are equal when
 * their downloads are.
 */
public class DownloadTask2 {

	private final DownloadInfo info;
	private final DownloadListener listener;
	private final URL url;

	public DownloadTask2(DownloadService service, DownloadInfo info, DownloadListener listener)
			throws MalformedURLException {
		this.info = info;
		this.listener = listener;
		this.url = new URL(info.getUrl());
	}

	public DownloadInfo getInfo() {
		return info;
	}

	public void start() {
		Thread thread = new Thread("download " + info.getFileName()) {
			public void run() {
				File file = new File(info.getSavePath(), info.getFileName());
				try {
					if (!file.exists()) {
						fetch(file);
					}
					listener.onFinished(DownloadTask2.this, file);
				} catch (IOException e) {
					listener.onFailed(DownloadTask2.this, e);
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	private void fetch(File file) throws IOException {
		File part = new File(file.getPath() + ".part");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
			if (!part.renameTo(file)) {
				throw new IOException("cannot save " + file);
			}
		} finally {
			conn.disconnect();
			part.delete();
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadTask2 && info.equals(((DownloadTask2) o).info);
	}

	@Override
	public int hashCode() {
		return info.hashCode();
	}
}
