/*
 * init must run before savePath is read; it creates the folder and its parents when missing, and
 * sets savePath only once the folder exists.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Where the download service saves its files: quavitia/hotel/download on the external storage.
 */
public class DownloadConfig {

	/** The download folder; null until {@link #init} made it. */
	public static String savePath;

	public static void init() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "quavitia/hotel/download");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot make " + dir);
		}
		savePath = dir.getPath();
	}
}
