/*
 * Pairs a pending set of keys with an unbounded queue. appendImage adds the key and then offers
 * the image, and the worker's finally removes the key, so an image can be asked for again once it
 * is done. Images appended before start wait in the queue, and stop clears both, so a later start
 * begins empty. The static download methods need no instance; KxDownloadService calls them as
 * well.
 */
package com.dalritec.libs.image;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The app-wide image download queue. Screens append images from the UI thread; one background
 * thread downloads each image's URL into a temporary file, renames it to path/name (so a file
 * that exists is whole), and then broadcasts {@link #ACTION_DOWNLOADED_FINISH} with the extras
 * "flag", "name" and "path". An image already queued (same path and name) or already on disk is
 * skipped.
 */
public class SclDownloadImageModel {

	public static final String ACTION_DOWNLOADED_FINISH = "com.quavitia.dalritec.BROADCAST_IMAGE_DOWNLOADED_FINISH";
	private static final String TAG = "SclDownloadImageModel";
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/** One image to fetch: its URL, where to save it, and the flag of the screen that asked. */
	public static class Image {
		public String mFlag;
		public String mName;
		public String mUrl;
		public String mPath;

		public Image() {
		}

		String key() {
			// Joins path and name, so path "/a" and name "b.png" give "/a/b.png"; two images with
			// that key but different URLs count as one.
			return mPath + File.separator + mName;
		}
	}

	private final Context context;
	private final LinkedBlockingQueue<Image> queue = new LinkedBlockingQueue<Image>();
	/** Keys of the images queued and not yet done. */
	private final Set<String> pending = new HashSet<String>();
	private Thread worker;

	public SclDownloadImageModel(Context context) {
		this.context = context;
	}

	/** Starts the download thread. */
	public synchronized void start() {
		if (worker != null) {
			return;
		}
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				work();
			}
		}, TAG);
		worker.setDaemon(true);
		worker.start();
	}

	/** Stops the download thread and drops the images still queued. */
	public synchronized void stop() {
		if (worker != null) {
			// A worker waiting in take ends at once.
			worker.interrupt();
			worker = null;
		}
		queue.clear();
		synchronized (pending) {
			pending.clear();
		}
	}

	/** Queues the image and returns at once; an image already queued is not queued again. */
	public void appendImage(Image image) {
		synchronized (pending) {
			// add returns false for a key that is already pending, so the duplicate is dropped
			// without being queued.
			if (!pending.add(image.key())) {
				return;
			}
		}
		// offer on this unbounded queue always succeeds, so the call never blocks.
		queue.offer(image);
	}

	private void work() {
		while (!Thread.currentThread().isInterrupted()) {
			Image image;
			try {
				image = queue.take();
			} catch (InterruptedException e) {
				return;
			}
			try {
				File file = new File(image.mPath, image.mName);
				// A file already on disk is neither fetched nor broadcast, so only images fetched
				// now raise the broadcast.
				if (!file.exists() && download(image.mUrl, file)) {
					Intent intent = new Intent(ACTION_DOWNLOADED_FINISH);
					intent.setPackage(context.getPackageName());
					intent.putExtra("flag", image.mFlag);
					intent.putExtra("name", image.mName);
					intent.putExtra("path", image.mPath);
					context.sendBroadcast(intent);
				}
			} finally {
				// Runs even when download or the broadcast throws, so a failed image never stays
				// pending and never blocks a retry.
				synchronized (pending) {
					pending.remove(image.key());
				}
			}
		}
	}

	/** Told, on the download's thread, of the bytes come so far and the file's length. */
	public interface Progress {
		void progress(int max, int downloaded);
	}

	public static boolean download(String url, File file) {
		return download(url, file, null);
	}

	/**
	 * Fetches the URL into a temporary file beside the target, then renames it to the target;
	 * the progress, when given, hears of each part that comes.
	 */
	public static boolean download(String url, File file, Progress progress) {
		// Writing to "x.png.tmp" and renaming afterwards keeps a half-fetched file from ever
		// carrying the target's name.
		File temp = new File(file.getPath() + ".tmp");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			// Any status other than 200 counts as a failure and leaves no file.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "HTTP " + connection.getResponseCode() + " for " + url);
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				int downloaded = 0;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					downloaded += n;
					if (progress != null) {
						// getContentLength is -1 when the server sends no length, so max may be -1
						// while downloaded grows.
						progress.progress(connection.getContentLength(), downloaded);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (temp.renameTo(file)) {
				return true;
			}
			Log.w(TAG, "cannot rename " + temp + " to " + file);
		} catch (IOException e) {
			Log.w(TAG, "download failed: " + url, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			// After a successful rename the temp file is gone and this delete does nothing; on any
			// failure it removes the partial file.
			temp.delete();
		}
		return false;
	}
}
