/*
 * Shows the hotel filter page for either the hotel list or the nearby search, chosen by the flag
 * page extra, and hands the edited HotelFilter back to the caller with result code 3000. onCreate
 * reads the intent and builds the views. It then either refreshes row visibility from
 * LastCityStore or first sends a keyword request for the check-in city. Each filter button opens a
 * picker activity whose result replaces the filter and relabels the button; when other conditions
 * are already set, some buttons instead clear one field and send a hotel list request. The public
 * static methods read and write this activity's private state for code that holds an instance,
 * which the two request callbacks receive when they are built.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.NewLandmark;
import com.dalritec.libs.util.SclTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.CommentCallback;
import unnamed.HotelListCallback;
import unnamed.HotelListRequest;
import unnamed.KeywordRequest;
import unnamed.KeywordSearchCallback;
import unnamed.LastCityStore;
import unnamed.LoadingCancelListener;
import unnamed.LoadingDialog;
import unnamed.RequestManager;
import unnamed.ToastUtil;

/**
 * 列表页定制，和周边定制页面
 * （1）周边定制页中，无商圈区域位置筛选项，列表页定制中有商圈区域筛选项
 * （2）页面标题不一样
 * （3）列表页定制和周边定制中，清除所有选项的处理不一样
 */
public class SiftListAndAroundActivty extends BaseActivity implements View.OnClickListener {
	private TheApplication application;
	private RequestManager requestManager;
	private Handler handler;
	private LoadingDialog loadingDialog;
	/**
	 * Check-in city from the "checkin_city" extra; compared with LastCityStore's searched city and
	 * copied into every hotel list request.
	 */
	private String checkinCity;
	/**
	 * From the "is_from_map" extra, default false; when true, loadFilterData sends nothing and
	 * most button handlers log a second, map-specific analytics event.
	 */
	private boolean isFromMap;
	/**
	 * These list and map fields are filled only through the static setters at the end of the
	 * class; no other method of this class reads them.
	 */
	private List<String> brandNames;
	private List<String> areaNames;
	private List<String> facilityNames;
	private ArrayList<NewLandmark> starList;
	private ArrayList<NewLandmark> facilityList;
	private List<NewLandmark> starLandmarks;
	private List<Map<String, List<NewLandmark>>> landmarkGroups;
	private Map<String, List<NewLandmark>> landmarkMap;
	// ============ 筛选选项 ========   
	private HotelFilter filter;
	// 标记筛选哪个字段
	private int selectedType = 0;
	/**
	 * 标记是否确认了筛选条件，确认时要把channel置为空
	 */
	private boolean isFilterChanged = false;
	// ======== 界面元素 =======
	private Button returnButton;
	private Button rightButton;
	private RelativeLayout customSelectLayout;
	private RelativeLayout priceLayout;
	private Button hotelPriceButton;
	private RelativeLayout starLayout;
	private Button starRatedButton;
	private RelativeLayout brandLayout;
	private Button hotelBrandButton;
	private RelativeLayout areaLayout;
	private Button businessAreaButton;
	private RelativeLayout facilitiesLayout;
	private Button hotelFacilitiesButton;
	private Button ensureButton;
	private TextView titleText;
	/**
	 * 标记页面来源
	 */
	private String flagPage;
	/**
	 * Starts at -1 and changes only through setFilterState; submitFilter refuses to return only
	 * when it is exactly 0, so -1 or any other value lets the result through.
	 */
	private int filterState = -1;
	/*
	 * ============================= 请求CommentCallback ============================
	 */
	private CommentCallback brandCallback = new HotelListCallback(SiftListAndAroundActivty.this);
	/**
	 * Attached to the KeywordRequest sent by requestHotels.
	 */
	private CommentCallback landmarkCallback = new KeywordSearchCallback(SiftListAndAroundActivty.this);
	
	public static String isFilterDataKey = "is_filter_data";
	public static String filterDataKey = "filter_data";

	/**
	 * Empty override: a fling on this page triggers nothing.
	 */
	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
		return;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code is honoured only with its matching result code: 400/4001 price,
		// 800/8001 star, 700/6001 brand, 600/5001 area, 500/8006 facilities. Any other pair leaves
		// the filter and labels unchanged.
		switch (requestCode) {
		// 价格
		case 400:
			if (resultCode == 4001 && data != null) {
				// The returned filter replaces the current one wholesale; the price button shows
				// the filter's getStarLevel text.
				filter = data.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
				if (filter != null) {
					hotelPriceButton.setText(filter.getStarLevel());
				}
			}
			break;
		// ======= 星级 ======= 
		case 800:
			if (resultCode == 8001 && data != null) {
				filter = data.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
				if (filter != null) {
					// The star button shows the filter's getHotelType text.
					starRatedButton.setText(filter.getHotelType());
				}
			}
			break;
		// ========= 品牌 =======
		case 700:
			if (resultCode == 6001 && data != null) {
				filter = data.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
				if (filter != null) {
					// The brand button shows the filter's getAreaType text.
					hotelBrandButton.setText(filter.getAreaType());
				}
			}
			break;
		// ======== 商圈 ============
		case 600:
			if (resultCode == 5001 && data != null) {
				filter = data.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
				// Unlike the other cases, an empty location text keeps the current area label,
				// although the filter has already been replaced.
				if (filter != null && !SclTools.isEmpty(filter.getLocationType())) {
					businessAreaButton.setText(filter.getLocationType());
				}
			}
			break;
		// ======== 酒店设施 ======
		case 500:
			if (resultCode == 8006 && data != null) {
				filter = data.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
				if (filter != null) {
					// The facilities button shows the filter's getPayType text.
					hotelFacilitiesButton.setText(filter.getPayType());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a hotel list request from the current filter's fields and submits it on the shared
	 * RequestManager, answered through brandCallback on handler; a map-origin page or a null
	 * filter sends nothing.
	 */
	private void loadFilterData() {
		if (!isFromMap && filter != null) {
			// Pushes this activity onto the application's ActivityStack before each request.
			application.getCacheManager().push(SiftListAndAroundActivty.this);
			if (filter != null) {
				HotelListRequest request = new HotelListRequest(SiftListAndAroundActivty.this);
				request.checkinCity = checkinCity;
				request.priceRange = filter.getPriceRange();
				request.district = filter.getDistrict();
				request.keyword = filter.getKeyword();
				request.brand = filter.getBrand();
				request.checkInMillis = filter.getCheckInMillis();
				request.checkOutMillis = filter.getCheckOutMillis();
				request.tag = filter.getTag();
				request.landmark = filter.getLandmark();
				request.endDate = filter.getEndDate();
				request.startDate = filter.getStartDate();
				request.handler = handler;
				request.callback = brandCallback;
				requestManager.submit(request);
			}
		}
	}
	
	/**
	 * 给按钮设置文字，增加Visible属性
	 */
	private void updateLayoutVisibility() {
		// 酒品类排排信息不存在的功能不显示
		if (LastCityStore.getPriceList() == null || LastCityStore.getPriceList().size() <= 0) {
			// Rows are only hidden here, never shown again: a row whose LastCityStore list is null
			// or empty becomes GONE.
			priceLayout.setVisibility(View.GONE);
		}
		if (LastCityStore.getStarList() == null || LastCityStore.getStarList().size() <= 0) {
			starLayout.setVisibility(View.GONE);
		}
		if (LastCityStore.getBrandList() == null || LastCityStore.getBrandList().size() <= 0) {
			brandLayout.setVisibility(View.GONE);
		}
		// The area row depends on six lists and is hidden only when every one is null or empty; a
		// single non-empty list, for example subways, keeps it visible.
		if ((LastCityStore.getDistrictList() == null || LastCityStore.getDistrictList().size() <= 0)
				&& (LastCityStore.getCircleList() == null || LastCityStore.getCircleList().size() <= 0)
				&& (LastCityStore.getSubwayList() == null || LastCityStore.getSubwayList().size() <= 0)
				&& (LastCityStore.getTrafficList() == null || LastCityStore.getTrafficList().size() <= 0)
				&& (LastCityStore.getHotAreaList() == null || LastCityStore.getHotAreaList().size() <= 0)
				&& (LastCityStore.getScenicList() == null || LastCityStore.getScenicList().size() <= 0)) {
			areaLayout.setVisibility(View.GONE);
		}
		if (LastCityStore.getFacilityList() == null || LastCityStore.getFacilityList().size() <= 0) {
			facilitiesLayout.setVisibility(View.GONE);
		}

		// With no flag page, or one matching neither value, the title and labels stay as laid out.
		// Both branches read filter without a null check, so a flag page must come with a filter.
		if (!SclTools.isEmpty(flagPage)) {
			// 周边筛选
			if (flagPage.equals("hotel_around")) {
				// 周边筛选的时候隐藏商圈部分
				areaLayout.setVisibility(View.GONE);
				// On the around page the area row is hidden whatever the store holds, and its
				// label is never filled. Empty filter texts keep each button's current text.
				titleText.setText(getResources().getString(R.string.around_custom_select));
				if (!SclTools.isEmpty(filter.getStarLevel())) {
					hotelPriceButton.setText(filter.getStarLevel());
				}
				if (!SclTools.isEmpty(filter.getHotelType())) {
					starRatedButton.setText(filter.getHotelType());
				}
				if (!SclTools.isEmpty(filter.getAreaType())) {
					hotelBrandButton.setText(filter.getAreaType());
				}
				if (!SclTools.isEmpty(filter.getPayType())) {
					hotelFacilitiesButton.setText(filter.getPayType());
				}
			} else if (flagPage.equals("hotel_list")) {
				// The list page fills the same four labels and also the area label from
				// getLocationType.
				titleText.setText(getResources().getString(R.string.custom_select));
				if (!SclTools.isEmpty(filter.getStarLevel())) {
					hotelPriceButton.setText(filter.getStarLevel());
				}
				if (!SclTools.isEmpty(filter.getHotelType())) {
					starRatedButton.setText(filter.getHotelType());
				}
				if (!SclTools.isEmpty(filter.getAreaType())) {
					hotelBrandButton.setText(filter.getAreaType());
				}
				if (!SclTools.isEmpty(filter.getPayType())) {
					hotelFacilitiesButton.setText(filter.getPayType());
				}
				if (!SclTools.isEmpty(filter.getLocationType())) {
					businessAreaButton.setText(filter.getLocationType());
				}

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			// Return submits the filter with isFilterChanged false, so the channel is kept and the
			// caller receives false in is_change_shaixuanbg.
			isFilterChanged = false;
			submitFilter(filter);

			break;
		case R.id.hotel_price_button:
			// While filter is null, every picker button ignores taps.
			if (filter != null) {
				Intent intent = new Intent(SiftListAndAroundActivty.this, ChoosePriceActivity.class);
				intent.putExtra(QueryHotelActivity.headTitleKey, "价格筛选");
				intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
				// The choice comes back in onActivityResult under request code 400.
				startActivityForResult(intent, 400);
				// Analytics events are sent only when AppUtils.umengEnabled; map-origin pages send
				// a second event.
				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(SiftListAndAroundActivty.this, "SELECT-PRICE");
				}
				if (isFromMap) {
					if (AppUtils.umengEnabled) {
						MobclickAgent.onEvent(SiftListAndAroundActivty.this, "RESULT-MAP-SELECT-PRICE");
					}
				}
			}
			break;
		case R.id.star_rated_button:
			if (filter != null) {
				// The star picker opens only when price range, district, brand and both dates are
				// empty and at least one of tag and landmark is empty. Example: with a price range
				// set, the picker is skipped, keyword is cleared, hotelType (the star label text)
				// becomes 不限 and a list request is sent.
				if (SclTools.isEmpty(filter.getPriceRange()) && SclTools.isEmpty(filter.getDistrict()) && SclTools.isEmpty(filter.getBrand())
						&& SclTools.isEmpty(filter.getEndDate()) && SclTools.isEmpty(filter.getStartDate())
						&& (SclTools.isEmpty(filter.getTag()) || SclTools.isEmpty(filter.getLandmark()))) {
					Intent intent = new Intent(SiftListAndAroundActivty.this, ChooseNewLandmarkActivity.class);
					intent.putExtra("flag_from", "grade");
					intent.putExtra(QueryHotelActivity.headTitleKey, "星级筛选");
					intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
					startActivityForResult(intent, 800);
				} else {
					filter.setKeyword("");
					filter.setHotelType("不限");
					 // selectedType records which shortcut ran (1 star, 2 brand, 3 facilities) and
					 // is read back through getSelectedType.
					 selectedType=1;
					 // On a map-origin page loadFilterData sends nothing, so this shortcut only
					 // edits the filter.
					 loadFilterData();
				}
				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(SiftListAndAroundActivty.this, "SELECT-GRAND");
				}
				if (isFromMap) {
					if (AppUtils.umengEnabled) {
						MobclickAgent.onEvent(SiftListAndAroundActivty.this, "RESULT-MAP-SELECT-GRAND");
					}
				}
			}
			break;
		case R.id.hotel_brand_button:
			if (filter != null) {
				// The brand test checks keyword instead of district, and its shortcut clears
				// district and sets areaType, the brand label text, to 不限.
				if (SclTools.isEmpty(filter.getPriceRange()) && SclTools.isEmpty(filter.getKeyword()) && SclTools.isEmpty(filter.getBrand())
						&& SclTools.isEmpty(filter.getEndDate()) && SclTools.isEmpty(filter.getStartDate())
						&& (SclTools.isEmpty(filter.getTag()) || SclTools.isEmpty(filter.getLandmark()))) {
					Intent intent = new Intent(SiftListAndAroundActivty.this, ChoooseHotelBrandActivity.class);
					intent.putExtra(QueryHotelActivity.headTitleKey, "品牌筛选");
					intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
					startActivityForResult(intent, 700);
				} else {
					filter.setDistrict("");
					filter.setAreaType("不限");
					 selectedType=2;
					 loadFilterData();
				}
				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(SiftListAndAroundActivty.this, "SELECT-BRAND");
				}
				if (isFromMap) {
					if (AppUtils.umengEnabled) {
						MobclickAgent.onEvent(SiftListAndAroundActivty.this, "RESULT-MAP-SELECT-BRAND");
					}
				}
			}

			break;
		case R.id.buiness_area_button:
			if (filter != null) {
				// The area picker always opens, with no shortcut path and no map-specific event.
				Intent intent = new Intent(SiftListAndAroundActivty.this, ChooseBusinessAreaAcitivity.class);
				intent.putExtra(QueryHotelActivity.headTitleKey, "商圈区域位置筛选");
				intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
				startActivityForResult(intent, 600);
				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(SiftListAndAroundActivty.this, "SELECT-ZONE");
				}
			}

			break;
		case R.id.hotel_facilities_button:
			if (filter != null) {
				// 其他筛选条件都为空时进入选择页面，否则清除此项并重新请求
				if (SclTools.isEmpty(filter.getPriceRange()) && SclTools.isEmpty(filter.getDistrict()) && SclTools.isEmpty(filter.getKeyword())
						&& SclTools.isEmpty(filter.getEndDate()) && SclTools.isEmpty(filter.getStartDate())
						&& (SclTools.isEmpty(filter.getTag()) || SclTools.isEmpty(filter.getLandmark()))) {
					Intent intent = new Intent(SiftListAndAroundActivty.this, ChooseNewLandmarkActivity.class);
					intent.putExtra("flag_from", "facilities");
					intent.putExtra(QueryHotelActivity.headTitleKey, "酒店设施筛选");
					intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
					startActivityForResult(intent, 500);
				} else {
					// The facilities shortcut clears brand and sets payType, the facilities label
					// text, to 不限.
					filter.setBrand("");
					filter.setPayType("不限");
					 selectedType=3;
					 loadFilterData();
				}

				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(SiftListAndAroundActivty.this, "SELECT-EQUIPMENT");
				}
				if (isFromMap) {
					if (AppUtils.umengEnabled) {
						MobclickAgent.onEvent(SiftListAndAroundActivty.this, "RESULT-MAP-SELECT-EQUIPMENT");
					}
				}
			}

			break;
		// 清空所有选项
		case R.id.right_button:
			// All five labels reset on either page type. What is reset in the filter depends on
			// the flag page; an empty or unknown flag page leaves the filter untouched.
			hotelPriceButton.setText("不限");
			starRatedButton.setText("不限");
			hotelBrandButton.setText("不限");
			hotelFacilitiesButton.setText("不限");
			businessAreaButton.setText("不限");

			
			if (!SclTools.isEmpty(flagPage)) {
				if (flagPage.equals("hotel_around")) {
					filter.resetSelection();
				}else if (flagPage.equals("hotel_list")) {
					// 删除全部处理
					filter.resetAll();
				}
			}
			break;
		case R.id.ensure_button:
			//========== 确认选项 ======== 
			isFilterChanged = true;
			// Confirm sets isFilterChanged, so submitFilter clears the channel before returning.
			submitFilter(filter);

			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_sift_list_around);
		// initData must run first because the check below reads checkinCity and filter;
		// bindListeners needs the buttons that initViews finds.
		initData();
		initViews();
		bindListeners();
		// When the city whose lists are loaded is unset or differs from checkinCity, a keyword
		// request for checkinCity is sent and updateLayoutVisibility is not called here. Until then
		// the rows stay as laid out.
		if (!SclTools.isEmpty(LastCityStore.getSearchedCity())) {
			if (!LastCityStore.getSearchedCity().equals(checkinCity)) {
				requestHotels(checkinCity);
			} else {
				updateLayoutVisibility();
			}
		} else {
			requestHotels(checkinCity);
		}
	}

	
	 @Override 
	 protected void onPause () {
	 super.onPause(); 
	 // Cancels pending requests on the application's shared RequestManager and closes the loading
	 // dialog whenever the page is paused.
	 requestManager.cancelAll();
	 dismissLoading(); 
	 }

	private void initData() {
		application = (TheApplication) getApplication();
		requestManager = application.getRequestManager();
		handler = new Handler();
		checkinCity = getIntent().getStringExtra("checkin_city");
		// flagPageKey names the extra that selects the around or list variant.
		flagPage = getIntent().getStringExtra(application.flagPageKey);
		// Stays null when the extra is missing; the picker buttons then ignore taps.
		filter = getIntent().getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		isFromMap = getIntent().getBooleanExtra("is_from_map", false);
		// 这个页面需要销毁
		List<Activity> activities = application.getActivities();
		if (!this.getClass().getName().equals(QueryHotelActivity.class.getName())) {
			activities.add(this);
		}
	}

	/**
	 * 返回筛选条件
	 */
	private void submitFilter(final HotelFilter filter) {
		// The parameter shadows the field, and both callers pass the field. A null filter returns
		// nothing and the page stays open. A filterState of 0 shows a toast instead of returning.
		if (filter != null) {
			if (filterState != 0) {// 有符合条件的酒店，可以进入对应页面
				Intent intent = new Intent();
				if (isFilterChanged) {
					// 筛选条件更改时，把channel置为空
					filter.setChannel("");
				}
				intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
				// Tells the caller whether the user confirmed (true) or went back (false).
				intent.putExtra("is_change_shaixuanbg", isFilterChanged);
				setResult(3000, intent);
				finish();
			} else {
				ToastUtil.show(SiftListAndAroundActivty.this, "没有符合筛选条件的酒店，请重新选择！");
			}
		}
	}

	/**
	 * Sends the city name as the keyword of a KeywordRequest answered by landmarkCallback; the
	 * filter is not involved.
	 */
	private void requestHotels(final String city) {
		KeywordRequest request = new KeywordRequest(application);
		request.setKeyword(city);
		request.handler = handler;
		request.callback = landmarkCallback;
		requestManager.submit(request);
	}

	private void initViews() {
		//隐藏左按钮
		findViewById(R.id.left_button).setVisibility(View.GONE);
		rightButton = (Button) findViewById(R.id.right_button);
		returnButton = (Button) findViewById(R.id.return_button);
		returnButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_button_return));
		// 自定义选择布局
		customSelectLayout = (RelativeLayout) findViewById(R.id.custom_select_layout);
		// ============================ 自定义选项 =====================
		// 价格布局
		priceLayout = (RelativeLayout) findViewById(R.id.price_layout);
		hotelPriceButton = (Button) findViewById(R.id.hotel_price_button);
		// 星级布局
		starLayout = (RelativeLayout) findViewById(R.id.star_layout);
		starRatedButton = (Button) findViewById(R.id.star_rated_button);
		// 品牌布局
		brandLayout = (RelativeLayout) findViewById(R.id.brand_layout);
		hotelBrandButton = (Button) findViewById(R.id.hotel_brand_button);
		// 区域布局
		areaLayout = (RelativeLayout) findViewById(R.id.area_layout);
		businessAreaButton = (Button) findViewById(R.id.buiness_area_button);
		// 酒店设施布局
		facilitiesLayout = (RelativeLayout) findViewById(R.id.facilities_layout);
		hotelFacilitiesButton = (Button) findViewById(R.id.hotel_facilities_button);

		ensureButton = (Button) findViewById(R.id.ensure_button);
		titleText = (TextView) findViewById(R.id.text_title);
	}

	/**
	 * Routes all eight buttons to onClick and creates the loading dialog; before this runs
	 * loadingDialog is null, which dismissLoading allows for.
	 */
	private void bindListeners() {
		rightButton.setOnClickListener(SiftListAndAroundActivty.this);
		returnButton.setOnClickListener(SiftListAndAroundActivty.this);
		hotelPriceButton.setOnClickListener(SiftListAndAroundActivty.this);
		starRatedButton.setOnClickListener(SiftListAndAroundActivty.this);
		hotelBrandButton.setOnClickListener(SiftListAndAroundActivty.this);
		businessAreaButton.setOnClickListener(SiftListAndAroundActivty.this);
		hotelFacilitiesButton.setOnClickListener(SiftListAndAroundActivty.this);
		// 确认按钮
		ensureButton.setOnClickListener(SiftListAndAroundActivty.this);
		// 给loading设置取消事件
		loadingDialog = new LoadingDialog(SiftListAndAroundActivty.this, getResources().getString(R.string.loading_data_waite), false, new LoadingCancelListener(
				SiftListAndAroundActivty.this));

	}

	/**
	 * 关闭加载状态
	 */
	private void dismissLoading() {
		// Only a dialog that is showing is dismissed and cancelled.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog.cancel();
		}
	}
	/**
	 * These static methods act on the given instance's private members; each setter stores the
	 * reference it receives, not a copy, and returns it.
	 */
	public static void hideLoading(SiftListAndAroundActivty siftListAndAroundActivty) {
		siftListAndAroundActivty.dismissLoading();
	}
	public static void refreshVisibility(SiftListAndAroundActivty siftListAndAroundActivty) {
		siftListAndAroundActivty.updateLayoutVisibility();
	}
	/**
	 * Sets the value submitFilter checks; 0 blocks returning the filter.
	 */
	public static int setFilterState(SiftListAndAroundActivty siftListAndAroundActivty, int state) {
		siftListAndAroundActivty.filterState = state;
		return siftListAndAroundActivty.filterState;
	}
	public static int getSelectedType(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.selectedType;
	}
	public static HotelFilter getFilter(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.filter;
	}
	public static RequestManager getRequestManager(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.requestManager;
	}
	public static LoadingDialog getLoadingDialog(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.loadingDialog;
	}
	public static RelativeLayout getCustomSelectLayout(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.customSelectLayout;
	}
	public static Button getEnsureButton(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.ensureButton;
	}
	public static String getCheckinCity(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.checkinCity;
	}
	public static RelativeLayout getPriceLayout(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.priceLayout;
	}                                             
	public static RelativeLayout getStarLayout(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.starLayout;
	}
	public static RelativeLayout getBrandLayout(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.brandLayout;
	}
	public static RelativeLayout getAreaLayout(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.areaLayout;
	}
	public static List<String> getBrandNames(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.brandNames;
	}
	public static List<String> setBrandNames(SiftListAndAroundActivty siftListAndAroundActivty,List<String> brandNames) {
		siftListAndAroundActivty.brandNames=brandNames;
		return siftListAndAroundActivty.brandNames;
	}
	public static List<String> getAreaNames(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.areaNames;
	}
	public static List<String> setAreaNames(SiftListAndAroundActivty siftListAndAroundActivty,List<String> areaNames) {
		siftListAndAroundActivty.areaNames = areaNames;
		return siftListAndAroundActivty.areaNames;
	}
	public static List<String> getFacilityNames(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.facilityNames;
	}
	public static List<String> setFacilityNames(SiftListAndAroundActivty siftListAndAroundActivty,List<String> facilityNames) {
		siftListAndAroundActivty.facilityNames = facilityNames;
		return siftListAndAroundActivty.facilityNames;
	} 
	public static ArrayList<NewLandmark> getStarList(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.starList;
	}
	public static ArrayList<NewLandmark> setStarList(SiftListAndAroundActivty siftListAndAroundActivty,ArrayList<NewLandmark> starList) {
		siftListAndAroundActivty.starList = starList;
		return siftListAndAroundActivty.starList;
	}
	public static ArrayList<NewLandmark> getFacilityList(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.facilityList;
	}
	public static ArrayList<NewLandmark> setFacilityList(SiftListAndAroundActivty siftListAndAroundActivty,ArrayList<NewLandmark> facilityList) {
		siftListAndAroundActivty.facilityList = facilityList;
		return siftListAndAroundActivty.facilityList;
	}
	public static List<NewLandmark> getStarLandmarks(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.starLandmarks;
	}
	public static List<NewLandmark> setStarLandmarks(SiftListAndAroundActivty siftListAndAroundActivty,List<NewLandmark> starLandmarks) {
		siftListAndAroundActivty.starLandmarks = starLandmarks;
		return siftListAndAroundActivty.starLandmarks;
	}
	public static List<Map<String, List<NewLandmark>>> getLandmarkGroups(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.landmarkGroups;
	}
	public static List<Map<String, List<NewLandmark>>> setLandmarkGroups(SiftListAndAroundActivty siftListAndAroundActivty,List<Map<String, List<NewLandmark>>> landmarkGroups) {
		siftListAndAroundActivty.landmarkGroups = landmarkGroups;
		return siftListAndAroundActivty.landmarkGroups;
	}
	public static Map<String, List<NewLandmark>> getLandmarkMap(SiftListAndAroundActivty siftListAndAroundActivty) {
		return siftListAndAroundActivty.landmarkMap;
	}
	public static Map<String, List<NewLandmark>> setLandmarkMap(SiftListAndAroundActivty siftListAndAroundActivty,Map<String, List<NewLandmark>> landmarkMap) {
		siftListAndAroundActivty.landmarkMap = landmarkMap;
		return siftListAndAroundActivty.landmarkMap;
	}
	
}
