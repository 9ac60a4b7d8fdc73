/*
 * Sets up process-wide services in onCreate and hands them out through getters. These are a Baidu
 * location client whose listener keeps the latest coordinates and city, directories on external
 * storage, a shared RequestManager, an ActivityStack, a CityRepository, an image downloader, a
 * Baidu map manager and a WeChat API handle. Activities add themselves to the activities list so
 * that finishOtherActivities can later close all but one class. onCreate also compares the
 * installed version code with the one PhoneNumberProvider stored.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Environment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.quavitia.apps.MainApplication;
import com.dalritec.libs.image.SclDownloadImageModel;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.CityRepository;
import unnamed.LastCityStore;
import unnamed.PhoneNumberProvider;
import unnamed.RequestManager;

public class TheApplication extends MainApplication {

	public final String wechatPackage = "com.tencent.mm";
	// 标志
	public final String flagPageKey = "flag_page";
	/**
	 * Package name used to look up the installed version code in onCreate.
	 */
	private final String appPackage = "com.quavitia.dalritec.hotel";
	private String appDir;
	private String converDir;
	private String iconsDir;
	private String cacheDir;

	private RequestManager requestManager;

	private CityRepository dbHelper;
	private SclDownloadImageModel imageDownloadModel;
	private BMapManager mapManager;
	// 定位
	double latitude;
	/**
	 * Written directly by MyLocationListenner; both coordinates are 0.0 and city is null until the
	 * first non-null location arrives.
	 */
	double longitude;
	String city;
	private LocationClient locationClient;

	private MyLocationListenner locationListener = new MyLocationListenner(this);
	private IWXAPI wxApi;

	/**
	 * Runs only when external storage is mounted; otherwise all four paths stay null and their
	 * getters return null. It creates hotel and hotelconver under quavitia on external storage,
	 * with .icons and .cache inside hotel, and does not check the mkdirs results.
	 */
	public void initDirectories() {
		String SDCARD = Environment.MEDIA_MOUNTED;
		if (SDCARD.equals(Environment.getExternalStorageState())) {
			appDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/quavitia/hotel";
			converDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/quavitia/hotelconver";
			File conver = new File(converDir);
			if (!conver.exists()) {
				conver.mkdirs();
			}
			File dir = new File(appDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			iconsDir = appDir + "/.icons";
			File icon = new File(iconsDir);
			if (!icon.exists()) {
				icon.mkdirs();
			}
			cacheDir = appDir + "/.cache";
			File cache = new File(cacheDir);
			if (!cache.exists()) {
				cache.mkdirs();
			}
		}
	}

	/** 保存界面 **/
	private List<Activity> activities;
	/** 堆栈管理 **/
	private ActivityStack cacheManager;

	/**
	 * 关闭除指定类以外的所有已保存界面
	 */
	public void finishOtherActivities(Class<?> name) {
		// Keeps instances whose class name equals the given class and finishes every other one.
		// Finished activities stay in the list because this method removes nothing. A null or
		// empty list does nothing.
		List<Activity> needReserveActivity = new ArrayList<Activity>();
		if (activities != null && activities.size() > 0) {
			for (int i = 0; i < activities.size(); i++) {
				if (!name.getName().equals(activities.get(i).getClass().getName())) {
					needReserveActivity.add(activities.get(i));
				}
			}
			for (int i = 0; i < needReserveActivity.size(); i++) {
				needReserveActivity.get(i).finish();
			}
		}
	}

	public ActivityStack getCacheManager() {
		return cacheManager;
	}

	public RequestManager getRequestManager() {
		return requestManager;
	}

	public CityRepository getDbHelper() {
		return dbHelper;
	}

	public SclDownloadImageModel getImageDownloadModel() {
		return imageDownloadModel;
	}

	public BMapManager getMapManager() {
		return mapManager;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAppDir() {
		return appDir;
	}
	
	public String getConverDir() {
		return converDir;
	}

	public String getIconsDir() {
		return iconsDir;
	}

	public String getCacheDirPath() {
		return cacheDir;
	}

	public IWXAPI getWxApi() {
		return wxApi;
	}

	public LocationClient getLocationClient() {
		return locationClient;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		
		// The location client and its listener are set up before super.onCreate().
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);

		super.onCreate();

		initDirectories();

		PhoneNumberProvider.init(this);

		LastCityStore.init(this);

		cacheManager = new ActivityStack(this);

		requestManager = new RequestManager(this);

		dbHelper = new CityRepository(this);

		imageDownloadModel = new SclDownloadImageModel(this);
		imageDownloadModel.start();

		// 百度map
		mapManager = new BMapManager(this);
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// Until this line runs, getActivities returns null.
		activities = new ArrayList<Activity>();

		// Only an upgrade resets: stored 5 with installed 6 sets the flag to 0 and stores 6, while
		// installed 4 against stored 5 changes nothing.
		int versionCode = AppUtils.getVersionCode(this, appPackage);
		if (PhoneNumberProvider.getStoredVersion() != versionCode) {
			if (versionCode > PhoneNumberProvider.getStoredVersion()) {
				PhoneNumberProvider.setStoredFlag(0);
				PhoneNumberProvider.setStoredVersion(versionCode);
			}
		}

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated process environments, so this cleanup does
		// not run on real devices.
		super.onTerminate();

		imageDownloadModel.stop();

		// 关闭百度类
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
	}

	/**
	 * @return the activities
	 */
	public List<Activity> getActivities() {
		return activities;
	}

	public static class MyLocationListenner implements BDLocationListener {
		final TheApplication application;

		public MyLocationListenner(final TheApplication application) {
			super();
			this.application = application;
		}

		@Override
		public void onReceiveLocation(final BDLocation location) {
			// A null location keeps the previous coordinates and city. The city is stored after
			// passing through AppUtils.formatCity.
			if (location != null) {
				application.latitude = location.getLatitude();
				application.longitude = location.getLongitude();
				application.city = location.getCity();
				application.city = AppUtils.formatCity(application.city);
			}
		}

		/**
		 * POI callbacks are ignored.
		 */
		@Override
		public void onReceivePoi(final BDLocation location) {
		}
	}
}
