/*
 * Drives the hotel search home screen: it restores or defaults the check-in and check-out dates,
 * shows the last chosen city, and opens chooser screens for city, dates, price and other filters,
 * replacing its HotelFilter field with the filter each chooser returns. onCreate runs
 * initComponents, bindViews, setListeners and initDates in that order, because the dates are
 * written into the views that bindViews looks up and into the filter that initComponents creates.
 * Hotel requests for a city go through submitRequest to the shared RequestManager, and requestType
 * and searching record why a request was made. Callback objects built with this instance reach its
 * private state through the static accessors at the end of the class.
 */
package com.quavitia.dalritec.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.NewLandmark;
import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;
import com.quavitia.dalritec.hotel.searchcity.SearchCityActivity;
import com.dalritec.libs.util.SclTools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ActivityStack;
import unnamed.BackgroundTask;
import unnamed.CityChooseCallback;
import unnamed.CommentCallback;
import unnamed.DialogHelper;
import unnamed.DownloadListenerImpl;
import unnamed.ExitDialogCallback;
import unnamed.FeedbackListenerImpl;
import unnamed.FrameClickListener;
import unnamed.HotelRecord;
import unnamed.InitRunnable;
import unnamed.LastCityStore;
import unnamed.LocationListenerImpl;
import unnamed.PhoneCaller;
import unnamed.PhoneNumberProvider;
import unnamed.RefreshRunnable;
import unnamed.RequestCallbackImpl;
import unnamed.RequestManager;
import unnamed.SearchCallbackImpl;
import unnamed.ShakeDetector;
import unnamed.ShakeHandler;
import unnamed.ShakeListener;
import unnamed.SubmitRequest;
import unnamed.ToastUtil;
import unnamed.UpdateListenerImpl;

/**
 * Handles its own button clicks through onClick; the alert layout and shake image use the separate
 * frameClickListener instead.
 */
public class QueryHotelActivity extends BaseActivity implements View.OnClickListener {

	// Tag for this class
	private static String TAG = "QueryHotelActivity";
	
	// 入住城市的Key
	public static String checkinCityKey = "checkin_city";
	
	// 附近酒店用到的地址描述
	public static String addressLocationKey = "address_location";
	
	// headTitleKey
	public static String headTitleKey = "head_title";

	// Key for Hotel Filter
	public static String hotelFilterKey = "hotelfilter_select";
	// The calendar's name for the same key
	public static String KEY_FILTER = hotelFilterKey;
	
	// Key for Keyword Search
    public static String keywordSearchKey = "key_word_search";
	
	// alert Log 的删除按钮的提示删除背景layout
	private RelativeLayout alertDeleteLayout;
	// 删除alertLog 按钮
	private ImageView shakeImage;
	// 给alertLog 上方icon增加的动画
	private RotateAnimation rotateAnimation;
	// 摇一摇的icon添加
	private ImageView shakeIconImage;
	
	// 搜索类型：1、价格筛选 2、其它筛选 3、切换城市后的请求
	private int requestType = 0;
	// 搜索状态：true、搜索中 false、未搜索
	private boolean searching = false;
	
	// 左边按钮：我的收藏
	private Button leftButton;
	
	// 右边按钮：拨打电话
	private Button rightButton;
	
	// 返回按钮：更多
	private Button returnButton;
	
	// 附近酒店
	private Button aroundHotelButton;
	
	// 入住城市
	private Button checkinCityButton;
	
	// Log中的price的Button和KeywordButton
	private Button changePriceButton;
	/**
	 * Its text doubles as the current keyword value passed to the list and keyword screens, so
	 * clearing it also clears the keyword sent on.
	 */
	private Button changeKeywordButton;
	
	// 入住时间
	private Button selectDateCheckinButton;
	
	// 显示当前"入住时间"--月、日
	private TextView monthDayText;
	
	// 显示当前"入住时间"--周、天数
	private TextView weekDayText;
	
	// 开始搜索大按钮
	private Button goSearchButton;
	
	// 定位位置
	private LocationClient locationClient;
	private LocationClientOption locationOption;
	/**
	 * The application object that supplies the shared request manager, cache manager and location
	 * client.
	 */
	private TheApplication app;
	
	// 经纬度
	private double latitude;
	/**
	 * Both coordinates stay 0 until set through setLatitude and setLongitude; openAroundHotel
	 * treats 0 or Double.MIN_VALUE as no fix yet.
	 */
	private double longitude;
	private String addressLocation;
	
	// 当前城市名称
	private String city;

	// 请求管理类
	private RequestManager requestManager;
	
	// 缓存管理类
	private ActivityStack dataManager;
	
	// 筛选条件
	private HotelFilter hotelFilter;
	
	// 获取周日期显示文字
	private String[] weekItems;
	
	// 日期计算类
	private Calendar calendar;
	
	
	/**
	 * Created on the main thread in initComponents, so runnables posted to it run on the UI thread
	 * after onCreate returns.
	 */
	private Handler handler;
	private DialogHelper dialogManager;
	
	// 所有地标集合
	private ArrayList<NewLandmark> landmarks;
	
	// 摇一摇检测器类
	private ShakeDetector shakeDetector;
	
	// 震动提示器
	private Vibrator vibrator;
	
	/*--------------------------------------------------*/
	
	// BDLocation 位置接口回调
	private LocationListenerImpl locationListener = new LocationListenerImpl(this);
	
	// HotelState 接口回调
	private CommentCallback requestCallback = new RequestCallbackImpl(this);
	
	//  友盟反馈接口回调
	FeedBackListener feedbackListener = new FeedbackListenerImpl(this);
	
	// 友盟更新接口回调
	private UmengUpdateListener updateListener = new UpdateListenerImpl(this);
	
	// 下载回调接口
	private UmengDownloadListener downloadListener = new DownloadListenerImpl(this);
	
	// 按钮等点击回调
	private android.view.View.OnClickListener frameClickListener = new FrameClickListener(this);
	
	// 摇一摇接口回调
	private ShakeListener shakeListener = new ShakeHandler(this);
	
	// 酒店HotelState接口回调
	private CommentCallback searchCallback = new SearchCallbackImpl(this);
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before bindViews, since every view field comes from findViewById
		// on it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_query_hotel_activity);
		
		// 初始化信息
		initComponents();
		
		// 视图绑定
		bindViews();
		
		// 监听事件
		setListeners();
		
		// 设置入住和离开时间
		initDates();
		
		// 发送一个后台任务
		postInitTask();
		
		// 检测数据是否过期
		refreshIfStale();
		
		// 初始化友盟组建
		initUmeng();
		
		// 请求接口
		requestType = 3;
		// Runs after bindViews, so the button already shows the city restored from LastCityStore;
		// if none was stored the text is empty and submitRequest sends nothing.
		submitRequest(checkinCityButton.getText().toString());
		
		// The background thread starts only when AppUtils reports the data is not ready.
		if(!AppUtils.isDataReady()) {
			// 启动后台任务
			startBackgroundTask();
		}
	}
	
	/**
	 *  初始化友盟组建
	 */
	private void initUmeng() {
		// When enabled, logs the home-screen entry event with MobclickAgent.
		if(AppUtils.umengEnabled) {
			String msd = "HOME-IN";
			MobclickAgent.onEvent(QueryHotelActivity.this, msd);
		}
		
		// 非指定渠道才检测版本更新
		if(AppUtils.umengEnabled) {
			// The update check is skipped for this one channel, but the feedback and download
			// listeners below are still registered for every channel.
			if(!AppUtils.isChannel(QueryHotelActivity.this, "BDtianse_Market")) {
				// 根据用户选择的网络，更新提醒
				UmengUpdateAgent.setUpdateOnlyWifi(false);
								
				// 联网检测更新操作回调
				UmengUpdateAgent.setUpdateListener(updateListener);
				
				// 在线检测更新, once the network option and the listener are set
				UmengUpdateAgent.update(QueryHotelActivity.this);
			}
			
			// 用户数据反馈相关配置
			UMFeedbackService.enableNewReplyNotification(QueryHotelActivity.this,
					NotificationType.NotificationBar);
			// 同步反馈数据回调
			UMFeedbackService.setFeedBackListener(feedbackListener);
				
			// The download listener is set even when the update check above was skipped.
			UmengUpdateAgent.setOnDownloadListener(downloadListener);
		}
	}

	/**
	 *  初始化各个组件
	 */
	private void initComponents() {
		// The cast assumes the manifest names TheApplication as the application class; otherwise
		// this throws ClassCastException.
		app = (TheApplication) getApplication();
		
		// The request and cache managers come from the application, so they are shared with other
		// screens rather than owned by this one.
		requestManager = app.getRequestManager();
        
		dataManager = app.getCacheManager();
		
		// 初始化当前的搜索筛选条件
		hotelFilter = new HotelFilter();
		
		// 主线程Handler
        handler = new Handler();
        
        // Dialog 处理类
        dialogManager = new DialogHelper(this);
        
        // 百度获取位置和地址描述
        locationClient = app.getLocationClient();
        // The listener is registered before start so that the first location result is not missed;
        // onDestroy undoes both steps.
        locationClient.registerLocationListener(locationListener);
        
        // 配置定位参数
        AppUtils.configureLocation(locationClient, false, 2 * 1000);
        // Location polling is configured with a 2000 ms interval. The client is stopped, and the
        // listener unregistered, in onDestroy.
        locationClient.start();
        
        // 震动器
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * 初始化本地日期
	 */
	private void initDates() {
		// 周天集合
		weekItems = getResources().getStringArray(R.array.week_items);
		
		// 日期计算类
		calendar = Calendar.getInstance();
		// Calendar.getInstance already holds the current time; this only sets it explicitly before
		// the saved-date checks.
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		// Saved dates are one string of check-in and check-out epoch seconds joined by a comma;
		// without a comma the defaults are used.
		if(!SclTools.isEmpty(PhoneNumberProvider.getSavedDates()) && PhoneNumberProvider.getSavedDates().contains(",")) {
			// 获取上次保存的日期
			String[] dates = PhoneNumberProvider.getSavedDates().split(",");
			// Both halves must be non-empty before Long.valueOf parses them.
			if(!SclTools.isEmpty(dates[0]) && !SclTools.isEmpty(dates[1])) {
				// Truncates now to today's midnight, so the comparisons below are against the
				// start of today in seconds.
				calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				
				long oldcheckinTime = Long.valueOf(dates[0]);
				long oldcheckoutTime = Long.valueOf(dates[1]);
				
				// A saved check-in of today or later is reused as is; for example a stay of
				// 1700000000 to 1700172800 seconds gives 172800 / 86400 = 2 nights.
				if((calendar.getTimeInMillis()/1000) <= oldcheckinTime) {
					// 未过期，直接加载
					hotelFilter.setCheckInMillis(oldcheckinTime);
					hotelFilter.setCheckOutMillis(oldcheckoutTime);
					
					// 显示日期
					calendar.setTimeInMillis(oldcheckinTime*1000);
					// Moves the calendar to the saved check-in day so the month, day and weekday
					// shown are those of the stay.
					calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
					
					// Night count is the stay length in seconds divided by 86400, truncated, then
					// turned into an int through its string form.
					long nightNum = (hotelFilter.getCheckOutMillis() - hotelFilter.getCheckInMillis()) / (24 * 60 * 60);
					updateDateDisplay(calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH),
							calendar.get(Calendar.DAY_OF_WEEK),
							Integer.valueOf(String.valueOf(nightNum)));
					
				} else if((calendar.getTimeInMillis()/1000) > oldcheckinTime &&
						(calendar.getTimeInMillis()/1000) < oldcheckoutTime) {
					// 若上次入住时间已经过期，但是离店时间要晚于当前时间，使用一下规则
					// 入住时间为：今日;离店时间为：原先日期的离店时间
					long night = (oldcheckoutTime - (calendar.getTimeInMillis()/1000)) / (24 * 60 * 60);
					// The stay starts today instead: if the saved checkout is two midnights away,
					// night is 172800 / 86400 = 2, and check-in becomes today's midnight.
					hotelFilter.setCheckInMillis((calendar.getTimeInMillis()/1000));
					hotelFilter.setCheckOutMillis(oldcheckoutTime);
					
					// 显示日期
					updateDateDisplay(calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH),
							calendar.get(Calendar.DAY_OF_WEEK),
							Integer.valueOf(String.valueOf(night)));
				} else if((calendar.getTimeInMillis()/1000) >= oldcheckoutTime) {
					// 离店时间已经过期，使用默认日期
					// 使用本地默认的日期显示
					setDefaultDates();
				}
			}
		} else {
			// 使用本地默认的日期显示
			setDefaultDates();
		}
	}

	/**
	 *  使用默认日期
	 */
	private void setDefaultDates() {
		// 默认入住日期：明天
		calendar.add(Calendar.DATE, 1);
		// Advances to tomorrow and truncates to midnight; in the fallback branch the calendar
		// already sits at today's midnight, so both paths land on tomorrow.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		hotelFilter.setCheckInMillis(calendar.getTimeInMillis()/1000);
		// Shows one night because check-out is set to the following midnight just below.
		updateDateDisplay(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.DAY_OF_WEEK),
				1);

		// 默认离店日期：后天
		calendar.add(Calendar.DATE, 1);
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// Check-out is the midnight after check-in, giving a one-night default stored in seconds
		// like every other time on the filter.
		hotelFilter.setCheckOutMillis(calendar.getTimeInMillis()/1000);
	}

	/**
	 *  绑定视图
	 */
	private void bindViews() {
		leftButton = (Button) findViewById(R.id.left_button);
		rightButton = (Button) findViewById(R.id.right_button);
		returnButton = (Button) findViewById(R.id.return_button);
		TextView titleText = (TextView) findViewById(R.id.text_title);
		aroundHotelButton = (Button) findViewById(R.id.around_hotel_button);
		checkinCityButton = (Button) findViewById(R.id.checkin_city_button);
		selectDateCheckinButton = (Button) findViewById(R.id.selectdate_checkin);
		shakeIconImage = (ImageView) findViewById(R.id.shake_image_icon);
		alertDeleteLayout = (RelativeLayout) findViewById(R.id.alert_delete_layout);
		shakeImage = (ImageView) findViewById(R.id.shake_iamge);
		monthDayText = (TextView) findViewById(R.id.month_day_text);
		weekDayText = (TextView) findViewById(R.id.week_day_text);
		changePriceButton = (Button) findViewById(R.id.change_price_button);
		changeKeywordButton = (Button) findViewById(R.id.change_keyword_button);
		goSearchButton = (Button) findViewById(R.id.gosearch_button);
		  
		// The left and right buttons share the title bar, so their backgrounds are swapped here
		// for the phone and more icons.
		rightButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_button_telphone));
		returnButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_button_more));
		titleText.setText(getResources().getString(R.string.app_name));
		
		// A stored last city takes priority; setCheckinCityIfUnset only fills the button when none
		// was stored.
		if(!SclTools.isEmpty(LastCityStore.getLastCity())) {
			checkinCityButton.setText(LastCityStore.getLastCity());
		}
	}
	
	/**
	 * 设置监听事件
	 */
	private void setListeners() {
		// 摇一摇配置
    	shakeDetector = new ShakeDetector(this);
    	// The detector is only configured here; onResume starts it and onPause stops it.
    	shakeDetector.setListener(shakeListener);
		
		leftButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		alertDeleteLayout.setOnClickListener(frameClickListener);
		shakeImage.setOnClickListener(frameClickListener);
		aroundHotelButton.setOnClickListener(this);
		checkinCityButton.setOnClickListener(this);
		selectDateCheckinButton.setOnClickListener(this);
		changePriceButton.setOnClickListener(this);
		changeKeywordButton.setOnClickListener(this);
		goSearchButton.setOnClickListener(this);
	}
	
	/**
	 *  打开城市搜索
	 */
	private void startCitySearch() {
		// 跳转到搜索城市界面
		Intent it = new Intent(QueryHotelActivity.this,
				SearchCityActivity.class);
		// Passes the city field, written only through setCity, not the button text.
		it.putExtra(SearchCityActivity.locationCityKey, city);
		// Request code 10000 is matched in onActivityResult, where result 10001 carries the chosen
		// city.
		startActivityForResult(it, 10000);
		
		if(AppUtils.umengEnabled) {
			String msd = "HOME-CITY";
			MobclickAgent.onEvent(QueryHotelActivity.this, msd);
		}
	}

	/**
	 *  打开附近酒店
	 */
	private void openAroundHotel() {
		// Without a network a toast is shown and no location retry happens.
		if(AppUtils.isNetworkAvailable(QueryHotelActivity.this)) {
			// Zero or Double.MIN_VALUE, the smallest positive double, in either coordinate counts
			// as no fix, so the nearby screen is opened only with real coordinates.
			if(latitude != 0 && latitude != Double.MIN_VALUE &&
					longitude != 0 && longitude != Double.MIN_VALUE) {
				Intent it = new Intent(QueryHotelActivity.this, AroundHotelActivity.class);
				it.putExtra(addressLocationKey, addressLocation);
				it.putExtra(checkinCityKey, city);
				it.putExtra("latitude_location", latitude);
				it.putExtra("longitude_location", longitude);
				// Check-in and check-out are passed in epoch seconds, as the filter stores them.
				it.putExtra("time_checkin", hotelFilter.getCheckInMillis());
				it.putExtra("time_checkout", hotelFilter.getCheckOutMillis());
				startActivity(it);
				
				if(AppUtils.umengEnabled) {
					String msd = "HOME-NEARBY";
					MobclickAgent.onEvent(QueryHotelActivity.this, msd);
				}
			} else {
				if(AppUtils.umengEnabled) {
					String msd = "LOCATED-RETRY";
					MobclickAgent.onEvent(QueryHotelActivity.this, msd);
				}
				
				// 重新定位
	        	AppUtils.configureLocation(locationClient, true, 2 * 1000);
	        	// Instead of opening the screen, location is reconfigured and restarted, so a
	        	// later tap can find coordinates.
	        	locationClient.start();
			}
		} else {
			ToastUtil.show(QueryHotelActivity.this, getResources().getString(R.string.error_network_state));
		}
	}
	
	/**
	 *  打开酒店列表Activity
	 */
	private void openHotelList() {
		// 跳转到酒店列表页
		Intent it = new Intent(QueryHotelActivity.this,
				QueryHotelListResultActivity.class);
		// 当前城市名
		it.putExtra(checkinCityKey, checkinCityButton.getText().toString());

		// 当前筛选条件
		it.putExtra(hotelFilterKey, hotelFilter);
		
		// 当前keyword条件
		it.putExtra(keywordSearchKey, changeKeywordButton.getText().toString());

		// The filter object goes in as a parcelable extra, and the keyword is the keyword button's
		// text.
		startActivity(it);
		
		// 缓存起来
		LastCityStore.setLastCity(checkinCityButton.getText().toString());
	}
	
	/**
	 *  打开过滤选项
	 */
	public void openFilter() {
		// Opens the chooser matching the search started by the price button (1) or the keyword
		// button (2); other requestType values, such as 3, open nothing.
		if(requestType == 1) {
			Intent it = new Intent(QueryHotelActivity.this, ChoosePriceActivity.class);
			it.putExtra(headTitleKey, "价格筛选");
			it.putExtra(hotelFilterKey, hotelFilter);
			
			// Code 4000 and the keyword code 8000 below are the same ones onClick uses, so results
			// from either path are handled alike.
			startActivityForResult(it, 4000);
			
			if(AppUtils.umengEnabled) {
				String msd = "HOME-PRICE";
				MobclickAgent.onEvent(QueryHotelActivity.this, msd);
			}
		} else if(requestType == 2) {
			Intent it = new Intent(QueryHotelActivity.this, ChooseKeywordActivity.class);
			it.putExtra(hotelFilterKey, hotelFilter);
			it.putExtra(keywordSearchKey, changeKeywordButton.getText().toString());
			it.putExtra(checkinCityKey, checkinCityButton.getText().toString());
			
			startActivityForResult(it, 8000);
			
			if(AppUtils.umengEnabled) {
				String msd = "HOME-ITEM";
				MobclickAgent.onEvent(QueryHotelActivity.this, msd);
			}
		}
	}
	
	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
	}

	@Override
	public void onClick(View v) {
		// The price and keyword cases open their chooser at once only when the city on the button
		// equals the city last searched; otherwise they first submit a search and record why in
		// requestType and searching.
		switch (v.getId()) {
		case R.id.left_button:
			// 收藏按钮
			Intent itFlavor = new Intent(QueryHotelActivity.this,
					MyFavoriteHotelActivity.class);
			startActivity(itFlavor);
			break;
		case R.id.right_button:
			// 拨打电话
			{
				// An empty stored number means no call is made, but the call event is still
				// logged.
				String phone = PhoneNumberProvider.getPhoneNumber();
				if(!SclTools.isEmpty(phone)) {
					PhoneCaller p = new PhoneCaller(QueryHotelActivity.this, handler);
					p.call(phone);
				}
				if(AppUtils.umengEnabled) {
					String msd = "HOME-TOP-CALL";
					MobclickAgent.onEvent(QueryHotelActivity.this, msd);
				}
			}
			break;
		case R.id.return_button:
			// 更多按钮
			Intent itMore = new Intent(QueryHotelActivity.this,
					MoreMessageActivity.class);
			startActivity(itMore);
			break;
		case R.id.around_hotel_button:
			// 附近酒店
			openAroundHotel();
			break;
		case R.id.checkin_city_button:
			// 城市按钮
			startCitySearch();
			break;
		case R.id.change_price_button:
			{
				// 修改酒店价格筛选
				String checkinCity = checkinCityButton.getText().toString();
				// An empty city shows the choose-city dialog instead of searching.
				if(!SclTools.isEmpty(checkinCity)) {
					if(!SclTools.isEmpty(LastCityStore.getSearchedCity()) && LastCityStore.getSearchedCity().equals(checkinCity)) {
						// 当前城市已经搜索过
						Intent it = new Intent(QueryHotelActivity.this, ChoosePriceActivity.class);
						it.putExtra(headTitleKey, "价格筛选");
						it.putExtra(hotelFilterKey, hotelFilter);
						startActivityForResult(it, 4000);
						
						if(AppUtils.umengEnabled) {
							String msd = "HOME-PRICE";
							MobclickAgent.onEvent(QueryHotelActivity.this, msd);
						}
					} else {
						// 当前城市没被搜索过
						
						if(AppUtils.isNetworkAvailable(QueryHotelActivity.this)) {
							// 先搜索酒店
							requestType = 1;
							// searching is set before submitting, so it is already true when the
							// request is handed to the RequestManager.
							searching = true;
							submitRequest(checkinCity);
						} else {
							ToastUtil.show(QueryHotelActivity.this, getResources().getString(R.string.error_network_state));
						}
					}
				} else {
					// 提示用户输入入住城市
					showCityChooser();
				}
			}
			break;
		case R.id.change_keyword_button:
			{
				// 修改酒店其它类型筛选
				String checkinCity = checkinCityButton.getText().toString();
				if(!SclTools.isEmpty(checkinCity)) {
					if(!SclTools.isEmpty(LastCityStore.getSearchedCity()) && LastCityStore.getSearchedCity().equals(checkinCity)) {
						// 当前城市已经搜索过
						Intent it = new Intent(QueryHotelActivity.this, ChooseKeywordActivity.class);
						it.putExtra(keywordSearchKey, changeKeywordButton.getText().toString());
						it.putExtra(hotelFilterKey, hotelFilter);
						it.putExtra(checkinCityKey, checkinCity);

						startActivityForResult(it, 8000);
						
						if(AppUtils.umengEnabled) {
							String msd = "HOME-ITEM";
							MobclickAgent.onEvent(QueryHotelActivity.this, msd);
						}
					} else {
						// 当前城市没被搜索过
						
						if(AppUtils.isNetworkAvailable(QueryHotelActivity.this)) {
							// 先搜索酒店
							requestType = 2;
							searching = true;
							submitRequest(checkinCity);
						} else {
							ToastUtil.show(QueryHotelActivity.this, getResources().getString(R.string.error_network_state));
						}
					}
				} else {
					// 提示用户输入入住城市
					showCityChooser();
				}
			}
			break;
		case R.id.selectdate_checkin:
			// 选择入住离店日期
			Intent it = new Intent(QueryHotelActivity.this, SclCalendarActivity.class);
			it.putExtra(hotelFilterKey, hotelFilter);
			// Code 2001 returns result 2000 with the filter carrying the new dates.
			startActivityForResult(it, 2001);
			
			if(AppUtils.umengEnabled) {
				String msd = "HOME-TIME";
				MobclickAgent.onEvent(QueryHotelActivity.this, msd);
			}
			break;
		case R.id.gosearch_button:
			// 开始搜索
			if(AppUtils.isNetworkAvailable(QueryHotelActivity.this)) {
				// Requires both a network and a non-empty city before opening the list.
				if(!SclTools.isEmpty(checkinCityButton.getText().toString())) {
					// 跳转到搜索界面
					openHotelList();
					if(AppUtils.umengEnabled) {
						String msd = "HOME-SEARCHBUTTON";
						MobclickAgent.onEvent(QueryHotelActivity.this, msd);
					}
				} else {
					// 提示用户输入入住城市
					showCityChooser();
				}
			} else {
				ToastUtil.show(QueryHotelActivity.this, getResources().getString(R.string.error_network_state));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each case accepts only specific result codes; any other code, or a null data intent,
		// leaves all state unchanged.
		switch(requestCode) {
		case 10000:
			if(data != null) {
				// A new city invalidates the previous filters, so the filter and both filter
				// buttons are cleared before the new request is submitted with requestType 3.
				if(resultCode == 10001) {
					// 重置所有filter条件
					hotelFilter.resetAll();
					changeKeywordButton.setText("");
					changePriceButton.setText("");
					
					// 重新请求酒店列表
					String newCity = data.getStringExtra(SearchCityActivity.citySelectedKey);
					checkinCityButton.setText(newCity);
					LastCityStore.setLastCity(newCity);
					
					searching = false;
					requestType = 3;
					submitRequest(newCity);
				}
			}
			break;
		case 2001:
			if(data != null) {
				if(resultCode == 2000) {
					// The returned filter replaces the field before the null check; the check only
					// guards the display update and date saving.
					hotelFilter = data.getParcelableExtra(hotelFilterKey);
					if(hotelFilter != null) {
						Calendar calendar = Calendar.getInstance();
						// Filter times are epoch seconds, so they are multiplied by 1000 for
						// Calendar.
						calendar.setTimeInMillis(hotelFilter.getCheckInMillis()*1000);
						
						long nightNum = (hotelFilter.getCheckOutMillis() - hotelFilter.getCheckInMillis()) / (24 * 60 * 60);
						updateDateDisplay(calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH),
								calendar.get(Calendar.DAY_OF_MONTH),
								calendar.get(Calendar.DAY_OF_WEEK),
								Integer.valueOf(String.valueOf(nightNum)));
						
						// 缓存当前录入的入住和离店日期
						PhoneNumberProvider.saveDates(hotelFilter.getCheckInMillis() + "," + hotelFilter.getCheckOutMillis());
					}
				}
			}
			break;
		case 4000:
			if(data != null) {
				if(resultCode == 4001) {
					hotelFilter = data.getParcelableExtra(hotelFilterKey);
					if(hotelFilter != null) {
						// The price button shows the filter's star-level text.
						changePriceButton.setText(hotelFilter.getStarLevel());
					}
				}
			}
			break;
		case 8000:
			if(data != null) {
				// Codes 8002, 6002 and 3002 open a second-level chooser with the current filter;
				// all three return through code 8999.
				if(resultCode == 8002) {
					// 地标二级列表
					Intent it = new Intent(QueryHotelActivity.this, ChooseNewLandmarkActivity.class);
					it.putExtra("flag_from", data.getStringExtra("flag_from"));
					it.putExtra(headTitleKey, data.getStringExtra(ChooseKeywordActivity.TITLE_TEXT_KEY));
					it.putExtra(hotelFilterKey, hotelFilter);
					
					startActivityForResult(it, 8999);
				}
				
				if(resultCode == 6002) {
					// 品牌二级筛选
					Intent it = new Intent(QueryHotelActivity.this, ChoooseHotelBrandActivity.class);
					it.putExtra(headTitleKey, "品牌筛选");
					it.putExtra(hotelFilterKey, hotelFilter);
					
					startActivityForResult(it, 8999);
				}
				
				if(resultCode == 3002) {
					// 商圈筛选二级
					Intent it = new Intent(QueryHotelActivity.this, ChooseBusinessAreaAcitivity.class);
					it.putExtra(headTitleKey, data.getStringExtra(ChooseKeywordActivity.TITLE_TEXT_KEY));
					it.putExtra(hotelFilterKey, hotelFilter);
					
					startActivityForResult(it, 8999);
				}
				
				if(resultCode == 3005) {
					// 直接返回的情况
					hotelFilter = data.getParcelableExtra(hotelFilterKey);
					// The button and filter change only when the chooser reports a change through
					// is_changed_flag.
					boolean changedFlag = data.getBooleanExtra("is_changed_flag", false);
					
					if(hotelFilter != null && changedFlag) {
						changeKeywordButton.setText(hotelFilter.getChannel());
						
						hotelFilter.resetFilters();
					}
				}
			}
			break;
		case 8999:
			if(data != null) {
				// Each second-level result replaces the filter, calls the matching reset method on
				// it, and shows one of its fields on the keyword button.
				if(resultCode == 8001) {
					hotelFilter = data.getParcelableExtra(hotelFilterKey);
					if(hotelFilter != null) {
						hotelFilter.resetLocation();
						changeKeywordButton.setText(hotelFilter.getHotelType());
					}
				}
				
				if(resultCode == 8006) {
					hotelFilter = data.getParcelableExtra(hotelFilterKey);
					if(hotelFilter != null) {
						hotelFilter.resetTimes();
						changeKeywordButton.setText(hotelFilter.getPayType());
					}
				}
				
				if(resultCode == 6001) {
					// 品牌筛选返回
					hotelFilter = data.getParcelableExtra(hotelFilterKey);
					if(hotelFilter != null) {
						hotelFilter.resetSecondary();
						changeKeywordButton.setText(hotelFilter.getAreaType());
					}
				}
				
				if(resultCode == 5001) {
					hotelFilter = data.getParcelableExtra(hotelFilterKey);
					if(hotelFilter != null) {
						hotelFilter.resetBrand();
						changeKeywordButton.setText(hotelFilter.getLocationType());
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// 注册监听函数
    	shakeDetector.start();
		
		// 刷新删除界面
		if (PhoneNumberProvider.getAlertState() == 2) {
			// Alert state 2 shows the delete layout; other states leave its visibility as it
			// already is.
			alertDeleteLayout.setVisibility(View.VISIBLE);
		}
		
		// 摇一摇添加动画
		rotateAnimation = new RotateAnimation(-7, +7,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Rotates the icon from -7 to +7 degrees about its center for 50 ms, played 11 times (10
		// repeats), about 550 ms of wobble on each resume.
		rotateAnimation.setDuration(50);
		rotateAnimation.setRepeatCount(10);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		shakeIconImage.setAnimation(rotateAnimation);
		rotateAnimation.start();
	}
	
	@Override
	protected void onPause() {
		// Pauses the shared request manager and the dialog helper while the screen is hidden.
		requestManager.pause();
		
		if(dialogManager != null) {
			dialogManager.pause();
		}

		// 取消摇一摇监听函数
    	shakeDetector.stop();
    	
		doNothing();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// 停止百度定位SDK; the app-wide client lets go of this screen's listener
		locationClient.stop();
		// The client belongs to the application, so this screen's listener is removed after
		// stopping it.
		locationClient.unRegisterLocationListener(locationListener);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back first moves any stored hotel records through AppUtils.filterRecords into the data
		// manager, then asks for exit confirmation instead of closing directly.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// 更新搜索记录
			List<HotelRecord> hotelRecords = PhoneNumberProvider.getHotelRecords();
			if(hotelRecords != null && hotelRecords.size() > 0) {
				List<HotelRecord> newHotelRecords = AppUtils.filterRecords(hotelRecords);
				
				// The stored list is cleared and saved empty only when saveRecords succeeds, so
				// the records are kept for a later try if it fails.
				if(dataManager.saveRecords(newHotelRecords)) {
					newHotelRecords.clear();
					PhoneNumberProvider.saveHotelRecords(newHotelRecords);
				}
			}
		     
			dialogManager.showConfirm("提示：",
					"您确定退出示例酒店？", "退出", "取消",
					new ExitDialogCallback(QueryHotelActivity.this));
			// The back event is consumed; any exit happens through ExitDialogCallback.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	/**
	 * 判断并且提示用户入住城市
	 */
	private void showCityChooser() {
		// Guards against a null helper, which is only possible if initComponents has not run.
		if(dialogManager != null) {
	    	dialogManager.showConfirm("", "请选择城市：",
			    "选择城市", "取消",
			new CityChooseCallback(QueryHotelActivity.this));
		}
	}
	
	/**
	 * 更新显示月、日和周天
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param dayOfWeek
	 * @param night
	 */
	private void updateDateDisplay(int year, int month, int day, int dayOfWeek, int night) {
		// Calendar months start at 0, so month 0 and day 5 display as "1月5日".
		monthDayText.setText((month + 1) + "月" + day + "日");
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the minus one indexes week_items from 0.
		weekDayText.setText(weekItems[dayOfWeek - 1] + ", 共" + night + "晚");
	}
	
	/**
	 * 发送一个后台任务
	 */
	private void startBackgroundTask() {
		// Runs on a plain new thread; onCreate starts it only when AppUtils reports the data is
		// not ready.
		Thread t = new Thread(new BackgroundTask(QueryHotelActivity.this));
		t.start();
	}
	
	/**
	 * 发送初始化之后的任务
	 */
	private void postInitTask() {
		// Posting defers InitRunnable until after onCreate finishes and the main thread is free.
		handler.post(new InitRunnable(QueryHotelActivity.this));
	}
	
	/**
	 * 检查数据是否过期（30日），过期时发送刷新任务
	 */
	private void refreshIfStale() {
		// The long literal keeps the product in long arithmetic: 30 * 24 * 3600 * 1000 =
		// 2,592,000,000 ms, which overflows an int.
		long staleGap = 30L * 24 * 3600 * 1000;
		// A refresh is posted only when at least 30 days have passed since the stored last update
		// time.
		if(System.currentTimeMillis() - PhoneNumberProvider.getLastUpdateTime() < staleGap) {
			return;
		}

		handler.post(new RefreshRunnable(QueryHotelActivity.this));
	}
	
	/**
	 *  提交请求
	 *  @param city
	 */
	private void submitRequest(String city) {
		// 提交酒店信息请求
		if(!SclTools.isEmpty(city)) {
			// An empty city submits nothing; otherwise the request carries the main-thread handler
			// and requestCallback, which receives the response.
			SubmitRequest submitRequest = new SubmitRequest(app);
			submitRequest.setCity(city);
			submitRequest.handler = handler;
			submitRequest.callback = requestCallback;
			requestManager.submit(submitRequest);
		}
	}
	
	/**
	 * 无用功能占位
	 */
    private void doNothing() {

    }
    
    /**
	 *  设置入住城市
	 *  @param city
	 */
	public void setCheckinCityIfUnset(String city) {
		// 未保存过城市时，使用传入的城市
		if(SclTools.isEmpty(LastCityStore.getLastCity())) {
			// Leaves the button alone when a last city was stored, so a saved choice is not
			// replaced.
			checkinCityButton.setText(city);
		}
	}
	
	/**
	 * The static accessors below let code that holds an instance read and write its private fields
	 * and call its private navigation methods.
	 */
	public static String getTag() {
		return TAG;
	}

	public static ActivityStack getDataManager(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.dataManager;
	}

	public static boolean isSearching(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.searching;
	}

	public static Handler getHandler(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.handler;
	}

	public static TheApplication getApp(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.app;
	}

	public static RequestManager getRequestManager(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.requestManager;
	}

	public static Button getCheckinCityButton(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.checkinCityButton;
	}

	public static String getCity(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.city;
	}

	public static ArrayList getLandmarks(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.landmarks;
	}

	public static int getRequestType(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.requestType;
	}

	public static RelativeLayout getAlertDeleteLayout(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.alertDeleteLayout;
	}

	public static Vibrator getVibrator(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.vibrator;
	}

	public static LocationClient getLocationClient(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.locationClient;
	}

	public static HotelFilter getHotelFilter(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.hotelFilter;
	}

	public static CommentCallback getSearchCallback(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.searchCallback;
	}

	public static DialogHelper getDialogManager(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.dialogManager;
	}

	public static LocationClientOption getLocationOption(QueryHotelActivity queryHotelActivity) {
		return queryHotelActivity.locationOption;
	}

	/**
	 * Each setter returns the value it stored.
	 */
	public static boolean setSearching(QueryHotelActivity queryHotelActivity, boolean searching) {
		queryHotelActivity.searching = searching;
		return searching;
	}

	public static int setRequestType(QueryHotelActivity queryHotelActivity, int requestType) {
		queryHotelActivity.requestType = requestType;
		return requestType;
	}

	public static String setAddressLocation(QueryHotelActivity queryHotelActivity, String addressDescription) {
		queryHotelActivity.addressLocation = addressDescription;
		return addressDescription;
	}

	public static double setLatitude(QueryHotelActivity queryHotelActivity, double latitude) {
		queryHotelActivity.latitude = latitude;
		return latitude;
	}

	public static double setLongitude(QueryHotelActivity queryHotelActivity, double longitude) {
		queryHotelActivity.longitude = longitude;
		return longitude;
	}

	public static String setCity(QueryHotelActivity queryHotelActivity, String city) {
		queryHotelActivity.city = city;
		return city;
	}

	public static ArrayList setLandmarks(QueryHotelActivity queryHotelActivity, ArrayList landmarks) {
		queryHotelActivity.landmarks = landmarks;
		return landmarks;
	}
	
	public static void doNothingFor(QueryHotelActivity queryHotelActivity) {
		queryHotelActivity.doNothing();
	}

	public static void openAroundHotelFor(QueryHotelActivity queryHotelActivity) {
		queryHotelActivity.openAroundHotel();
	}
	
	public static void openHotelListFor(QueryHotelActivity queryHotelActivity) {
		queryHotelActivity.openHotelList();
	}

	public static void startCitySearchFor(QueryHotelActivity queryHotelActivity) {
		queryHotelActivity.startCitySearch();
	}
}
