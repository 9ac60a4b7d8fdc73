/*
 * Launch screen that draws a draggable splash background, shows a first-run ViewPager guide or an
 * image gallery, asks the server for the app configuration and then moves on to an ad page or the
 * main menu. Listener, runnable and timer classes are built with this activity and drive it
 * through the static trigger, getter and setter methods, because its fields and steps are private.
 * Ad images named in the config are saved as image1.jpg and image2.jpg in the cover directory. The
 * next launch shows them in place of the bundled drawables. A hidden update panel and the apk
 * helpers handle installing or deleting a downloaded hotel_<version>.apk.
 */
package com.quavitia.dalritec.hotel;

import android.content.Context;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.adapter.MyViewPageAdapter;
import com.quavitia.dalritec.hotel.gallery.AutoScrollGallery;
import com.dalritec.libs.util.SclTools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.StartupRunnable;
import unnamed.GalleryTouchListener;
import unnamed.GoButtonClickListener;
import unnamed.ConfigRequestCallback;
import unnamed.ConfigThread;
import unnamed.LeftButtonClickListener;
import unnamed.RightButtonClickListener;
import unnamed.GalleryItemClickListener;
import unnamed.GalleryStartClickListener;
import unnamed.SplashTimerTask;
import unnamed.GalleryPageChangeListener;
import unnamed.ConfigRequest;
import unnamed.DownloadTask;
import unnamed.GalleryAdapter;
import unnamed.AdItem;
import unnamed.AppConfig;
import unnamed.HttpMethod;
import unnamed.RequestQueue;
import unnamed.SplashView;
import unnamed.ActivityStack;
import unnamed.PhoneNumberProvider;
import unnamed.AppUtils;

/*
 * 函数     作用
 * triggerLoadConfig 读取产品配置信息,载入首页渐变效果图片(配合loadConfig())
 * triggerShowGallery 显示首页渐变效果
 * triggerSplashTimer 开启启动页倒记时
 * triggerOpenNext 执行跳转操作
 * triggerDeleteApk 删除旧版本的apk
 * triggerInstallApk 安装版本更新的apk
 * */
public class WelcomeActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	// 渐变页ViewPager实现用到的参数
	private ViewPager viewPager;
	/**
	 * The four guide page images come from separately inflated layouts and are exposed through
	 * getImage1 to getImage4.
	 */
	private ImageView pageImage3;
	private ImageView pageImage1;
	private ImageView pageImage2;
	private ImageView pageImage4;
	/**
	 * Always holds exactly two bitmaps after initViews: the cached ad images or the two bundled
	 * drawables.
	 */
	private List<Bitmap> bitmaps;
	/**
	 * Only written from outside through setCurrentPage.
	 */
	private int currentPage = 0;// 记录渐变页ViewPager当前页

	// 渐变页Gallery实现用到的参数
	private AutoScrollGallery gallery;
	private GalleryAdapter galleryAdapter;
	/**
	 * Uses this activity as its gesture listener; of the callbacks, only onScroll acts.
	 */
	private GestureDetector backgroundGestureDetector;

	// 启动页参数
	private SplashView splashView;
	/**
	 * Set and read only through the static accessors.
	 */
	private boolean splashSkipped = false;
	/**
	 * Non-null only while a countdown is pending; openNextScreen cancels it and clears it.
	 */
	private Timer splashTimer;
	// 启动页参数结束

	// 启动页广告api 相关参数
	private AppConfig appConfig;
	private List<AdItem> adItems;
	/**
	 * Always the first entry of adItems; later entries are ignored.
	 */
	private AdItem currentAd;
	private Bitmap bitmap1; // 渐变页1 图片
	private Bitmap bitmap2;
	/**
	 * Assigned only inside deleteOldImages.
	 */
	private File imageFile1;
	private File imageFile2;
	// 渐变页广告api 相关参数结束

	// 更新apk样式
	private RelativeLayout updateLayout;
	private TextView titleView;
	private TextView contentView;
	private ProgressBar downloadProgress;
	private TextView progressPercent;
	private Button leftButton;
	private Button rightButton;

	private DownloadTask downloadTask;

	private Button goButton;
	private LinearLayout galleryStartButton;

	// 版本号
	private String apkVersion;

	private LinearLayout galleryLayout;
	private RelativeLayout startLayout;

	private RelativeLayout parentLayout;

	// 当前项目参数
	private String downloadUrl;
	private String linkUrl;
	private String extraUrl;

	// 定义初始变量
	private TheApplication app;
	/**
	 * Created on the main thread in onCreate; StartupRunnable is posted to it and ConfigRequest
	 * receives it.
	 */
	private Handler handler;
	/**
	 * Supplies the config URL and the cached AppConfig that loadConfig reads.
	 */
	private ActivityStack dataManager;
	/**
	 * Non-null only between loadRequest and openNextScreen, which cancels whatever is still
	 * queued.
	 */
	private RequestQueue requestQueue;

	/*
	 * 跳转到下一个页面
	 */
	public static void triggerOpenNext(WelcomeActivity uiCtrl) {
		uiCtrl.openNextScreen();
	}

	/*
	 * 启动页开始倒记时
	 */
	public static void triggerSplashTimer(WelcomeActivity uiCtrl) {
		uiCtrl.startSplashTimer();
	}

	/*
	 * 删除已下载的 apk 文件
	 */
	public static void triggerDeleteApk(WelcomeActivity uiCtrl) {
		uiCtrl.deleteApkFile();
	}

	/*
	 * 安装更新的 apk 文件
	 */
	public static void triggerInstallApk(WelcomeActivity uiCtrl) {
		uiCtrl.installApk();
	}

	/*
	 * 读取产品配置信息 加载返回信息
	 */
	public static void triggerLoadConfig(WelcomeActivity uiCtrl) {
		uiCtrl.loadConfig();
	}

	/*
	 * 显示和跳页变换的gallery
	 */
	public static void triggerShowGallery(WelcomeActivity uiCtrl) {
		uiCtrl.showGallery();
	}

	/**
	 * Each setter stores the value and returns the value it just stored.
	 */
	public static DownloadTask getDownloadTask(WelcomeActivity uiCtrl) {
		return uiCtrl.downloadTask;
	}

	public static DownloadTask setDownloadTask(WelcomeActivity uiCtrl,
			DownloadTask downloadTask) {
		uiCtrl.downloadTask = downloadTask;
		return uiCtrl.downloadTask;
	}

	public static String getDownloadUrl(WelcomeActivity uiCtrl) {
		return uiCtrl.downloadUrl;
	}

	public static String setDownloadUrl(WelcomeActivity uiCtrl,
			String downloadUrl) {
		uiCtrl.downloadUrl = downloadUrl;
		return uiCtrl.downloadUrl;
	}

	public static String setLinkUrl(WelcomeActivity uiCtrl, String linkUrl) {
		uiCtrl.linkUrl = linkUrl;
		return uiCtrl.linkUrl;
	}

	public static String getLinkUrl(WelcomeActivity uiCtrl) {
		return uiCtrl.linkUrl;
	}

	public static String setExtraUrl(WelcomeActivity uiCtrl, String extraUrl) {
		uiCtrl.extraUrl = extraUrl;
		return uiCtrl.extraUrl;
	}

	public static String getExtraUrl(WelcomeActivity uiCtrl) {
		return uiCtrl.extraUrl;
	}

	public static boolean setSplashSkipped(WelcomeActivity uiCtrl,
			boolean spashSkipped) {
		uiCtrl.splashSkipped = spashSkipped;
		return uiCtrl.splashSkipped;
	}

	public static TheApplication getApp(WelcomeActivity uiCtrl) {
		return uiCtrl.app;
	}

	public static ActivityStack getDataManager(WelcomeActivity uiCtrl) {
		return uiCtrl.dataManager;
	}

	public static boolean isSplashSkipped(WelcomeActivity uiCtrl) {
		return uiCtrl.splashSkipped;
	}

	public static Handler getHandler(WelcomeActivity uiCtrl) {
		return uiCtrl.handler;
	}

	public static String setApkVersion(WelcomeActivity uiCtrl, String apkVersion) {
		uiCtrl.apkVersion = apkVersion;
		return uiCtrl.apkVersion;
	}

	public static String getApkVersion(WelcomeActivity uiCtrl) {
		return uiCtrl.apkVersion;
	}

	public static int setCurrentPage(WelcomeActivity uiCtrl, int currentPage) {
		uiCtrl.currentPage = currentPage;
		return uiCtrl.currentPage;
	}

	public static int getCurrentPage(WelcomeActivity uiCtrl) {
		return uiCtrl.currentPage;
	}

	public static TextView getTitleView(WelcomeActivity uiCtrl) {
		return uiCtrl.titleView;
	}

	public static TextView getContentView(WelcomeActivity uiCtrl) {
		return uiCtrl.contentView;
	}

	public static ProgressBar getDownloadProgress(WelcomeActivity uiCtrl) {
		return uiCtrl.downloadProgress;
	}

	public static TextView getProgressPercent(WelcomeActivity uiCtrl) {
		return uiCtrl.progressPercent;
	}

	public static Button getLeftButton(WelcomeActivity uiCtrl) {
		return uiCtrl.leftButton;
	}

	public static ImageView getImage1(WelcomeActivity uiCtrl) {
		return uiCtrl.pageImage1;
	}

	public static ImageView getImage2(WelcomeActivity uiCtrl) {
		return uiCtrl.pageImage2;
	}

	public static ImageView getImage3(WelcomeActivity uiCtrl) {
		return uiCtrl.pageImage3;
	}

	public static ImageView getImage4(WelcomeActivity uiCtrl) {
		return uiCtrl.pageImage4;
	}

	public static RelativeLayout getUpdateLayout(WelcomeActivity uiCtrl) {
		return uiCtrl.updateLayout;
	}

	public static GestureDetector getGestureDetector(WelcomeActivity uiCtrl) {
		return uiCtrl.backgroundGestureDetector;
	}

	/*
	 * 请求产品接口(config)
	 */
	private void loadRequest() {
		// A new queue is created on every call, replacing any earlier reference.
		requestQueue = new RequestQueue(2000);
		ConfigRequest configRequest = new ConfigRequest(
				WelcomeActivity.this, HttpMethod.GET, null, dataManager.getConfigUrl(),
				handler);
		requestQueue.add(configRequest);
	}

	/**
	 * 渐变页面 的滚动点击
	 */
	private ViewPager.OnPageChangeListener galleryPageChangeListener = new GalleryPageChangeListener(
			WelcomeActivity.this);
	private View.OnTouchListener galleryTouchListener = new GalleryTouchListener(
			WelcomeActivity.this);
	private View.OnClickListener goButtonClickListener = new GoButtonClickListener(
			WelcomeActivity.this);

	/**
	 * 初始化 渐变页中的控件
	 */
	private void initViews() {

		// 更新板块的控件
		updateLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutUpdateDownload);
		updateLayout.setVisibility(View.INVISIBLE);
		titleView = (TextView) findViewById(R.id.TextViewTitle);
		contentView = (TextView) findViewById(R.id.TextViewContent);
		downloadProgress = (ProgressBar) findViewById(R.id.ProgressBar);
		progressPercent = (TextView) findViewById(R.id.TextViewBili);
		downloadProgress.setVisibility(View.INVISIBLE);
		progressPercent.setVisibility(View.INVISIBLE);

		leftButton = (Button) findViewById(R.id.ButtonLeft);
		rightButton = (Button) findViewById(R.id.ButtonRight);

		galleryStartButton = (LinearLayout) findViewById(R.id.garllery_start_layout);

		// 渐变页控件实例化
		viewPager = (ViewPager) findViewById(R.id.view_page_pic); // 渐变页viewpager
		viewPager.setOnTouchListener(galleryTouchListener);
		viewPager.setOnPageChangeListener(galleryPageChangeListener); // viewpage
																		// 滑动页跳转时的动作
		
		// 渐变页布局控制判断
		startLayout = (RelativeLayout) findViewById(R.id.start_layout);
		galleryLayout = (LinearLayout) findViewById(R.id.garllery_start_layout);

		bitmaps = new ArrayList<Bitmap>();

		// These paths match the names loadConfig gives downloadImage ("image1" + ".jpg"), so
		// images saved on an earlier run are shown here.
		String filePath1 = app.getConverDir() + "/image1.jpg";
		String filePath2 = app.getConverDir() + "/image2.jpg";
		if (filePath1 != null && filePath2 != null) {
			bitmap1 = BitmapFactory.decodeFile(filePath1);
			bitmap2 = BitmapFactory.decodeFile(filePath2); //找到本地文件下的图片
		}

		// If either file fails to decode, both are replaced, so the gallery never mixes an ad
		// image with a bundled one.
		if(bitmap1 == null || bitmap2 == null){   //在api没有获取广告的图片下 加载本地图片
			Drawable drawable1 = getResources().getDrawable(R.drawable.image_one);
			Drawable drawable2 = getResources().getDrawable(R.drawable.image_two);
			bitmap1 = AppUtils.drawableToBitmap(drawable1);
			bitmap2 = AppUtils.drawableToBitmap(drawable2);
		}

		bitmaps.add(bitmap1);
		bitmaps.add(bitmap2);

		gallery = (AutoScrollGallery) findViewById(R.id.adv_asg);
		galleryAdapter = new GalleryAdapter(this);

		// 渐变页把本地的图片添加到 pageViews 中
		LayoutInflater inflater = LayoutInflater.from(this);
		// The pages are inflated without a parent; they become ViewPager children through
		// MyViewPageAdapter.
		View pic1 = inflater.inflate(R.layout.hotel_view_pic1, null);
		pageImage1 = (ImageView) pic1.findViewById(R.id.top_image1);

		View pic2 = inflater.inflate(R.layout.hotel_view_pic2, null);
		pageImage2 = (ImageView) pic2.findViewById(R.id.top_image2);

		View pic3 = inflater.inflate(R.layout.hotel_view_pic3, null);
		pageImage3 = (ImageView) pic3.findViewById(R.id.top_image3);

		View pic4 = inflater.inflate(R.layout.hotel_view_pic4, null);
		pageImage4 = (ImageView) pic4.findViewById(R.id.top_image4);

		List<View> pageViews = new ArrayList<View>();
		pageViews.add(pic1);
		pageViews.add(pic2);
		pageViews.add(pic3);
		pageViews.add(pic4);
		
		//判断是否为一次 是的话： 设置渐变页Viewpager    不是：显示渐变页Gallery
		goButton = (Button) pic4.findViewById(R.id.go_button);
		goButton.setOnClickListener(goButtonClickListener); //监听

		// Guide flag 0 means first run: the guide is shown and the flag set to 1, so later
		// launches go straight to showGallery. On first run nothing here starts the config request
		// or the countdown.
		if (PhoneNumberProvider.getGuideFlag() == 0) {
			MyViewPageAdapter pagerAdapter = new MyViewPageAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
			PhoneNumberProvider.setGuideFlag(1);
		} else {
			showGallery();
		}
	}

	/**
	 * 绑定按钮和 Gallery 点击事件
	 */
	private void bindListeners() {
		// Must run after initViews, which assigns the buttons, the gallery and galleryStartButton.
		leftButton.setOnClickListener(new LeftButtonClickListener(this));
		rightButton.setOnClickListener(new RightButtonClickListener(this));
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		galleryStartButton.setOnClickListener(new GalleryStartClickListener(
				this));
	}

	/**
	 * 确定启动哪一个页面
	 */
	private void openNextScreen() {
		// The pending request and timer are stopped here so neither can fire after this activity
		// has moved on.
		if (requestQueue != null) {
			requestQueue.cancelAll();
			requestQueue = null;
		}
		if (splashTimer != null) {
			splashTimer.cancel();
			splashTimer = null;
		}
		// The ad page opens only when both the stored URL and the stored title are non-empty. The
		// from-flag set on it makes backing out of that page open MessageCenterActivity.
		if (!SclTools.isEmpty(PhoneNumberProvider.getAdUrl())
				&& !SclTools.isEmpty(PhoneNumberProvider.getAdTitle())) {
			Intent next = new Intent(WelcomeActivity.this,
					WebViewActivity.class);
			next.putExtra(WebViewActivity.EXTRA_TITLE,
					PhoneNumberProvider.getAdTitle());
			next.putExtra(WebViewActivity.EXTRA_LOAD_URL,
					PhoneNumberProvider.getAdUrl());
			next.putExtra(WebViewActivity.EXTRA_FROM_FLAG, true);
			startActivity(next);
		} else {
			startActivity(new Intent(this, SlidingMenuActivity.class));
		}
		// Finishing keeps the welcome screen off the back stack whichever target opens.
		finish();

	}

	/*
	 * 启动页倒计时打开下一个页面
	 */
	private void startSplashTimer() {
		if (AppUtils.DEBUG) {
			Log.i("WelcomeActivity", "WelcomeActivity onCreate");
		}
		splashTimer = new Timer();
		// A single run 2000 ms from now.
		splashTimer.schedule(new SplashTimerTask(this), 2000);
	}

	/*
	 * 读取广告配置并下载渐变页图片
	 */
	private void loadConfig() {
		// Only a config whose code equals "10000" is used. Any other config, or one with no ad
		// items, deletes the cached ad images so the next launch falls back to the drawables.
		appConfig = dataManager.getAppConfig();
		if (appConfig != null && appConfig.getCode().equals("10000")) {
			adItems = appConfig.getAdItems();
			if (adItems != null && adItems.size() > 0) {
				currentAd = adItems.get(0);
				// Proceeds when the first ad has a non-empty title that differs from the stored
				// one, or when no title is stored. Example: stored "A", new "A" skips the
				// download; new "B" stores B and downloads its images.
				if (currentAd != null
						&& !SclTools.isEmpty(currentAd.getTitle())
						&& !SclTools.isEmpty(PhoneNumberProvider
								.getAdTitle())
						&& !currentAd.getTitle().equals(
								PhoneNumberProvider.getAdTitle())
						|| currentAd != null
						&& !SclTools.isEmpty(currentAd.getTitle())
						&& SclTools.isEmpty(PhoneNumberProvider
								.getAdTitle())) {
					PhoneNumberProvider
							.setAdTitle(currentAd.getTitle());
					PhoneNumberProvider
							.setAdUrl(currentAd.getUrl());
					// Exactly two images are needed; forcing the names image1 and image2 makes the
					// saved files match the paths initViews reads.
					if (currentAd.getImages() != null
							&& currentAd.getImages().size() == 2) {
						for (int i = 0; i < currentAd.getImages().size(); i++) {
							currentAd.getImages().get(0)
									.setName("image1");
							currentAd.getImages().get(1)
									.setName("image2");
							if (!SclTools.isEmpty(currentAd
									.getImages().get(i).getImageUrl())) {
								downloadImage(
										currentAd.getImages()
												.get(i).getImageUrl(),
										currentAd
												.getImages()
												.get(i)
												.getName()
												+ ".jpg");
							}
						}
					}
				}
			} else {
				// 删除原来的广告图片
				deleteOldImages(app.getConverDir());
			}

		} else {
			// 删除原来的广告图片
			deleteOldImages(app.getConverDir());
		}
	}

	/**
	 * Removes image1.jpg and image2.jpg when the directory exists; File.delete on a missing file
	 * just returns false.
	 */
	private void deleteOldImages(String converPath) {
		if (!SclTools.isEmpty(converPath)) {
			File file = new File(converPath);
			if (file.exists()) {
				if (!SclTools.isEmpty(converPath + "/image1.jpg")
						&& !SclTools.isEmpty(converPath + "/image2.jpg")) {
					imageFile1 = new File(converPath + "/image1.jpg");
					imageFile2 = new File(converPath + "/image2.jpg");
					if (imageFile1 != null) {
						imageFile1.delete();
					}
					if (imageFile2 != null) {
						imageFile2.delete();
					}
				}
			}
		}
	}

	/*
	 * 删除存在的APK文件
	 */
	private void deleteApkFile() {
		// Builds the same appDir/hotel_<apkVersion>.apk path that installApk uses.
		String apkCacheFile = app.getAppDir() + File.separator
				+ "hotel_" + apkVersion + ".apk";
		File apkFile = new File(apkCacheFile);
		if (null != apkFile && apkFile.exists()) {
			apkFile.delete();
		}
	}

	/*
	 * 安装 更新的apk
	 */
	private void installApk() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String apkCacheFile = app.getAppDir() + File.separator
				+ "hotel_" + apkVersion + ".apk";
		intent.setDataAndType(Uri.parse("file://" + apkCacheFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	/*
	 * 显示启动页 Gallery
	 */
	private void showGallery() {
		// galleryLayout and galleryStartButton were both looked up by the same view id, so showing
		// this layout also shows the start click target.
		galleryAdapter.setBitmaps(bitmaps);
		gallery.setAdapter(galleryAdapter);
		startLayout.setVisibility(View.GONE);
		galleryLayout.setVisibility(View.VISIBLE);

		// 有网络时请求配置 loadRequest()，否则 2000 毫秒后跳入下一页
		if (AppUtils.isNetworkAvailable((Context) this)) {
			loadRequest();
		} else {
			startSplashTimer();
		}
	}

	/**
	 * 下载图片并以 JPEG 格式保存到封面目录
	 * 
	 * @param url
	 * @param fileName
	 */
	public void downloadImage(String url, String fileName) {
		// The download and the file write run on the calling thread. A response that does not
		// decode to a bitmap returns without writing anything. An IOException is only printed, so
		// any earlier file stays in place.
		try {
			URL imgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			if (bitmap == null) {
				return;
			}
			File file = new File(app.getConverDir(), fileName);
			FileOutputStream os = new FileOutputStream(file);
			if (os != null) {
				// The image is re-encoded as JPEG at quality 85 and overwrites any file with the
				// same name.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
				os.flush();
				os.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must exist before StartupRunnable is posted and before any request receives
		// it.
		handler = new Handler();
		app = (TheApplication) getApplication();

		dataManager = app.getCacheManager();
		// Directories are set up before initViews reads the cover directory.
		app.initDirectories();

		AppUtils.init(this);

		dataManager.load(this);
		dataManager.register(this);

		setContentView(R.layout.hotel_welcome_activity);

		// Posting to the main-thread handler runs the runnable only after onCreate returns, when
		// initViews has finished.
		handler.post(new StartupRunnable(this));
		new ConfigThread(this, new ConfigRequestCallback(this)).start();

		// The detector is handed out through getGestureDetector; this activity's own callbacks do
		// nothing except onScroll.
		backgroundGestureDetector = new GestureDetector(this);

		// 获取手机的显示区域
		DisplayMetrics displayMetrics = getApplication().getResources()
				.getDisplayMetrics();
		parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// 读取启动页背景图
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.hotel_start_bg);

		// 显示启动页的布局
		splashView = new SplashView(this, bitmap, displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		splashView.setClickable(true);
		// Wraps the splash view at full size with gesture strokes hidden, then adds it to the
		// parent layout.
		GestureOverlayView gestureOverlayView = new GestureOverlayView(this);
		gestureOverlayView.setGestureVisible(false);
		gestureOverlayView.setLayoutParams(layoutParams);

		gestureOverlayView.addView(splashView);
		parentLayout.addView(gestureOverlayView); // parentLayout 包含该视图

		// Error reporting is registered only when AppUtils.REPORT_ERRORS is set.
		if (AppUtils.REPORT_ERRORS) {
			MobclickAgent.onError(this);
		}

		// Runs after setContentView and after app is assigned, since initViews finds views and
		// reads app.getConverDir().
		initViews();
		bindListeners();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is always swallowed, so the welcome screen can't be left with the back key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Scroll distances are passed to splashView.moveBy, which makes the splash background
		// draggable; returning false does not consume the gesture.
		splashView.moveBy(distanceX, distanceY);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
