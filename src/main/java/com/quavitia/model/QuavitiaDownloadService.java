/*
 * Turns the download callbacks inherited from KxDownloadService (start, progress, finish, failure)
 * into status-bar notifications. Each download title gets a notification id, assigned the first
 * time the title is seen and reused on every later callback. Notifications stay pinned while a
 * download runs and become dismissible once it ends. A finished APK becomes tappable to open the
 * installer. onCreate builds the shared notification and registers the channel on Android 8 and
 * later.
 */
package com.quavitia.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.quavitia.core.download.KxDownloadBean;
import com.quavitia.core.download.KxDownloadService;
import com.quavitia.dalritec.hotel.R;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

/**
 * Shows download progress in the status bar. All downloads share one Notification object, so every
 * callback gives it a new content view (a RemoteViews keeps every change made to it) and sets each
 * field before posting it under that download's id.
 */
public class QuavitiaDownloadService extends KxDownloadService {

	/**
	 * Serves as both the status-bar icon and the image inside the custom view.
	 */
	private int iconResId = android.R.drawable.ic_menu_save;

	private Notification notification;

	private NotificationManager notificationManager;

	/**
	 * Maps a download title to its notification id. Two downloads with the same title therefore
	 * update one notification.
	 */
	private HashMap<String, Integer> notifids = new HashMap<String, Integer>();

	@Override
	public void onCreate() {
		super.onCreate();
		notification = makeNotification();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	protected void downloadStart(KxDownloadBean bean) {
		// No-clear plus ongoing stop the user from swiping the notification away while the
		// download runs.
		notification.flags = Notification.FLAG_NO_CLEAR
				| Notification.FLAG_ONGOING_EVENT;
		notification.contentIntent = null;
		notification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
		notification.contentView.setImageViewResource(R.id.icon, iconResId);
		notification.contentView.setTextViewText(R.id.title,
				bean.showDownloadTitle());
		// The progress bar stays hidden until the first progress callback; until then the label
		// shows the connecting text.
		notification.contentView.setViewVisibility(R.id.progress, View.GONE);
		notification.contentView.setTextViewText(R.id.progresslabel,
				"正在连接...");
		notificationManager.notify(getNotifid(bean.showDownloadTitle()),
				notification);
	}

	@Override
	protected void downloadProgress(KxDownloadBean bean, int max,
			int downloaded) {
		notification.flags = Notification.FLAG_NO_CLEAR
				| Notification.FLAG_ONGOING_EVENT;
		notification.contentIntent = null;
		notification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
		notification.contentView.setImageViewResource(R.id.icon, iconResId);
		notification.contentView.setTextViewText(R.id.title,
				bean.showDownloadTitle());
		notification.contentView.setViewVisibility(R.id.progress, View.VISIBLE);
		notification.contentView.setProgressBar(R.id.progress, max, downloaded,
				false);
		// The float cast keeps the fraction: 512 of 2048 bytes gives 512*100/2048 = 25.00%. A max
		// of 0 gives a non-finite float rather than an exception.
		notification.contentView.setTextViewText(R.id.progresslabel, String
				.format("%.2f%%", (float) downloaded * 100 / max));
		notificationManager.notify(getNotifid(bean.showDownloadTitle()),
				notification);
	}

	@Override
	protected void downloadFinish(KxDownloadBean bean) {
		// Auto-cancel replaces the ongoing flags, so the finished entry can be dismissed and
		// disappears when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = null;
		notification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
		notification.contentView.setImageViewResource(R.id.icon, iconResId);
		notification.contentView.setTextViewText(R.id.title,
				bean.showDownloadTitle());
		notification.contentView.setViewVisibility(R.id.progress, View.GONE);
		notification.contentView.setTextViewText(
				R.id.progresslabel,
				!bean.name().endsWith(".apk") ? "下载完成" : "下载完成，点击安装");

		// Only APKs get a tap action. The request code is the notification id, so each download
		// keeps its own PendingIntent. Every callback clears contentIntent, so only this post of
		// the shared notification carries it; from Android 12 a PendingIntent says it is immutable.
		if (bean.name().endsWith(".apk")) {
			PendingIntent pi = PendingIntent.getActivity(this,
					getNotifid(bean.showDownloadTitle()),
					getInstallApkIntent(bean.path(), bean.name()),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification.contentIntent = pi;
		}

		notificationManager.notify(getNotifid(bean.showDownloadTitle()),
				notification);
	}

	@Override
	protected void downloadFailed(KxDownloadBean bean) {
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = null;
		notification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
		notification.contentView.setImageViewResource(R.id.icon, iconResId);
		notification.contentView.setTextViewText(R.id.title,
				bean.showDownloadTitle());
		notification.contentView.setViewVisibility(R.id.progress, View.GONE);
		notification.contentView.setTextViewText(R.id.progresslabel, "下载失败");
		notificationManager.notify(getNotifid(bean.showDownloadTitle()),
				notification);
	}

	/**
	 * New ids are random in 0 to 999999 and live only as long as this map, so two different titles
	 * can draw the same id and then share one notification.
	 */
	private int getNotifid(String id) {
		Integer notifid = notifids.get(id);
		if (notifid == null) {
			notifid = new Random().nextInt(1000000);
			notifids.put(id, notifid);
		}
		return notifid;
	}

	private Notification makeNotification() {
		Notification n = new Notification();
		// From Android 8 a notification shows only in a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not add a second one, so calling
			// this on every service start is harmless.
			getSystemService(NotificationManager.class).createNotificationChannel(
					new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
			n = new Notification.Builder(this, "download").build();
		}
		n.icon = iconResId;
		n.tickerText = "开始下载";
		n.contentView = new RemoteViews(getPackageName(),
				R.layout.download_notification);
		return n;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private Intent getInstallApkIntent(String folder, String name){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Builds a file Uri from the download folder and file name. The package-archive MIME type
		// routes the intent to the system installer.
		Uri uri = Uri.fromFile(new File(folder, name));
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(uri, type);
		// Needed because the activity is launched through a PendingIntent from a service, outside
		// any existing task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

}
