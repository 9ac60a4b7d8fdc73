/*
 * Shows hotel search results for a city and stay dates in a pull-to-refresh list. Bottom buttons
 * sort by recommendation, price or rating, and other controls open a filter screen, a calendar, a
 * map, a phone call and an animated keyword search mode. onCreate runs initData, bindViews,
 * bindListeners, updateSortButtons and requestHotels in that order, and each step reads the
 * filter, city and views the earlier ones set. Every list request is built from the shared
 * HotelFilter and sort state and handed to the RequestManager with a callback and this activity's
 * Handler. The static accessors give the listener and callback classes built with this activity
 * read and write access to its private views and state.
 */
package com.quavitia.dalritec.hotel.activity.result;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.BaseActivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.ShowMapActivity;
import com.quavitia.dalritec.hotel.SiftListAndAroundActivty;
import com.quavitia.dalritec.hotel.TheApplication;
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

import unnamed.HotelListLoadingCancelListener;
import unnamed.SearchEnterLayoutListener;
import unnamed.SearchEnterFadeListener;
import unnamed.SearchEnterListListener;
import unnamed.SearchEnterRunnable;
import unnamed.SearchExitLayoutListener;
import unnamed.SearchExitIncludeListener;
import unnamed.SearchExitFadeListener;
import unnamed.SearchExitListListener;
import unnamed.SuggestCallback;
import unnamed.ListScrollListener;
import unnamed.HotelApiCallback;
import unnamed.ListTouchListener;
import unnamed.SearchKeyListener;
import unnamed.DelayedRefreshRunnable;
import unnamed.KeywordClickListener;
import unnamed.PullRefreshHandler;
import unnamed.SearchTextWatcher;
import unnamed.EnterAnimationEndListener;
import unnamed.HotelListIconReceiver;
import unnamed.HotelListAdapter;
import unnamed.KeywordAdapter;
import unnamed.HotelSelection;
import unnamed.PageLoader;
import unnamed.HotelListRequest;
import unnamed.CommentCallback;
import unnamed.SuggestRequest;
import unnamed.PhoneCaller;
import unnamed.LoadingDialog;
import unnamed.RequestManager;
import unnamed.OnRefreshListener;
import unnamed.PhoneNumberProvider;
import unnamed.AppUtils;

/**
 * Implements both click interfaces itself, so one onClick switch keyed on view id serves every
 * button and one onItemClick serves both the result list and the no-result list.
 */
public class QueryHotelListResultActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Created in bindListeners with a cancel listener bound to this activity; hideLoading closes
	 * it, and onPause calls hideLoading.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Comes from the launching intent, or from the link's "city" parameter when a data URI is
	 * present, and is replaced when the map screen returns. onStart builds the title from it, and
	 * searchSuggest sends nothing while it is empty.
	 */
	private String city;
	private TheApplication app;
	private RequestManager apiClient;
	private HotelListAdapter hotelAdapter;
	private Handler handler;
	private PullToRefreshListView pullListView;
	private ListView hotelListView;
	/**
	 * Only ever written and read through the static setPageLoader and getPageLoader.
	 */
	private PageLoader pageLoader;
	private TextView titleText;
	/**
	 * True only after the rating sort button; the recommend button and a reset from the filter
	 * screen set it back to false, and isPraiseSort exposes it.
	 */
	private boolean praiseSort = false;

	// 酒店列表相关常量
	public static String hotelItemExtra = "hotel_item";
	private View moreView;
	private Button moreButton;
	/**
	 * While true, the Back key leaves search mode instead of finishing the activity.
	 */
	private boolean searchMode = false;

	/**
	 * Flips on every price tap: true means the next tap sorts "price_asc" and shows the up arrow,
	 * false means "price_desc".
	 */
	private boolean priceAscending = true; // 默认按价格升序
	/**
	 * Flips on every rating tap: true means the next tap sends "praiserate_desc", so the first tap
	 * sorts descending.
	 */
	private boolean praiseAscending = true; // 默认按好评降序
	/**
	 * Decides which of two analytics events onItemClick sends; only setDetailTracked writes it.
	 */
	private boolean detailTracked = false; // 酒店详情埋点
	/**
	 * When true, reloadHotels requests with isMore set and keeps the current rows instead of
	 * clearing the adapter; the price and rating sorts and setForceReload set it.
	 */
	private boolean forceReload = false; // 强制重载
	/**
	 * setMoreCount writes 1 to 4, the price and rating sorts reset it to 0, and the more-button
	 * branch of onClick maps it to a sortType string.
	 */
	private int moreMode = 0; // More模式0表不显示更多; 1-4数字表示第几组
	/**
	 * refreshKeywordList sets it to 2 when history keywords are shown; otherwise it changes only
	 * through setPageMode.
	 */
	private int pageMode = 0;

	// 筛选结果列表数据相关
	private HotelFilter filter;
	/**
	 * Current result rows. The map button does nothing while this is null or empty, and the map
	 * screen's result replaces it.
	 */
	private ArrayList<Hotel> hotels;
	private SclDownloadImageModel imageModel;
	/**
	 * Registered in onResume for the image-downloaded broadcast and unregistered in onPause, so it
	 * only listens while the activity is in the foreground.
	 */
	private HotelListIconReceiver imageDownloadReceiver;
	/**
	 * Indexed with DAY_OF_WEEK minus 1, so it needs seven entries starting with Sunday, because
	 * Calendar.SUNDAY is 1.
	 */
	private String[] weekItems;

	// 底部筛选项
	private HotelSelection sortManager;
	private LayoutInflater inflater;
	private Button recommendButton, priceButton, praiseButton, customButton;
	private ImageView priceOrderImage, praiseOrderImage, selectOrderImage;
	private RelativeLayout changeCalendarLayout, headLayout, layoutInclude1,
			bottomLayout, noHotelLayout;
	private TextView checkinText, checkoutText, daysText;
	private EditText searchOtherEdit;
	private Button startButton;
	private RelativeLayout alertDeleteLayout, suggestLayout, clearLayout, cancelButtonLayout;
	private Button returnButton, leftButton, rightButton, clearButton, ensureButton, cancelButton;
	private ScrollView noListScroll;
	private ListView noHotelListView;
	private RelativeLayout messageAlertLayout;
	private EditText searchEdit;
	private ListView searchSuggestList;
	private TextView alertMessage;
	private List<String> keywordList;
	/**
	 * Scratch storage for updateFilterSummary, emptied at the start of every call so labels from
	 * an earlier filter never carry over.
	 */
	private StringBuffer keywordBuffer;
	private KeywordAdapter keywordAdapter;
	private TextView defaultText;
	/**
	 * Row indexes under the start and end of the last fling, compared in onFling2 to detect a
	 * horizontal swipe within one row.
	 */
	private int touchStartPosition;
	private int touchEndPosition;

	// Touch相关变量
	private int lastPosition;
	/**
	 * Raw touch coordinates kept for the touch-listener classes, which reach them only through the
	 * static get and set accessors.
	 */
	private float downX, downY;
	private float upX, upY;
	private PhoneCaller callHelper;

	/**
	 * A dimension resource in pixels, further scaled by AppUtils.scaleSize for the screen, and
	 * exposed through getHideHeight.
	 */
	private int hideHeight;

	/** 同一列表项上横向滑动超过50像素时切换该项 */
	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
		// Each point is mapped to a row index of the list the gesture started on. Vertical
		// distance is not checked: a move from x 20 to x 90 (70 pixels) on the same row slides
		// that row even if y changes. Two points that both miss every row both get
		// INVALID_POSITION (-1), so they also count as the same row.
		if (e1 != null && e2 != null && rootView != null) {
			float x1 = e1.getX();
			float y1 = e1.getY();
			float x2 = e2.getX();
			float y2 = e2.getY();
			// rootView picks which list converts the coordinates, because pointToPosition only
			// understands the rows of its own ListView.
			if (rootView.getId() == R.id.no_hotel_listview) {
				touchStartPosition = noHotelListView.pointToPosition((int) x1,
						(int) y1);
				touchEndPosition = noHotelListView.pointToPosition((int) x2,
						(int) y2);
			} else {
				touchStartPosition = hotelListView.pointToPosition((int) x1,
						(int) y1);
				touchEndPosition = hotelListView.pointToPosition((int) x2,
						(int) y2);
			}
			if (touchStartPosition == touchEndPosition
					&& Math.abs(x1 - x2) > 50) {
				if (hotelAdapter != null) {
					hotelAdapter.slideItem(touchStartPosition);
				}
				if (AppUtils.analyticsEnabled) {
					MobclickAgent.onEvent(this, "RESULT-SLIDE");
				}
			}
		}
	}
	
	/**
	 * Receives hotel list responses. Like the other listener fields it is built when the object is
	 * constructed, before onCreate has bound any view.
	 */
	private CommentCallback hotelCallback = new HotelApiCallback(
			QueryHotelListResultActivity.this);

	/**
	 * Reads app-wide services first, then the intent extras. A data URI means a link launch: the
	 * filter and city are rebuilt from its query parameters and the directories, screen metrics
	 * and cache registration are set up here.
	 */
	private void initData() {
		app = (TheApplication) getApplication();
		apiClient = app.getRequestManager();

		weekItems = getResources().getStringArray(R.array.week_items);
		handler = new Handler();

		keywordList = new ArrayList<String>();
		keywordBuffer = new StringBuffer();
		callHelper = new PhoneCaller(this, handler);
		
		hideHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_hide_height);
		hideHeight = AppUtils.scaleSize(this, hideHeight);

		keywordAdapter = new KeywordAdapter(app);

		hotelAdapter = new HotelListAdapter(app, this, "hotel_list");

		List<Activity> activityList = app.getActivities();
		// Adds this activity to the application's shared activity list unless its runtime class is
		// QueryHotelActivity.
		if (!getClass().getName()
				.equals(QueryHotelActivity.class.getName())) {
			activityList.add(this);
		}

		imageModel = app.getImageDownloadModel();

		inflater = LayoutInflater.from(app);
		sortManager = new HotelSelection();

		imageDownloadReceiver = new HotelListIconReceiver(
				QueryHotelListResultActivity.this);

		city = getIntent().getStringExtra(QueryHotelActivity.checkinCityKey);
		filter = getIntent().getParcelableExtra(
				QueryHotelActivity.hotelFilterKey);

		Uri uri = getIntent().getData();

		// A link launch may carry no filter extra, so a default HotelFilter is created before the
		// link's dates are written into it.
		if (uri != null) {
			if (filter == null) {
				filter = new HotelFilter();
			}

			app.initDirectories();
			AppUtils.initScreen(this);
			// Unregistering before registering keeps the activity from being registered twice with
			// the cache manager.
			app.getCacheManager().unregister(this);
			app.getCacheManager().register(this);

			// The link's city overrides any city extra read above.
			city = uri.getQueryParameter("city");
			// checkintime and checkouttime are parsed with Long.valueOf. A link missing either, or
			// with a non-numeric one, searches from tomorrow for one night, as the home page does.
			try {
				filter.setCheckInMillis(Long.valueOf(uri
						.getQueryParameter("checkintime")));
				filter.setCheckOutMillis(Long.valueOf(uri
						.getQueryParameter("checkouttime")));
			} catch (NumberFormatException e) {
				// Example: at 15:20 on the 31st, setting day 32 rolls over to 00:00:00 on the 1st
				// of the next month, and adding one DATE gives 00:00:00 on the 2nd. If only
				// checkouttime fails to parse, the check-in already set is overwritten too.
				Calendar calendar = Calendar.getInstance();
				calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
				// The filter holds seconds, not milliseconds; dividing by 1000 also drops the
				// milliseconds that set() leaves unchanged.
				filter.setCheckInMillis(calendar.getTimeInMillis() / 1000);
				calendar.add(Calendar.DATE, 1);
				filter.setCheckOutMillis(calendar.getTimeInMillis() / 1000);
			}
		}
	}

	/**
	 * 设置日期显示文本
	 * 
	 * @param inDate
	 * @param outDate
	 */
	private void showDates(long inDate, long outDate) {
		// Takes both times in seconds and multiplies by 1000 for Calendar. Months are zero-based,
		// hence the plus 1. The night count uses integer division: check-out 172800 seconds after
		// check-in shows "2晚", and 129600 (a day and a half) shows "1晚".
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(inDate * 1000);
		int inMonth = calendar.get(Calendar.MONTH);
		int inDay = calendar.get(Calendar.DAY_OF_MONTH);
		int inWeek = calendar.get(Calendar.DAY_OF_WEEK);
		calendar.setTimeInMillis(outDate * 1000);
		int outMonth = calendar.get(Calendar.MONTH);
		int outDay = calendar.get(Calendar.DAY_OF_MONTH);
		int outWeek = calendar.get(Calendar.DAY_OF_WEEK);
		checkinText.setText((inMonth + 1) + "月" + inDay + "  "
				+ weekItems[inWeek - 1]);
		checkoutText.setText((outMonth + 1) + "月" + outDay + "  "
				+ weekItems[outWeek - 1]);
		daysText.setText(((outDate - inDate) / 86400) + "晚");
	}

	/** 刷新搜索历史列表 */
	public static void refreshKeywordListStatic(QueryHotelListResultActivity activity) {
		activity.refreshKeywordList();
	}

	/** 应用搜索 */
	public static void doSearch(QueryHotelListResultActivity activity, String keyword) {
		activity.applySearch(keyword);
	}

	/**
	 * Like the other static setters here, it returns the value it stores so the caller can use the
	 * assignment as an expression.
	 */
	public static PageLoader setPageLoader(QueryHotelListResultActivity activity, PageLoader pageLoader) {
		activity.pageLoader = pageLoader;
		return pageLoader;
	}

	public static void showNoResultStatic(QueryHotelListResultActivity activity) {
		activity.showNoResult();
	}

	/**
	 * Joins the six filter labels that are neither empty nor "不限" with " + ". Example: channel
	 * "A", star level "不限" and hotel type "B" give "A + B". A null filter leaves the summary text
	 * unchanged.
	 */
	private void updateFilterSummary(HotelFilter filter) {
		if (filter != null) {
			if (keywordList != null && keywordList.size() > 0) {
				keywordList.clear();
			}
			if (keywordBuffer != null && keywordBuffer.length() > 0) {
				keywordBuffer.setLength(0);
			}

			if (!SclTools.isEmpty(filter.getChannel())
					&& !filter.getChannel().equals("不限")) {
				keywordList.add(filter.getChannel());
			}
			if (!SclTools.isEmpty(filter.getStarLevel())
					&& !filter.getStarLevel().equals("不限")) {
				keywordList.add(filter.getStarLevel());
			}
			if (!SclTools.isEmpty(filter.getLocationType())
					&& !filter.getLocationType().equals("不限")) {
				keywordList.add(filter.getLocationType());
			}
			if (!SclTools.isEmpty(filter.getHotelType())
					&& !filter.getHotelType().equals("不限")) {
				keywordList.add(filter.getHotelType());
			}
			if (!SclTools.isEmpty(filter.getAreaType())
					&& !filter.getAreaType().equals("不限")) {
				keywordList.add(filter.getAreaType());
			}
			if (!SclTools.isEmpty(filter.getPayType())
					&& !filter.getPayType().equals("不限")) {
				keywordList.add(filter.getPayType());
			}

			if (keywordList != null && keywordList.size() > 0) {
				for (int i = 0; i < keywordList.size(); i++) {
					keywordBuffer.append(keywordList.get(i));
					if (i != keywordList.size() - 1) {
						keywordBuffer.append(" + ");
					}
				}
			}

			// With no labels the buffer is empty, so the summary field is cleared to "".
			searchOtherEdit.setText(!SclTools.isEmpty(keywordBuffer.toString()) ? keywordBuffer
					.toString() : "");
		}
	}
	
	/** 下载酒店图标 */
	public static void prefetchHotelImages(QueryHotelListResultActivity activity, List<Hotel> hotels) {
		activity.prefetchHotelImages(hotels);
	}

	/**
	 * Queues a download for each hotel whose icon file is not yet in the icons directory. Hotels
	 * with a blank image name or an empty URL are skipped, and so is every hotel while no network
	 * is available.
	 */
	private void prefetchHotelImages(List<Hotel> hotels) {
		for (int i = 0; i < hotels.size(); i++) {
			Hotel hotel = hotels.get(i);
			if (!AppUtils.isBlank(hotel.getImageName())) {
				String iconName = hotel.getImageName();
				// Retries directory setup when the icons path is empty; the check below still
				// skips the download if it is empty after that.
				if (SclTools.isEmpty(app.getIconsDir())) {
					app.initDirectories();
				}
				if (!new File(app.getIconsDir(), iconName).exists() && !SclTools.isEmpty(app.getIconsDir())) {
					if (!SclTools.isEmpty(hotel.getImageUrl()) && AppUtils.isNetworkAvailable(this)) {
						SclDownloadImageModel.Image image = new SclDownloadImageModel.Image();
						image.mFlag = "hotel_icon_flag";
						image.mName = iconName;
						image.mUrl = hotel.getImageUrl();
						image.mPath = app.getIconsDir();
						imageModel.appendImage(image);
					}
				}
			}
		}
	}
	
	/** 请求酒店列表 */
	public static void requestHotelsStatic(QueryHotelListResultActivity activity, boolean isMore) {
		activity.requestHotels(isMore);
	}

	/** 请求酒店列表 */
	private void requestHotels(boolean isMore) {
		app.getCacheManager().register(this);
		HotelListRequest hotelListRequest = new HotelListRequest(this);
		hotelListRequest.loadMore = isMore;
		hotelListRequest.city = city;
		hotelListRequest.tag = filter.getTag();
		hotelListRequest.landmark = filter.getLandmark();
		hotelListRequest.hotelId = filter.getHotelId();
		hotelListRequest.channel = filter.getChannel();
		hotelListRequest.district = filter.getDistrict();
		hotelListRequest.checkInTime = filter.getCheckInMillis();
		hotelListRequest.checkOutTime = filter.getCheckOutMillis();
		hotelListRequest.keyword = filter.getKeyword();
		hotelListRequest.sort = sortManager.getSort();
		hotelListRequest.tags = filter.joinTags();
		hotelListRequest.priceRange = filter.getPriceRange();
		hotelListRequest.brand = filter.getBrand();
		hotelListRequest.startDate = filter.getStartDate();
		hotelListRequest.endDate = filter.getEndDate();
		hotelListRequest.sortType = filter.getSortType();

		// The request carries the Handler created on the main thread in initData and the shared
		// list callback.
		hotelListRequest.handler = handler;
		hotelListRequest.callback = hotelCallback;

		apiClient.execute(hotelListRequest);
	}	

	/**
	 * Must run after setContentView, which provides the views, and after initData, which supplies
	 * the inflater used for the footer and the filter the summary is built from.
	 */
	private void bindViews() {
		changeCalendarLayout = (RelativeLayout) findViewById(R.id.change_calander_layout);
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		layoutInclude1 = (RelativeLayout) findViewById(R.id.layout_include_1);
		searchOtherEdit = (EditText) findViewById(R.id.edittext_search_other);
		startButton = (Button) findViewById(R.id.start_button);
		suggestLayout = (RelativeLayout) findViewById(R.id.suggest_layout);
		searchSuggestList = (ListView) findViewById(R.id.manual_input_keylist);
		searchEdit = (EditText) findViewById(R.id.edittext_search);
		clearButton = (Button) findViewById(R.id.clear_button);
		clearLayout = (RelativeLayout) findViewById(R.id.clear_layout);
		cancelButtonLayout = (RelativeLayout) findViewById(R.id.cancel_button_layout);
		ensureButton = (Button) findViewById(R.id.ensure_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		alertMessage = (TextView) findViewById(R.id.alert_messgee);
		titleText = (TextView) findViewById(R.id.text_title);
		returnButton = (Button) findViewById(R.id.return_button);
		leftButton = (Button) findViewById(R.id.left_button);
		rightButton = (Button) findViewById(R.id.right_button);
		defaultText = (TextView) findViewById(R.id.default_text);
		alertDeleteLayout = (RelativeLayout) findViewById(R.id.alert_delete_layout);
		pullListView = (PullToRefreshListView) findViewById(R.id.hotel_listview);
		// The pull-to-refresh widget wraps a plain ListView; item clicks, touches and the footer
		// all go on this inner list.
		hotelListView = pullListView.getRefreshableView();
		checkinText = (TextView) findViewById(R.id.calendar_checkin_text);
		checkoutText = (TextView) findViewById(R.id.calendar_checkout_text);
		daysText = (TextView) findViewById(R.id.days_text);

		recommendButton = (Button) findViewById(R.id.recomment_button);
		priceButton = (Button) findViewById(R.id.select_price_button);
		praiseButton = (Button) findViewById(R.id.select_praise_button);
		customButton = (Button) findViewById(R.id.select_custom);

		priceOrderImage = (ImageView) findViewById(R.id.price_order_iamge);
		praiseOrderImage = (ImageView) findViewById(R.id.praise_order_iamge);
		selectOrderImage = (ImageView) findViewById(R.id.select_order_iamge);

		bottomLayout = (RelativeLayout) findViewById(R.id.layout_include_bottom);
		noListScroll = (ScrollView) findViewById(R.id.no_list_scroll);
		noHotelLayout = (RelativeLayout) findViewById(R.id.no_hotel_layout);		
		noHotelListView = (ListView) findViewById(R.id.no_hotel_listview);		
		messageAlertLayout = (RelativeLayout) findViewById(R.id.message_alert_layout);

		Button callPhoneBtn = (Button) findViewById(R.id.call_tel_button);
		callPhoneBtn.setOnClickListener(this);

		// 底部更多项
		moreView = inflater.inflate(R.layout.hotel_list_more_view, null);
		// The footer view is inflated once; setMoreCount adds it and reloadHotels removes it, so
		// the same instance moves in and out of the list.
		moreButton = (Button) moreView.findViewById(R.id.ButtonListMore);

		recommendButton.setText("酷讯推荐");

		returnButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_button_return));
		leftButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_button_map));
		rightButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_button_telphone));

		updateFilterSummary(filter);
	}

	/**
	 * Also creates the loading dialog and shows the stay dates, which need the filter that
	 * initData loaded.
	 */
	private void bindListeners() {
		cancelButtonLayout.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		alertDeleteLayout.setOnClickListener(this);
		changeCalendarLayout.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		hotelListView.setOnItemClickListener(this);
		noHotelListView.setOnItemClickListener(this);
		recommendButton.setOnClickListener(this);
		priceButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		customButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		searchEdit.setOnKeyListener(searchKeyListener);
		searchEdit.addTextChangedListener(searchTextWatcher);
		searchSuggestList.setOnItemClickListener(keywordClickListener);
		searchSuggestList.setOnScrollListener(listScrollListener);
		pullListView.setOnRefreshListener(pullRefreshCallback);
		hotelListView.setOnTouchListener(touchListener);
		noHotelListView.setOnTouchListener(touchListener);
		noListScroll.setOnTouchListener(touchListener);
		
		// The dialog takes the loading message, a boolean flag and a listener that runs when the
		// dialog is cancelled.
		loadingDialog = new LoadingDialog(QueryHotelListResultActivity.this, getResources()
						.getString(R.string.loading_data_waite), false,
						new HotelListLoadingCancelListener(this));

		if (filter != null) {
			showDates(filter.getCheckInMillis(), filter.getCheckOutMillis());
		}
	}

	/** 应用搜索 */
	private void applySearch(String keyword) {
		setSearchText(keyword);
		exitSearchMode();
		filter.setChannel(keyword);
		searchOtherEdit.setText(keyword);
		filter.resetToDefaultRange();
		sortManager.setSort("");
		resetList();

		handler.postDelayed(new DelayedRefreshRunnable(this), 300);
	}
	
	/**
	 * Does nothing when no phone number is available.
	 */
	private void callPhone() {
		if (!SclTools.isEmpty(PhoneNumberProvider.getPhoneNumber())) {
			callHelper.call(PhoneNumberProvider.getPhoneNumber());
		}
	}

	/**
	 * Shows the filter arrow up while any filter is set and down when the filter is empty.
	 */
	private void updateOrderIcon() {
		if (!filter.isFilterEmpty()) {
			selectOrderImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.hotel_order_filter_up));
		} else {
			selectOrderImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.hotel_order_filter_down));
		}
	}
	
	/** 隐藏Loading进度框 */
	public static void hideLoadingStatic(QueryHotelListResultActivity activity) {
		activity.hideLoading();
	}
	
	/**
	 * Removes the footer first; with forceReload set it asks for the next page and keeps the
	 * existing rows, otherwise it clears the adapter and requests from the start.
	 */
	private void reloadHotels() {
		// The only footer this code adds is moreView, so any footer count above zero means it is
		// attached.
		if (hotelListView.getFooterViewsCount() > 0) {
			hotelListView.removeFooterView(moreView);
		}
		if (forceReload) {
			requestHotels(true);
		} else {
			if (hotelAdapter != null) {
				hotelAdapter.clear();
			}
			requestHotels(false);
		}
	}
	
	/**
	 * Empties the adapter only when it has rows, then hides the list; nothing in this method makes
	 * it visible again.
	 */
	private void resetList() {
		if (hotelAdapter != null && hotelAdapter.getCount() > 0) {
			hotelAdapter.clear();
		}
		hotelListView.setVisibility(View.GONE);
	}
	
	/**
	 * Swaps the result list for the no-result panel and hides the map button, since there are no
	 * hotels to place on a map.
	 */
	private void showNoResult() {
		noHotelLayout.setVisibility(View.VISIBLE);
		noListScroll.setVisibility(View.VISIBLE);
		messageAlertLayout.setVisibility(View.GONE);
		hotelListView.setVisibility(View.GONE);
		leftButton.setVisibility(View.INVISIBLE);
		if (AppUtils.analyticsEnabled) {
			MobclickAgent.onEvent(this, "RESULT-NOLIST");
		}
	}

	/**
	 * An empty keyword leaves the summary field as it is.
	 */
	private void setSearchText(String keyword) {
		if (!SclTools.isEmpty(keyword)) {
			searchOtherEdit.setText(keyword);
		}
	}

	/**
	 * Only switches the pull gesture on; the refresh itself starts elsewhere.
	 */
	private void startRefresh() {
		pullListView.setPullEnabled(true);
	}

	private void stopRefresh() {
		pullListView.setPullEnabled(false);
	}
	
	/** 停止刷新 */
	public static void stopRefreshStatic(QueryHotelListResultActivity activity) {
		activity.stopRefresh();
	}

	/**
	 * Clears every button first so no earlier choice stays highlighted, then highlights the
	 * recommend button in both branches; a non-empty filter also turns the filter arrow up.
	 */
	private void updateSortButtons(HotelFilter filter) {
		if (filter != null) {
			if (!filter.isFilterEmpty()) {
				resetBottomButtons();

				recommendButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_bottom_selected_bg));
				selectOrderImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_order_filter_up));

			} else {
				resetBottomButtons();
				recommendButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_bottom_selected_bg));
			}
		}
	}

	/**
	 * Puts all four bottom buttons and all three order arrows back to their unselected drawables.
	 */
	private void resetBottomButtons() {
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

	/** 隐藏Loading进度框 */
	private void hideLoading() {
		// Only acts while the dialog is showing, so a second call does nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// Each button and layout in this screen shares this single switch, matched by view id.
		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		case R.id.left_button:
			// The map needs at least one hotel; with none the tap is ignored.
			if (hotels == null || hotels.size() <= 0) {
				break;
			}
			Intent showMapIntent = new Intent(QueryHotelListResultActivity.this,
					ShowMapActivity.class);
			showMapIntent.putParcelableArrayListExtra("hotle_list", hotels);
			showMapIntent.putExtra("flag_page", "hotel_list");
			showMapIntent.putExtra("titel_name", titleText.getText().toString());
			showMapIntent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
			showMapIntent.putExtra(QueryHotelActivity.checkinCityKey, city);
			// Request code 3332 is handled in onActivityResult, which acts only on result code
			// 3334.
			startActivityForResult(showMapIntent, 3332);
			if (AppUtils.analyticsEnabled) {
				MobclickAgent.onEvent(this, "RESULT-MAP");
			}
			break;
		// Both phone buttons place the call; only the analytics event differs by which one was
		// tapped.
		case R.id.right_button:
		case R.id.call_tel_button:
			callPhone();
			if (v.getId() == R.id.call_tel_button) {
				if (AppUtils.analyticsEnabled) {
					MobclickAgent.onEvent(this, "RESULT-NOLISTCALL");
				}
			} else {
				if (AppUtils.analyticsEnabled) {
					MobclickAgent.onEvent(this, "RESULT-RIGHT-CALL");
				}
			}
			break;
		case R.id.change_calander_layout:
			Intent calendarIntent = new Intent(QueryHotelListResultActivity.this,
					SclCalendarActivity.class);

			calendarIntent.putExtra(QueryHotelActivity.hotelFilterKey, filter);

			// Request code 2002 is handled in onActivityResult, which acts only on result code
			// 2000.
			startActivityForResult(calendarIntent, 2002);
			if (AppUtils.analyticsEnabled) {
				MobclickAgent.onEvent(this, "RESULT-CALENDAR");
			}
			break;
		case R.id.alert_delete_layout:
			alertDeleteLayout.setVisibility(View.GONE);
			break;
		case R.id.ButtonListMore:// 更多列表时
			// Modes 1 to 4 switch to the next range group through reloadHotels. Example: mode 2
			// (button text "2-4 km") sets sortType "2;4"; with forceReload set the rows are kept
			// and the next page is fetched, otherwise the list is cleared first.
			if (filter != null) {
				if (moreMode != 0) {
					if (moreMode == 1) {
						filter.setSortType("1;3");
						reloadHotels();
					} else if (moreMode == 2) {
						filter.setSortType("2;4");
						reloadHotels();
					} else if (moreMode == 3) {
						filter.setSortType("3;5");
						reloadHotels();
					} else if (moreMode == 4) {
						filter.setSortType("4;5");
						reloadHotels();
					}
				}
			}
			// With no range group pending, the button just requests the next page of the current
			// results.
			if (moreMode == 0) requestHotels(true);
			break;
		case R.id.recomment_button:// 推荐排序
			// Clears both the sort name and the sortType so the server's default order applies,
			// then fetches from the first page.
			resetBottomButtons();
			updateOrderIcon();

			recommendButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.hotel_bottom_selected_bg));
			sortManager.setSort("");
			praiseSort = false;
			filter.setSortType("");
			requestHotels(false);
			break;
		case R.id.select_price_button:// 价格排序，升降序交替
			// Example: the first tap sends "price_asc" with the up arrow and the second sends
			// "price_desc". Both reset moreMode to 0, set sortType "0;1" and empty the list before
			// a first-page request.
			resetBottomButtons();
			updateOrderIcon();
			priceButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.hotel_bottom_selected_bg));
			if (priceAscending) {
				priceOrderImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_order_up));
				sortManager.setSort("price_asc");
				priceAscending = false;
			} else {
				priceOrderImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_order_down_ext));
				sortManager.setSort("price_desc");
				priceAscending = true;
			}
			praiseSort = false;
			if (AppUtils.analyticsEnabled) {
				MobclickAgent.onEvent(this, "RESULT-PRICE");
			}
			moreMode = 0;
			resetList();
			filter.setSortType("0;1");
			forceReload = true;
			requestHotels(false);
			break;
		case R.id.select_praise_button:// 好评排序，升降序交替
			// Mirrors the price branch, but the first tap sends "praiserate_desc"; praiseSort is
			// set so isPraiseSort reports a rating sort to the other classes.
			resetBottomButtons();
			updateOrderIcon();
			praiseButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.hotel_bottom_selected_bg));

			// 换向
			if (praiseAscending) {
				praiseOrderImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_order_down_ext));
				sortManager.setSort("praiserate_desc");
				praiseAscending = false;
			} else {
				praiseOrderImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hotel_order_up));
				sortManager.setSort("praiserate_asc");
				praiseAscending = true;
			}
			praiseSort = true;
			if (AppUtils.analyticsEnabled) {
				MobclickAgent.onEvent(this, "RESULT-PRAISE");
			}
			moreMode = 0;
			resetList();
			forceReload = true;
			filter.setSortType("0;1");
			requestHotels(false);
			break;
		case R.id.select_custom:
			// A "标记位置" location is reset to "不限" before the filter screen opens; its result
			// returns under request code 4001 with result code 3000.
			if (!SclTools.isEmpty(filter.getLocationType())
					&& filter.getLocationType().equals("标记位置")) {
				filter.setLocationType("不限");
			}

			Intent siftListIntent = new Intent(QueryHotelListResultActivity.this,
					SiftListAndAroundActivty.class);
			siftListIntent.putExtra("flag_page", "hotel_list");
			siftListIntent.putExtra("checkin_city", city);
			siftListIntent.putExtra(QueryHotelActivity.hotelFilterKey, filter);

			startActivityForResult(siftListIntent, 4001);
			if (AppUtils.analyticsEnabled) {
				MobclickAgent.onEvent(this, "RESULT-SELECT");
			}
			break;
		case R.id.cancel_button: // 取消搜索
			exitSearchMode();
			break;
		case R.id.clear_layout:
			// The surrounding layout forwards its tap to the clear button, which empties the
			// search box.
			clearButton.performClick();
			break;
		case R.id.clear_button:
			searchEdit.setText("");
			break;
		case R.id.cancel_button_layout:
			// This layout forwards to the ensure button, so tapping it applies the typed keyword.
			ensureButton.performClick();
			break;
		case R.id.ensure_button: // 应用搜索
			// The keyword is trimmed, saved to history if not empty, and then applied; an empty
			// keyword is still applied and becomes an empty channel.
			String keyword = searchEdit.getText().toString().trim();
			saveKeyword(keyword);
			applySearch(keyword);
			break;
		case R.id.start_button: // 打开搜索
			enterSearchMode();
			break;
		default:
			break;
		}
	}

	/**
	 * Counts 0 and 5 leave the footer and moreMode as they are. Counts 1 to 4 set the button text
	 * and mode. Any other value skips the text but still attaches the footer.
	 */
	public void setMoreCount(int count) {
		if (count == 0 || count == 5) {
			return;
		}
		if (count == 1) {
			moreButton.setText("查看1-3公里数据");
			moreMode = 1;
		} else if (count == 2) {
			moreButton.setText("查看2-4公里数据");
			moreMode = 2;
		} else if (count == 3) {
			moreButton.setText("查看3-5公里数据");
			moreMode = 3;
		} else if (count == 4) {
			moreButton.setText("查看4-5公里数据");
			moreMode = 4;
		}

		// Adds the footer only when none is attached, so repeated calls never stack copies.
		if (hotelListView.getFooterViewsCount() == 0) {
			hotelListView.addFooterView(moreView);
		}
	}
	
	public static boolean isPraiseSort(QueryHotelListResultActivity activity) {
		return activity.praiseSort;
	}

	/**
	 * 保存搜索关键字
	 * 
	 * @param keyword
	 */
	public void saveKeyword(String keyword) {
		if (!SclTools.isEmpty(keyword)) {
			List<String> keys = PhoneNumberProvider.getSearchKeywords();
			if (keys != null && keys.size() > 0) {
				for (int i = 0; i < keys.size(); i++) {
					if (keyword.equals(keys.get(i))) {
						keys.remove(i);
					}
				}
			}
			if (keys != null && keys.size() > 9) {
				keys.remove(9);
			}
			keys.add(0, keyword);
			PhoneNumberProvider.saveSearchKeywords(keys);
		}
	}
	
	/**
	 * 请求搜索联想词
	 * 
	 * @param keyword
	 */
	public void searchSuggest(String keyword) {
		// Sends a suggestion request only when both the keyword and the city are non-empty; the
		// answer goes to suggestCallback through the shared handler.
		if (!SclTools.isEmpty(keyword) && !SclTools.isEmpty(city)) {
			SuggestRequest suggestRequest = new SuggestRequest(this);
			suggestRequest.city = city;
			suggestRequest.keyword = keyword;
			suggestRequest.handler = handler;
			suggestRequest.callback = suggestCallback;
			apiClient.execute(suggestRequest);
		}
	}

	/**
	 * Like the listener fields that follow, created when the activity object is constructed,
	 * before onCreate binds any view; bindListeners attaches them.
	 */
	private View.OnTouchListener listTouchListener = new ListTouchListener(this);

	// 实现其中的所需要的监听器
	private View.OnKeyListener searchKeyListener = new SearchKeyListener(this);

	// 实现其中的所需要的监听器
	private AdapterView.OnItemClickListener keywordClickListener = new KeywordClickListener(
			this);
	
	// 实现其中的所需要的监听器
	private OnRefreshListener pullRefreshCallback = new PullRefreshHandler(this);
	
	// 实现其中的所需要的监听器
	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	
	// 实现其中的所需要的监听器
	private CommentCallback suggestCallback = new SuggestCallback(this);
	
	// 实现其中的所需要的监听器
	private AbsListView.OnScrollListener listScrollListener = new ListScrollListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code here matches one startActivityForResult in onClick, and each case acts
		// only on its own result code and a non-null intent.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 4001:// 筛选页面返回
			if (resultCode == 3000) {
				if (data != null) {
					// The returned filter replaces the current one even when no reset is flagged;
					// only the reset flag clears the sort and reloads the list.
					filter = data.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
					boolean isResetFilter = data.getBooleanExtra(
							"is_change_shaixuanbg", false);
					if (isResetFilter) {
						resetList();
						sortManager.setSort("");
						praiseSort = false;
						filter.setSortType("");
						updateSortButtons(filter);
						updateFilterSummary(filter);
						requestHotels(false);
					}
				}
			}
			break;
		case 2002:
			if (resultCode == 2000) {
				if (data != null) {
					// Dates are redrawn whenever a filter comes back; the list reloads only when
					// the calendar sets "return_flag".
					filter = data.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
					boolean isRefresh = data.getBooleanExtra("return_flag", false);
					if (filter != null) {
						showDates(filter.getCheckInMillis(),
								filter.getCheckOutMillis());
						if (isRefresh) {
							resetList();
							requestHotels(false);
						}
					}
				}
			}
			break;
		case 3332:
			if (resultCode == 3334) {
				if (data != null) {
					// The map screen can hand back a different city, filter and hotel list; these
					// replace the current ones and the list switches to location mode.
					filter = data.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
					city = data.getStringExtra("location_city");
					hotels = data.getParcelableArrayListExtra("location_list");

					if (hotels != null && hotels.size() > 0 && hotelAdapter != null && hotelListView != null) {
						hotelAdapter.setData(hotels, false, filter);
						hotelAdapter.setLocationMode(true);
						hotelListView.setAdapter(hotelAdapter);
						// Example: 12 returned hotels are fewer than 15, so the more footer is
						// removed.
						if (hotels.size() < 15 && hotelListView.getFooterViewsCount() > 0) {
							hotelListView.removeFooterView(moreView);
						}
						prefetchHotelImages(hotels);
						updateOrderIcon();
					} 
					// The bottom bar is shown again even when the returned list is empty.
					bottomLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: the layout must exist before bindViews, and initData must have loaded
		// the filter before the buttons, dates and first request use it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_list_all);
		initData();
		bindViews();
		bindListeners();
		updateSortButtons(filter);
		requestHotels(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (hotelAdapter != null) {
			Intent intent = new Intent(this, QueryHotelDetailsActivity.class);
			intent.putExtra(hotelItemExtra, hotelAdapter.getHotel(position));
			intent.putExtra(QueryHotelActivity.hotelFilterKey, this.filter);
			startActivity(intent);
			if (detailTracked) {
				if (AppUtils.analyticsEnabled) {
					MobclickAgent.onEvent(this, "RESULT-DETAIL");
				}
			} else {
				if (AppUtils.analyticsEnabled) {
					MobclickAgent.onEvent(this, "RESULT-NOLISTDETAIL");
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In search mode Back only leaves search and consumes the key; otherwise the normal
		// handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && searchMode) {
			exitSearchMode();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		// Closes the dialog, cancels and clears every pending request and stops listening for
		// image broadcasts; onResume re-registers the receiver but does not resend the requests.
		super.onPause();
		hideLoading();
		apiClient.cancelAll();
		apiClient.clear();

		if (imageDownloadReceiver != null) {
			unregisterReceiver(imageDownloadReceiver);
		}
	}

	@Override
	protected void onResume() {
		// Registers the receiver that onPause unregisters, keeping the two calls paired on every
		// resume and pause.
		super.onResume();
		if (AppUtils.analyticsEnabled) {
			MobclickAgent.onEvent(this, "RESULT-IN");
		}

		if (imageDownloadReceiver != null) {
			registerReceiver(imageDownloadReceiver, new IntentFilter(
					"com.quavitia.dalritec.BROADCAST_IMAGE_DOWNLOADED_FINISH"));
		}
	}

	@Override
	protected void onStart() {
		// Runs on every start, so the title follows a city changed by the map screen.
		super.onStart();
		if (titleText != null && !SclTools.isEmpty(city)) {
			titleText.setText(city + "酒店");
		}
	}

	// 进入搜索模式
	private void enterSearchMode() {
		// Clears and focuses the search box and opens the keyboard. The header and the block below
		// it slide up by their own height, the date bar, bottom bar and list fade out, and the
		// suggestion list fades in, all over 300 ms; SearchEnterRunnable runs after the same 300
		// ms.
		searchMode = true;

		searchEdit.setText("");
		searchEdit.requestFocus();

		// 弹出软键盘
		AppUtils.showSoftInput(this, searchEdit);

		// A target of -1 relative to self moves the view up by its full height.
		TranslateAnimation hideAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		hideAnim.setDuration(300);
		hideAnim.setInterpolator(new DecelerateInterpolator());
		hideAnim.setFillEnabled(true);
		hideAnim.setAnimationListener(new EnterAnimationEndListener(
				QueryHotelListResultActivity.this));
		headLayout.setAnimation(hideAnim);

		// 日期、更多、列表基于head_layout的偏移
		TranslateAnimation hideAnim2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		hideAnim2.setDuration(300);
		hideAnim2.setInterpolator(new DecelerateInterpolator());
		hideAnim2.setFillEnabled(true);
		hideAnim2.setAnimationListener(new SearchEnterLayoutListener(
				QueryHotelListResultActivity.this));
		layoutInclude1.setAnimation(hideAnim2);

		// 隐藏日期、底部排序栏和列表
		AlphaAnimation aninFadeOut = new AlphaAnimation(1.0F, 0.0F);
		aninFadeOut.setDuration(300);
		aninFadeOut.setInterpolator(new DecelerateInterpolator());
		aninFadeOut.setAnimationListener(new SearchEnterFadeListener(
				QueryHotelListResultActivity.this));
		// One animation instance is shared by three views, so its listener receives the events of
		// a single shared animation.
		changeCalendarLayout.startAnimation(aninFadeOut);
		bottomLayout.startAnimation(aninFadeOut);
		pullListView.startAnimation(aninFadeOut);

		AlphaAnimation aninFadeIn = new AlphaAnimation(0.0F, 1.0F);
		aninFadeIn.setDuration(300);
		aninFadeIn.setInterpolator(new DecelerateInterpolator());
		aninFadeIn.setAnimationListener(new SearchEnterListListener(
				QueryHotelListResultActivity.this));
		searchSuggestList.startAnimation(aninFadeIn);

		handler.postDelayed(new SearchEnterRunnable(this), 300);
	}
	
	private void refreshKeywordList() {
		// This local list shadows the field of the same name. Saved history fills the suggestion
		// list and sets pageMode to 2; with no history the alert message is shown instead.
		List<String> keywordList = PhoneNumberProvider.getSearchKeywords();
		if (keywordList != null && keywordList.size() > 0 && keywordAdapter != null) {
			alertMessage.setVisibility(View.GONE);
			keywordAdapter.clear();
			keywordAdapter.setKeywords(keywordList);
			searchSuggestList.setAdapter(keywordAdapter);
			pageMode = 2;
		} else {
			alertMessage.setVisibility(View.VISIBLE);
		}
	}

	// 退出搜索模式
	private void exitSearchMode() {
		// Closes the keyboard and reverses the entry fades. The translations run from 0 to 0, so
		// they move nothing and serve as timed hooks for their listeners: 300 ms for the header
		// and 600 ms for the block below it.
		searchMode = false;
		// 收起软键盘
		AppUtils.hideSoftInput(this, searchEdit);

		TranslateAnimation showAnim1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		showAnim1.setDuration(300);
		showAnim1.setInterpolator(new DecelerateInterpolator());
		showAnim1.setFillEnabled(true);
		showAnim1.setAnimationListener(new SearchExitLayoutListener(
				QueryHotelListResultActivity.this));
		headLayout.setAnimation(showAnim1);

		// 日期、更多、列表基于head_layout的偏移
		TranslateAnimation showAnim2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		// Twice as long as the other exit animations, so its end listener fires after theirs.
		showAnim2.setDuration(600);
		showAnim2.setInterpolator(new DecelerateInterpolator());
		showAnim2.setFillEnabled(true);
		showAnim2.setAnimationListener(new SearchExitIncludeListener(
				QueryHotelListResultActivity.this));
		layoutInclude1.setAnimation(showAnim2);

		AlphaAnimation aninFadeIn = new AlphaAnimation(0.0F, 1.0F);
		aninFadeIn.setDuration(300);
		aninFadeIn.setInterpolator(new DecelerateInterpolator());
		aninFadeIn
				.setAnimationListener(new SearchExitFadeListener(QueryHotelListResultActivity.this));
		changeCalendarLayout.startAnimation(aninFadeIn);
		bottomLayout.startAnimation(aninFadeIn);
		pullListView.startAnimation(aninFadeIn);

		AlphaAnimation aninFadeOut = new AlphaAnimation(1.0F, 0.0F);
		aninFadeOut.setDuration(300);
		aninFadeOut.setInterpolator(new DecelerateInterpolator());
		aninFadeOut.setAnimationListener(new SearchExitListListener(
				QueryHotelListResultActivity.this));
		// The same fade-out instance runs on both the suggestion list and its layout.
		searchSuggestList.startAnimation(aninFadeOut);
		suggestLayout.startAnimation(aninFadeOut);
	}

	/** 更新筛选图标 */
	public static void updateOrderIconStatic(QueryHotelListResultActivity activity) {
		activity.updateOrderIcon();
	}

	/** 启动刷新 */
	public static void startRefreshStatic(QueryHotelListResultActivity activity) {
		activity.startRefresh();
	}

	/**
	 * The static getters from here down return the live objects held by the activity, so changes
	 * made through them act on this screen directly.
	 */
	public static RequestManager getApiClient(QueryHotelListResultActivity activity) {
		return activity.apiClient;
	}

	public static PullToRefreshListView getPullListView(
			QueryHotelListResultActivity activity) {
		return activity.pullListView;
	}

	public static HotelFilter getFilter(QueryHotelListResultActivity activity) {
		return activity.filter;
	}

	public static ArrayList<Hotel> getHotels(QueryHotelListResultActivity activity) {
		return activity.hotels;
	}

	public static HotelListAdapter getHotelAdapter(
			QueryHotelListResultActivity activity) {
		return activity.hotelAdapter;
	}

	public static ListView getSearchSuggestList(QueryHotelListResultActivity activity) {
		return activity.searchSuggestList;
	}

	public static RelativeLayout getBottomLayout(QueryHotelListResultActivity activity) {
		return activity.bottomLayout;
	}

	public static EditText getSearchEdit(QueryHotelListResultActivity activity) {
		return activity.searchEdit;
	}

	public static RelativeLayout getNoHotelLayout(QueryHotelListResultActivity activity) {
		return activity.noHotelLayout;
	}

	public static ScrollView getNoListScroll(QueryHotelListResultActivity activity) {
		return activity.noListScroll;
	}

	public static ListView getHotelListView(QueryHotelListResultActivity activity) {
		return activity.hotelListView;
	}

	public static ListView getNoHotelListView(QueryHotelListResultActivity activity) {
		return activity.noHotelListView;
	}

	public static TextView getDefaultText(QueryHotelListResultActivity activity) {
		return activity.defaultText;
	}

	public static Button getLeftButton(QueryHotelListResultActivity activity) {
		return activity.leftButton;
	}

	public static RelativeLayout getAlertDeleteLayout(QueryHotelListResultActivity activity) {
		return activity.alertDeleteLayout;
	}

	public static PageLoader getPageLoader(QueryHotelListResultActivity activity) {
		return activity.pageLoader;
	}

	/**
	 * Besides refreshKeywordList, this is the only way pageMode changes.
	 */
	public static int setPageMode(QueryHotelListResultActivity activity, int pageMode) {
		activity.pageMode = pageMode;
		return pageMode;
	}

	public static int getHideHeight(QueryHotelListResultActivity activity) {
		return activity.hideHeight;
	}

	public static RelativeLayout getHeadLayout(QueryHotelListResultActivity activity) {
		return activity.headLayout;
	}

	public static RelativeLayout getLayoutInclude1(QueryHotelListResultActivity activity) {
		return activity.layoutInclude1;
	}

	public static RelativeLayout getSuggestLayout(QueryHotelListResultActivity activity) {
		return activity.suggestLayout;
	}

	public static Button getMoreButton(QueryHotelListResultActivity activity) {
		return activity.moreButton;
	}

	public static KeywordAdapter getListAdapter(QueryHotelListResultActivity activity) {
		return activity.keywordAdapter;
	}

	public static TextView getAlertMessage(QueryHotelListResultActivity activity) {
		return activity.alertMessage;
	}

	/**
	 * lastPosition is never touched inside the activity; only this pair of accessors reads and
	 * writes it.
	 */
	public static int getLastPosition(QueryHotelListResultActivity activity) {
		return activity.lastPosition;
	}

	public static int setLastPosition(QueryHotelListResultActivity activity, int position) {
		activity.lastPosition = position;
		return position;
	}

	public static float getDownX(QueryHotelListResultActivity activity) {
		return activity.downX;
	}

	public static float getDownY(QueryHotelListResultActivity activity) {
		return activity.downY;
	}

	public static float getUpX(QueryHotelListResultActivity activity) {
		return activity.upX;
	}

	public static float getUpY(QueryHotelListResultActivity activity) {
		return activity.upY;
	}

	/**
	 * The down and up coordinates are written only through these setters and read back through the
	 * matching getters.
	 */
	public static float setDownX(QueryHotelListResultActivity activity, float downX) {
		activity.downX = downX;
		return downX;
	}

	public static float setDownY(QueryHotelListResultActivity activity, float downY) {
		activity.downY = downY;
		return downY;
	}

	public static float setUpY(QueryHotelListResultActivity activity, float upY) {
		activity.upY = upY;
		return upY;
	}

	public static float setUpX(QueryHotelListResultActivity activity, float upX) {
		activity.upX = upX;
		return upX;
	}

	/**
	 * Setting this to true makes the next reloadHotels append the next page instead of clearing
	 * the list.
	 */
	public static boolean setForceReload(QueryHotelListResultActivity activity, boolean forceReload) {
		activity.forceReload = forceReload;
		return forceReload;
	}

	public static boolean setDetailTracked(QueryHotelListResultActivity activity, boolean detailTracked) {
		activity.detailTracked = detailTracked;
		return detailTracked;
	}

	/**
	 * Replaces the list the map button sends; an empty list here makes that button do nothing.
	 */
	public static ArrayList<Hotel> setHotels(QueryHotelListResultActivity activity, ArrayList<Hotel> hotels) {
		activity.hotels = hotels;
		return hotels;
	}

	public static View getMoreView(QueryHotelListResultActivity activity) {
		return activity.moreView;
	}

	public static RelativeLayout getChangeCalendarLayout(QueryHotelListResultActivity activity) {
		return activity.changeCalendarLayout;
	}

	public static RelativeLayout getMessageAlertLayout(QueryHotelListResultActivity activity) {
		return activity.messageAlertLayout;
	}

	public static RelativeLayout getCancelButtonLayout(QueryHotelListResultActivity activity) {
		return activity.cancelButtonLayout;
	}

	public static RelativeLayout getClearLayout(QueryHotelListResultActivity activity) {
		return activity.clearLayout;
	}

	public static int getPageMode(QueryHotelListResultActivity activity) {
		return activity.pageMode;
	}

	/**
	 * Returns null before bindListeners has run, because the dialog is created there.
	 */
	public static LoadingDialog getLoadingDialog(QueryHotelListResultActivity activity) {
		return activity.loadingDialog;
	}
}
