/*
 * Shows hotels near the user's position in a pull-to-refresh list, with a bottom bar for distance,
 * price, praise-rate and custom filtering. onCreate reads dates, city and coordinates from the
 * intent, falling back to the application's stored location. It then builds the views, binds
 * listeners and sends the first request. Every request is assembled by requestHotels from the
 * shared HotelFilter and HotelSelection and handed to the request manager with a callback and a UI
 * handler. Sort buttons flip their direction, empty the list and request again, while the
 * calendar, custom-filter and map screens return an updated filter through onActivityResult.
 * Helpers built with this activity read and change its state through the static accessors at the
 * end.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;
import com.quavitia.dalritec.hotel.pulltorefresh.PullToRefreshListView;
import com.dalritec.libs.image.SclDownloadImageModel;
import com.dalritec.libs.util.SclTools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.LoadingCancelListener;
import unnamed.HotelRequestCallback;
import unnamed.DistanceItemClickListener;
import unnamed.PullRefreshListener;
import unnamed.AroundHotelIconReceiver;
import unnamed.HotelListAdapter;
import unnamed.DistanceListAdapter;
import unnamed.HotelSelection;
import unnamed.DistanceItem;
import unnamed.HotelSortLoader;
import unnamed.AroundHotelRequest;
import unnamed.CommentCallback;
import unnamed.ToastUtil;
import unnamed.PhoneCaller;
import unnamed.LoadingDialog;
import unnamed.RequestManager;
import unnamed.OnRefreshListener;
import unnamed.PhoneNumberProvider;
import unnamed.AppUtils;

/**
 * The activity is the click listener for its own buttons and the item listener for the hotel list,
 * so onClick and onItemClick switch on the view id or position.
 */
public class AroundHotelActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Owner context for the loading dialog: bindListeners sets it to the parent activity when the
	 * screen was opened from the sliding menu, otherwise to this activity.
	 */
	private Context dialogContext;

	private TheApplication app;
	private ScrollView noListScroll;
	private SclDownloadImageModel imageModel;
	private RequestManager requestManager;
	private PhoneCaller phoneCaller;
	private HotelSortLoader sortLoader;
	private Handler uiHandler;

	private RelativeLayout bottomLayout;
	private RelativeLayout calendarLayout;
	private RelativeLayout alertDeleteLayout;
	private RelativeLayout noHotelLayout;
	private PullToRefreshListView refreshListView;
	private ListView hotelListView;
	private Button returnButton;
	private Button telButton;
	private Button mapButton;
	private Button recommendButton;
	private Button priceButton;
	private Button praiseButton;
	private Button customButton;
	private Button listMoreButton;
	private Button callTelButton;

	private ImageView priceOrderImage;
	private ImageView praiseOrderImage;
	private ImageView selectOrderImage;

	private TextView checkinText;
	private TextView checkoutText;
	private TextView daysText;
	private TextView titleText;

	private PopupWindow distancePopup;
	private ListView distanceListView;
	private DistanceListAdapter distanceAdapter;

	private boolean praiseSort = false; // false: 价格,true: 满意度
	private boolean autoLoad = true;
	/**
	 * When true, the next price click sorts ascending; every price click flips it.
	 */
	private boolean priceAscending = true;
	/**
	 * When true, the next praise click sorts descending; every praise click flips it.
	 */
	private boolean praiseDescending = true;

	private String city;
	/**
	 * Search centre, taken from the intent or, when either coordinate is exactly 0, from the
	 * application; bindListeners copies it into the filter.
	 */
	private double latitude;
	private double longitude;
	private int zoomLevel;

	/**
	 * Read from the intent in initData; when true, the touch listeners are skipped, the dialog
	 * uses the parent activity and the back key is left unhandled.
	 */
	private boolean fromSlidingMenu = false;

	/**
	 * Shared search conditions read by requestHotels and sent to the detail, calendar, map and
	 * custom screens; onActivityResult replaces it with the copy those screens return.
	 */
	private HotelFilter hotelFilter;
	private HotelSelection sortParams;
	/**
	 * Filled only from the map screen result or setHotelList; the map button does nothing while it
	 * is null or empty.
	 */
	private ArrayList<Hotel> hotelList;
	private AroundHotelIconReceiver imageReceiver;
	private String[] weekNames;
	private HotelListAdapter hotelAdapter;
	private LoadingDialog loadingDialog;
	private LocationClient locationClient;

	/**
	 * Footer holding the load-more button; it is removed when the map screen returns fewer than 15
	 * hotels.
	 */
	private View moreView;

	private CommentCallback requestCallback = new HotelRequestCallback(this);

	private AdapterView.OnItemClickListener distanceClickListener = new DistanceItemClickListener(
			this);
	private OnRefreshListener refreshListener = new PullRefreshListener(this);

	/**
	 * Starts at 1 and becomes 2 once the first request is built, so only the first request of this
	 * screen uses request type 1.
	 */
	private int loadStage = 1;

	/**
	 * Treats both arguments as seconds since the epoch, multiplying by 1000 for Calendar.
	 * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one selects weekNames[0] to
	 * weekNames[6].
	 */
	private void updateDateText(long checkInDate, long checkOutDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(checkInDate * 1000);
		int checkinMonth = cal.get(Calendar.MONTH);
		int checkinDay = cal.get(Calendar.DAY_OF_MONTH);
		int checkinWeek = cal.get(Calendar.DAY_OF_WEEK);
		cal.setTimeInMillis(checkOutDate * 1000);
		int checkoutMonth = cal.get(Calendar.MONTH);
		int checkoutDay = cal.get(Calendar.DAY_OF_MONTH);
		int checkoutWeek = cal.get(Calendar.DAY_OF_WEEK);
		// The month sum is evaluated before string concatenation, and Calendar.MONTH is
		// zero-based. So MONTH 0 prints as 1月.
		checkinText.setText(checkinMonth + 1 + "月" + checkinDay + "  "
				+ weekNames[checkinWeek - 1]);
		checkoutText.setText(checkoutMonth + 1 + "月" + checkoutDay + "  "
				+ weekNames[checkoutWeek - 1]);
		// difference by days
		long days = (checkOutDate - checkInDate) / (60 * 60 * 24);
		// The night count uses integer division by 86400 seconds: a gap of 172800 gives 2, and a
		// gap of 129600 (one and a half days) gives 1.
		daysText.setText(days + "晚");
	}

	/**
	 * A null filter leaves the bar untouched. A non-empty basic filter clears the bar and raises
	 * the filter arrow; otherwise the bar is cleared and the distance button is highlighted.
	 */
	private void updateFilterBackground(HotelFilter hotelFilter) {
		if (hotelFilter != null) {
			if (!hotelFilter.isBasicFilterEmpty()) {
				resetOrderBackgrounds();
				selectOrderImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_order_filter_up));
			} else {
				resetOrderBackgrounds();
				recommendButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_bottom_selected_bg));
			}
		}
	}

	/**
	 * Sends one hotel request when the network is available, otherwise only shows a toast. refresh
	 * is true only from the load-more button. hotelFilter and sortParams must be non-null, since
	 * every field is read from them without checks.
	 */
	private void requestHotels(boolean refresh) {
		if (AppUtils.isNetworkAvailable((Context) this)) {
			// The cache manager is pointed at this screen again before each request, as initData
			// also does.
			app.getCacheManager().setActivity(this);
			AroundHotelRequest hotelRequest = new AroundHotelRequest(this);
			hotelRequest.refresh = refresh;
			hotelRequest.tag = hotelFilter.getTag();
			hotelRequest.landmark = hotelFilter.getLandmark();
			hotelRequest.district = hotelFilter.getDistrict();
			hotelRequest.checkInMillis = hotelFilter.getCheckInMillis();
			hotelRequest.checkOutMillis = hotelFilter.getCheckOutMillis();
			hotelRequest.keyword = hotelFilter.getKeyword();
			hotelRequest.sortType = sortParams.getSortType();
			
			hotelRequest.brand = hotelFilter.getBrand();
			hotelRequest.tags = hotelFilter.joinTags();
			hotelRequest.priceRange = hotelFilter.getPriceRange();
			// loadStage belongs to this screen: its first request uses type 1 without a sort
			// value. Every later request of the screen uses type 0 and carries sortValue.
			if (loadStage == 1) {
				hotelRequest.requestType = 1;
				loadStage = 2;
			} else {
				hotelRequest.requestType = 0;
				hotelRequest.sortValue = sortParams.getSortValue();
			}
			// The request carries the UI handler and the shared callback, so the response reaches
			// this screen through HotelRequestCallback.
			hotelRequest.handler = uiHandler;
			hotelRequest.callback = requestCallback;
			requestManager.request(hotelRequest);
		} else {
			ToastUtil.show(this, getResources().getString(
					R.string.error_network_state));
		}
	}

	private void initData() {

		app = (TheApplication) getApplication();
		locationClient = app.getLocationClient();
		// 设置定位参数
		AppUtils.setLocationOption(locationClient, false, 800);
		// Starts location updates with the first option set to false; onDestroy stops the client.
		locationClient.start();
		requestManager = app.getRequestManager();
		hotelFilter = new HotelFilter();
		sortParams = new HotelSelection();
		uiHandler = new Handler();
		phoneCaller = new PhoneCaller(this, uiHandler);

		List<Activity> activities = app.getActivities();
		// Registers this screen in the application's activity list unless the runtime class is
		// QueryHotelActivity.
		if (!getClass().getName().equals(QueryHotelActivity.class.getName()))
			activities.add(this);
		app.getCacheManager().setActivity(this);
		imageModel = app.getImageDownloadModel();
		weekNames = getResources().getStringArray(R.array.week_items);
		hotelAdapter = new HotelListAdapter(app, this, "hotel_around");
		// 附近酒店，图片下载完成剪播广播的接收
		imageReceiver = new AroundHotelIconReceiver(this);
		// 附近酒店默认排序：距离从小到大
		sortParams.setSortType("distance_asc");
		fromSlidingMenu = getIntent().getBooleanExtra("is_from_slidingmenu",
				false);

		// 从主页面获得日期，城市
		city = getIntent().getStringExtra(QueryHotelActivity.checkinCityKey);
		long timeCheckin = getIntent().getLongExtra("time_checkin", 0);
		long timeCheckout = getIntent().getLongExtra("time_checkout", 0);
		latitude = getIntent().getDoubleExtra("latitude_location", 0);
		longitude = getIntent().getDoubleExtra("longitude_location", 0);
		// 没有位置或城市时重新定位
		if (longitude == 0 || latitude == 0 || SclTools.isEmpty(city)) {
			AppUtils.setLocationOption(locationClient, true, 800);
			locationClient.start();
			latitude = app.getLatitude();
			longitude = app.getLongitude();
			city = app.getCity();
		}

		// The dates go into the filter so that initViews can print them; missing extras leave both
		// at 0.
		hotelFilter.setCheckInMillis(timeCheckin);
		hotelFilter.setCheckOutMillis(timeCheckout);
	}

	private void initViews() {

		((RelativeLayout) findViewById(R.id.layout_include_1))
				.setVisibility(View.GONE);
		bottomLayout = (RelativeLayout) findViewById(R.id.layout_include_bottom);
		calendarLayout = (RelativeLayout) findViewById(R.id.change_calander_layout);
		returnButton = (Button) findViewById(R.id.return_button);
		telButton = (Button) findViewById(R.id.right_button);
		mapButton = (Button) findViewById(R.id.left_button);
		titleText = (TextView) findViewById(R.id.text_title);
		checkinText = (TextView) findViewById(R.id.calendar_checkin_text);
		checkoutText = (TextView) findViewById(R.id.calendar_checkout_text);
		daysText = (TextView) findViewById(R.id.days_text);
		refreshListView = (PullToRefreshListView) findViewById(R.id.hotel_listview);
		// Item clicks and touches are bound to this inner list, not to the pull-to-refresh
		// wrapper.
		hotelListView = refreshListView.getRefreshableView();
		recommendButton = (Button) findViewById(R.id.recomment_button);
		priceButton = (Button) findViewById(R.id.select_price_button);
		praiseButton = (Button) findViewById(R.id.select_praise_button);
		customButton = (Button) findViewById(R.id.select_custom);
		priceOrderImage = (ImageView) findViewById(R.id.price_order_iamge);
		praiseOrderImage = (ImageView) findViewById(R.id.praise_order_iamge);
		selectOrderImage = (ImageView) findViewById(R.id.select_order_iamge);
		alertDeleteLayout = (RelativeLayout) findViewById(R.id.alert_delete_layout);
		noListScroll = (ScrollView) findViewById(R.id.no_list_scroll);
		noHotelLayout = (RelativeLayout) findViewById(R.id.no_hotel_layout);
		callTelButton = (Button) findViewById(R.id.call_tel_button);
		callTelButton.setOnClickListener(this);
		moreView = LayoutInflater.from(app).inflate(
				R.layout.hotel_list_more_view, null);
		listMoreButton = (Button) moreView.findViewById(R.id.ButtonListMore);

		// 距离选择Popup 初始化
		LayoutInflater mLayoutInflater = LayoutInflater.from(getApplication());
		View mYearAndMonthView = mLayoutInflater.inflate(
				R.layout.hotel_kilometer_popwindow, null);
		// The popup sizes itself to its content and is shown above the distance button in onClick.
		distancePopup = new PopupWindow(mYearAndMonthView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		distanceListView = (ListView) mYearAndMonthView
				.findViewById(R.id.pop_listview);

		distanceAdapter = new DistanceListAdapter(this);
		distanceListView.setAdapter(distanceAdapter);
		distanceListView.setItemsCanFocus(false);
		// Multiple choice lets selectDistance mark items; several may end up checked.
		distanceListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// bindListeners later replaces this with distanceClickListener, so taps on a distance item
		// never reach onItemClick.
		distanceListView.setOnItemClickListener(this);
		distancePopup.update();
		// On Android a PopupWindow closes on outside touches only when it has a background, which
		// is why an empty BitmapDrawable is set together with setOutsideTouchable.
		distancePopup.setBackgroundDrawable(new BitmapDrawable());
		distancePopup.setOutsideTouchable(true);
		distancePopup.setFocusable(true);

		titleText.setText("附近酒店");
		returnButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_button_return));
		telButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_button_telphone));
		mapButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_button_map));
		// This relies on initData having already copied the intent dates into the filter, so
		// initData must run first.
		if (hotelFilter != null) {
			updateDateText(hotelFilter.getCheckInMillis(),
					hotelFilter.getCheckOutMillis());
		}

		recommendButton.setText("2公里内");
	}

	private void bindListeners() {
		alertDeleteLayout.setOnClickListener(this);
		calendarLayout.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		telButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		priceButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		customButton.setOnClickListener(this);
		hotelListView.setOnItemClickListener(this);
		// The touch listener is attached to the list and the empty-page scroll view only when the
		// screen was not opened from the sliding menu.
		if (!fromSlidingMenu) {
			hotelListView.setOnTouchListener(touchListener);
			noListScroll.setOnTouchListener(touchListener);
		}
		listMoreButton.setOnClickListener(this);
		distanceListView.setOnItemClickListener(distanceClickListener);
		refreshListView.setOnRefreshListener(refreshListener);

		// Data loading dialog.
		if (fromSlidingMenu)
			dialogContext = getParent();
		else
			dialogContext = this;
		// Cancelling the dialog is handled by LoadingCancelListener, which receives this activity.
		loadingDialog = new LoadingDialog(dialogContext, getResources()
				.getString(R.string.loading_data_waite), false,
				new LoadingCancelListener(this));

		// Stores latitude in the filter's tag and longitude in its landmark as strings, so
		// requestHotels sends them under those fields. This must run after initData has settled
		// the coordinates.
		hotelFilter.setTag("" + latitude);
		hotelFilter.setLandmark("" + longitude);
	}

	/**
	 * The adapter is cleared only when it holds items; the list is hidden in every case.
	 */
	private void clearAdapterAndHide() {
		if (hotelAdapter != null && hotelAdapter.getCount() > 0)
			hotelAdapter.clear();
		hotelListView.setVisibility(View.GONE);
	}

	private void dismissDistancePopup() {
		if (distancePopup.isShowing())
			distancePopup.dismiss();
	}

	private void disableRefresh() {
		refreshListView.setPullEnabled(false);
	}

	private void enableRefresh() {
		refreshListView.setPullEnabled(true);
	}

	// initialize all the background.
	private void resetOrderBackgrounds() {
		recommendButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_bottom_default_bg));
		priceButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_bottom_default_bg));
		praiseButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_bottom_default_bg));
		customButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_bottom_default_bg));
		selectOrderImage.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_order_filter_down));
		praiseOrderImage.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_order_down));
		priceOrderImage.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_order_down));
	}

	/**
	 * Dismisses and then cancels, but only while the dialog is showing; called from onPause.
	 */
	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog.cancel();
		}
	}

	/** 显示无酒店的提示页面 */
	public void showNoHotel() {
		// Hides the list and bottom bar and shows the empty page. The map button becomes
		// INVISIBLE, so it keeps its space in the title bar.
		hotelListView.setVisibility(View.GONE);
		noHotelLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.GONE);
		noListScroll.setVisibility(View.VISIBLE);
		mapButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Does nothing unless isInit is true. The zoom maps to a distance item: 1–2 to item 0, 3–4 to
	 * 1, 5–6 to 2, above 6 to 3; zero or less checks nothing. For example, zoom 5 checks item 2.
	 */
	public void selectDistance(int zoom, boolean isInit) {
		if (isInit && distanceAdapter != null) {
			if (zoom > 0 && zoom <= 2)
				distanceAdapter.setChecked(0, true);
			else if (zoom > 2 && zoom <= 4)
				distanceAdapter.setChecked(1, true);
			else if (zoom > 4 && zoom <= 6)
				distanceAdapter.setChecked(2, true);
			else if (zoom > 6)
				distanceAdapter.setChecked(3, true);

			List<DistanceItem> distanceItems = distanceAdapter.getItems();
			if (distanceItems != null && distanceItems.size() > 0) {
				for (int i = 0; i < distanceItems.size(); i++) {
					DistanceItem tempItem = distanceItems.get(i);
					// Every checked item writes its title to the button, so with several checked
					// the last one in list order wins.
					if (tempItem.isChecked()) {
						recommendButton.setText(distanceAdapter
								.getItem(i).getTitle());
					}
				}
			}
		}
	}

	// 滑动动作接口 只对hotelListView
	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
		// e1 is where the gesture started and e2 where it ended, so rightX > leftX means a
		// leftward swipe. A null rootView skips the gesture.
		if (e1 != null && e2 != null && rootView != null) {
			float rightX = e1.getX();
			float rightY = e1.getY();
			float leftX = e2.getX();
			float leftY = e2.getY();
			if (rightX > leftX) {
				Log.i("AroundHotel", "rightX=====" + rightX + "leftX====="
						+ leftX);
				int rightPosition = hotelListView.pointToPosition((int) rightX,
						(int) rightY);
				int leftPosition = hotelListView.pointToPosition((int) leftX,
						(int) leftY);
				// 确认当前是向左，并且是在同一个list里面
				if (rightPosition == leftPosition
						&& Math.abs(rightX - leftX) > 30) {
					if (hotelAdapter != null)
						hotelAdapter.slideItem(rightPosition);
					if (AppUtils.statisticsEnabled)
						MobclickAgent.onEvent(this, "RESULT-SLIDE");
				}
			}
		}
	}

	/** 图片缓存到本地先 */
	public void downloadHotelImages(List<Hotel> mHotels) {
		// Queues icon downloads for hotels whose image file is not yet in the icons directory.
		// Hotels without an image name or URL are skipped, and nothing is queued when
		// canDownloadImages is false.
		for (int i = 0; i < mHotels.size(); i++) {
			Hotel mHotel = mHotels.get(i);
			if (!AppUtils.isEmpty(mHotel.getImageName())) {
				String fileName = mHotel.getImageName();
				// The icons directory is created on demand and checked again below, so an empty
				// directory after initDirectories still blocks the download.
				if (SclTools.isEmpty(app.getIconsDir()))
					app.initDirectories();
				File file = new File(app.getIconsDir(), fileName);
				if (!file.exists()) {
					if (!SclTools.isEmpty(app.getIconsDir())
							&& !SclTools.isEmpty(mHotel.getImageUrl())) {
						if (AppUtils.canDownloadImages(this)) {
							SclDownloadImageModel.Image image = new SclDownloadImageModel.Image();
							// The flag and file name identify the download.
							// AroundHotelIconReceiver hears a broadcast after downloads finish.
							image.mFlag = "hotel_icon_flag";
							image.mName = fileName;
							image.mUrl = mHotel.getImageUrl();
							image.mPath = app.getIconsDir();
							imageModel.appendImage(image);
						}
					}
				}
			}
		}
	}

	// 回调接收结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request codes match the startActivityForResult calls in onClick: 2004 for the calendar,
		// 3001 for the custom filter and 3333 for the map.
		switch (requestCode) {
		case 2004:
			// 记录筛选结果
			if (resultCode == 2000 && data != null) {
				// The returned filter replaces the current one. The date text is updated only when
				// it is non-null, and a new request is sent only when return_flag is also set.
				hotelFilter = data
						.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
				// 重新设置日期
				boolean returnFlag = data.getBooleanExtra("return_flag", false);
				if (hotelFilter != null) {
					updateDateText(hotelFilter.getCheckInMillis(),
							hotelFilter.getCheckOutMillis());
					if (returnFlag)
						requestHotels(false);
				}
			}
			break;
		// 跳入筛选界面
		case 3001:
			if (resultCode == 3000 && data != null) {
				hotelFilter = data
						.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
				// 判断是不是修改过图标
				boolean isChangeImage = data.getBooleanExtra(
						"is_change_shaixuanbg", false);
				// The custom button is highlighted and the sort type is cleared.
				// updateFilterBackground then resets the bar again, so the final look follows the
				// filter: filter arrow up when the basic filter is non-empty, distance button
				// highlighted otherwise.
				if (isChangeImage) {
					// 初始化其他选项为未选择状态
					resetOrderBackgrounds();
					customButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.hotel_bottom_selected_bg));
					selectOrderImage.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.hotel_order_filter_up));
					// 清除排序方式
					sortParams.setSortType("");
					praiseSort = false;
					updateFilterBackground(hotelFilter);
					requestHotels(false);
				}

			}
			break;
		case 3333:

			if (resultCode == 3334 && data != null) {
				hotelFilter = data
						.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
				city = data.getStringExtra("location_city");
				// The zoom defaults to 2 when absent, which selectDistance maps to the first
				// distance item.
				int zoom = data.getIntExtra("location_zoom", 2);
				hotelList = data.getParcelableArrayListExtra("location_list");

				// The returned list is shown only when it is non-empty. The bottom bar becomes
				// visible either way.
				if (hotelList != null && hotelList.size() > 0
						&& hotelAdapter != null && hotelListView != null) {
					hotelAdapter.setData(hotelList, false, hotelFilter);
					hotelAdapter.setDataChanged(true);
					hotelListView.setAdapter(hotelAdapter);
					// With fewer than 15 hotels the load-more footer is removed, if the list has
					// one.
					if (hotelList.size() < 15
							&& hotelListView.getFooterViewsCount() > 0)
						hotelListView.removeFooterView(moreView);
					selectDistance(zoom, true);
					downloadHotelImages(hotelList);
					if (!hotelFilter.isBasicFilterEmpty()) {
						selectOrderImage.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.hotel_order_filter_up));
					} else {
						selectOrderImage
								.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.hotel_order_filter_down));
					}
				}
				bottomLayout.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 返回按钮
		case R.id.return_button:
			finish();
			break;
		case R.id.left_button:
			// 地图按钮
			if (hotelList != null && hotelList.size() > 0) {
				intent = new Intent(this, ShowMapActivity.class);
				// The extra keys are spelled as the map screen reads them; its result comes back
				// under request code 3333.
				intent.putParcelableArrayListExtra("hotle_list", hotelList);
				intent.putExtra("flag_page", "hotel_around");
				intent.putExtra("titel_name", "附近酒店");
				intent.putExtra("latitude_location", latitude);
				intent.putExtra("longitude_location", longitude);
				intent.putExtra(
						QueryHotelActivity.checkinCityKey,
						city);
				intent.putExtra(QueryHotelActivity.hotelFilterKey, hotelFilter);
				startActivityForResult(intent, 3333);
				if (AppUtils.statisticsEnabled)
					MobclickAgent.onEvent(this, "NEARBY-MAP");
			}
			break;
		case R.id.right_button:
			// 电话按钮
			String phone = PhoneNumberProvider.getServicePhone();
			if (!SclTools.isEmpty(phone))
				phoneCaller.call(phone);
			if (AppUtils.statisticsEnabled)
				MobclickAgent.onEvent(this, "NEARBY-RIGHT-CALL");
			break;

		case R.id.change_calander_layout:
			// 间选日期点击事件
			intent = new Intent(this, SclCalendarActivity.class);
			intent.putExtra(QueryHotelActivity.hotelFilterKey, hotelFilter);
			startActivityForResult(intent, 2004);
			if (AppUtils.statisticsEnabled)
				MobclickAgent.onEvent(this, "NEARBY-CALENDAR");
			break;
		case R.id.alert_delete_layout:
			// 点击了提示条,去掉提示条
			alertDeleteLayout.setVisibility(View.GONE);
			break;
		case R.id.ButtonListMore:
			requestHotels(true);
			break;
		case R.id.recomment_button:
			// 更新筛选图标
			updateFilterBackground(hotelFilter);
			// 自定义距离
			recommendButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.hotel_bottom_selected_bg));
			// Anchored at bottom-left of the window, with the button's height as the vertical
			// offset.
			distancePopup.showAtLocation((View) findViewById(R.id.recomment_button),
					Gravity.BOTTOM | Gravity.LEFT, 0,
					findViewById(R.id.recomment_button).getHeight());
			break;
		case R.id.select_price_button:
			resetOrderBackgrounds();
			if (!hotelFilter.isBasicFilterEmpty()) {
				selectOrderImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_order_filter_up));
			}
			priceButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.hotel_bottom_selected_bg));

			// First click sorts price ascending, the next descending, and so on. Each click
			// empties the list and requests again from the first result.
			if (priceAscending) {
				priceOrderImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_order_up));
				sortParams.setSortType("price_asc");
				priceAscending = false;
			} else {
				priceOrderImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_order_down_ext));
				sortParams.setSortType("price_desc");
				priceAscending = true;
			}
			praiseSort = false;
			if (AppUtils.statisticsEnabled)
				MobclickAgent.onEvent(this, "NEARBY-PRICE");

			// 数据置空
			clearAdapterAndHide();
			requestHotels(false);
			break;
		case R.id.select_praise_button:
			resetOrderBackgrounds();
			if (!hotelFilter.isBasicFilterEmpty()) {
				selectOrderImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_order_filter_up));
			}
			praiseButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.hotel_bottom_selected_bg));

			// Praise starts descending on the first click and then alternates; praiseSort marks
			// that the active sort is by praise rate.
			if (praiseDescending) {
				// 点亮箭头
				praiseOrderImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_order_down_ext));
				sortParams.setSortType("praiserate_desc");
				praiseDescending = false;
			} else {
				// 没点亮箭头
				praiseOrderImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_order_up));
				sortParams.setSortType("praiserate_asc");
				praiseDescending = true;
			}
			praiseSort = true;
			if (AppUtils.statisticsEnabled)
				MobclickAgent.onEvent(this, "NEARBY-PRAISE");

			// 数据置空
			clearAdapterAndHide();
			requestHotels(false);
			break;

		// 自定义按钮
		case R.id.select_custom:
			// The custom filter screen receives the city and filter and answers under request code
			// 3001.
			intent = new Intent(this, SiftListAndAroundActivty.class);
			intent.putExtra("flag_page", "hotel_around");
			intent.putExtra("checkin_city", city);
			intent.putExtra(QueryHotelActivity.hotelFilterKey, hotelFilter);
			startActivityForResult(intent, 3001);
			if (AppUtils.statisticsEnabled)
				MobclickAgent.onEvent(this, "NEARBY-SELECT");
			break;
		case R.id.call_tel_button:
			// Reads the service number twice and calls only when it is non-empty.
			if (!SclTools.isEmpty(PhoneNumberProvider.getServicePhone()))
				phoneCaller.call(PhoneNumberProvider.getServicePhone());

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.hotel_list_all);
		// 获得数据
		initData();
		// Order matters: initData creates the filter and dates that initViews prints,
		// bindListeners needs the views and final coordinates, and the first request needs all of
		// them.
		initViews();
		updateFilterBackground(hotelFilter);
		bindListeners();
		requestHotels(false);
	}

	/*
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops the location client started in initData.
		locationClient.stop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (hotelAdapter != null) {
			// Opens details for the tapped position with the current filter, so the detail screen
			// uses the same dates.
			Intent intent = new Intent(this, QueryHotelDetailsActivity.class);
			intent.putExtra(QueryHotelListResultActivity.hotelItemExtra,
					hotelAdapter.getHotel(position));
			intent.putExtra(QueryHotelActivity.hotelFilterKey, hotelFilter);
			startActivity(intent);
			if (AppUtils.statisticsEnabled)
				MobclickAgent.onEvent(this, "NEARBY-DETAIL");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 在一级的界面中返回不需要退出程序
			if (fromSlidingMenu) {
				// Returns false without calling super when opened from the sliding menu, so this
				// screen does not consume the back key there.
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		super.onPause();
		// 终止请求，不再处理结果
		requestManager.cancelAll();
		// The receiver is registered in onResume, so unregistering here keeps the pair balanced
		// across pause and resume.
		if (imageReceiver != null)
			unregisterReceiver(imageReceiver);
		hideLoading();
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (AppUtils.statisticsEnabled)
			MobclickAgent.onEvent(this, "NEARBY-IN");
		if (imageReceiver != null)
			registerReceiver(imageReceiver, new IntentFilter(
					"com.quavitia.dalritec.BROADCAST_IMAGE_DOWNLOADED_FINISH"));
	}

	/** Accessors for the helpers built with this screen. */
	public static LoadingDialog getLoadingDialog(AroundHotelActivity activity) { return activity.loadingDialog; }
	public static HotelListAdapter getHotelAdapter(AroundHotelActivity activity) { return activity.hotelAdapter; }
	public static ArrayList<Hotel> getHotelList(AroundHotelActivity activity) { return activity.hotelList; }
	/**
	 * Replaces the list that the map button and map intent read.
	 */
	public static void setHotelList(AroundHotelActivity activity, ArrayList<Hotel> hotelList) { activity.hotelList = hotelList; }
	public static View getMoreView(AroundHotelActivity activity) { return activity.moreView; }
	public static HotelFilter getHotelFilter(AroundHotelActivity activity) { return activity.hotelFilter; }
	public static HotelSelection getSortParams(AroundHotelActivity activity) { return activity.sortParams; }
	public static DistanceListAdapter getDistanceAdapter(AroundHotelActivity activity) { return activity.distanceAdapter; }
	public static void dismissDistancePopup(AroundHotelActivity activity) { activity.dismissDistancePopup(); }
	public static void clearAdapterAndHide(AroundHotelActivity activity) { activity.clearAdapterAndHide(); }
	/**
	 * Goes through the same method as the screen itself, so the first-request stage advances no
	 * matter which caller sends first.
	 */
	public static void requestHotels(AroundHotelActivity activity, boolean refresh) { activity.requestHotels(refresh); }
}
