/*
 * Runs the download service against a local stub server, checking where files are saved and when
 * they are fetched. Three start commands must each leave their file in DownloadConfig.savePath.
 * The second half fills one download place with a socket that never answers. It then asks again
 * for a file that is already present, which must keep its contents, and for a deleted file, which
 * must arrive again.
 */
package com.quavitia.dalritec.hotel.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.ChooserTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import stubserver.ApiServer;
import unnamed.DownloadConfig;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@Test
	public void downloadsEachAskedFileOnceIntoItsFolder() throws Exception {
		// Storage is marked mounted before any command reaches the service.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ApiServer server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
		try {
			DownloadService service = Robolectric.setupService(DownloadService.class);
			final String[] names = { "hotel_2.apk", "ad_winter1.png", "ad_weekend1.png" };
			for (String name : names) {
				// Each command carries only the file's URL under apk_url; the last argument is a
				// distinct start id.
				service.onStartCommand(new Intent().putExtra("apk_url", server.fileUrl(name)), 0, 1);
			}
			// A third file waits for one of the two running downloads to end.
			ChooserTestData.await(() -> {
				for (String name : names) {
					if (!new File(DownloadConfig.savePath, name).exists()) {
						return false;
					}
				}
				return true;
			});
			File apk = new File(DownloadConfig.savePath, "hotel_2.apk");
			assertTrue(apk.length() > 0);

			// Asked again, a file that is there is not fetched again. The other running place is held
			// by a download that gets no answer, so the file asked last starts once the apk's has ended.
			Files.write(apk.toPath(), "kept".getBytes("UTF-8"));
			File last = new File(DownloadConfig.savePath, "ad_winter1.png");
			assertTrue(last.delete());
			// Bound with a backlog of 1 and never accepted, so a connection can open but no bytes
			// ever come back. The try-with-resources block closes the socket only after the last
			// file appears.
			try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
				service.onStartCommand(new Intent().putExtra("apk_url", "http://127.0.0.1:" + silent.getLocalPort() + "/held"), 0, 2);
				service.onStartCommand(new Intent().putExtra("apk_url", server.fileUrl("hotel_2.apk")), 0, 3);
				service.onStartCommand(new Intent().putExtra("apk_url", server.fileUrl("ad_winter1.png")), 0, 4);
				ChooserTestData.await(last::exists);
			}
			assertEquals("kept", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		} finally {
			server.stop();
		}
	}
}
