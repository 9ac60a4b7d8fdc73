/*
 * Background service that queues download URLs arriving in start intents and runs them as
 * ServiceDownloadTask objects, at most two at a time. onStartCommand adds a DownloadInfo unless an
 * equal one is already queued, then calls startNextDownload. startNextDownload moves the head of
 * the queue into runningTasks and starts it. The static removeTask and startNext let code outside
 * the class drop a finished task and pull the next request. Changes to both lists happen inside
 * blocks synchronized on lock.
 */
package com.quavitia.dalritec.hotel.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadConfig;
import unnamed.DownloadInfo;
import unnamed.DownloadListener;
import unnamed.ServiceDownloadTask;
import unnamed.PhoneNumberProvider;
import unnamed.ServiceDownloadListener;

/**
 * 
 * 多线程下载服务
 * 
 */
public class DownloadService extends Service {
	
	/**
	 * Monitor for the blocks that change downloadQueue or runningTasks.
	 */
	private byte[] lock = {0};
	private List<DownloadInfo> downloadQueue = new ArrayList<DownloadInfo>();
	private List<ServiceDownloadTask> runningTasks = new ArrayList<ServiceDownloadTask>();
	/**
	 * One listener, bound to this service, is handed to every task it creates.
	 */
	private DownloadListener listener = new ServiceDownloadListener(this);
	
	public static void removeTask(DownloadService service, ServiceDownloadTask task) {
		service.removeRunningTask(task);
	}

	public static void startNext(DownloadService service) {
		service.startNextDownload();
	}
	
	private void cleanup() {
	}

	private void removeRunningTask(ServiceDownloadTask task) {
		synchronized (lock) {
			runningTasks.remove(task);
		}
	}

	private void startNextDownload() {
		// 最多同时运行两个下载任务
		if (0 < downloadQueue.size() && runningTasks.size() < 2) {
			DownloadInfo downloadInfo = null;
			synchronized (lock) {
				// The oldest request is taken first. It leaves the queue before validation, so an
				// invalid entry is dropped rather than kept for later.
				downloadInfo = downloadQueue.get(0);
				downloadQueue.remove(downloadInfo);
			}
			if (downloadInfo != null) {
				if (downloadInfo.isValid()) {
					// A malformed URL only logs. The request is already off the queue, so it is
					// not tried again.
					try {
						ServiceDownloadTask task = new ServiceDownloadTask(this, downloadInfo, listener);
						synchronized (lock) {
							// contains relies on ServiceDownloadTask equality, so a task equal to one
							// already running is not started twice.
							if (!runningTasks.contains(task)) {
								runningTasks.add(task);
								task.start();
							}
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
			}
		}		
	}

	/**
	 * Returning null means clients can only start this service, not bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs once per service instance, before any start command arrives. A failing
		// DownloadConfig.init is only logged, and the service carries on.
		PhoneNumberProvider.init(DownloadService.this);
		try {
			DownloadConfig.init();
		} catch (IOException e) {
			e.printStackTrace();
		}
		cleanup();
		MobclickAgent.onError(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MobclickAgent.onResume(this);
		if (intent != null) {
			// A null intent, or one without an apk_url extra, queues nothing.
			String url = intent.getStringExtra("apk_url");
			if (url != null) {
				DownloadInfo downloadInfo = new DownloadInfo();
				downloadInfo.setUrl(url);
				downloadInfo.setSavePath(DownloadConfig.savePath);
				synchronized (lock) {
					// Duplicate detection relies on DownloadInfo equality, so the same request
					// sent twice is queued once.
					if (!downloadQueue.contains(downloadInfo)) {
						downloadQueue.add(downloadInfo);
					}
				}
				startNextDownload();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
