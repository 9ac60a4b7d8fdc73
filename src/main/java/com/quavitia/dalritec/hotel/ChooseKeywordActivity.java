/*
 * Runs the keyword and filter screen reached from QueryHotelActivity, reading a HotelFilter, a
 * city keyword and prefilled search text from the launching intent. onCreate inflates the layout,
 * then runs initViews, bindListeners and applyFilterVisibility in that order, since the later two
 * use views the first one finds. Tapping a filter category finishes at once with a result code
 * (8002, 6002 or 3002) and the current filter. Submitting a search, pressing back or pressing
 * return finishes with code 3005 and an "is_changed_flag" extra. Search mode fades the filter
 * panels out and the search list in, and separate listener classes reach the private state through
 * the static accessor methods.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.dalritec.libs.util.SclTools;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.AppUtils;
import unnamed.CommentCallback;
import unnamed.KeywordAdapter;
import unnamed.KeywordItemClickListener;
import unnamed.KeywordScrollListener;
import unnamed.KeywordTaskCallback;
import unnamed.LastCityStore;
import unnamed.PhoneNumberProvider;
import unnamed.RequestManager;
import unnamed.SearchEnterAnimListener;
import unnamed.SearchEnterEndListener;
import unnamed.SearchExitAnimListener;
import unnamed.SearchExitEndListener;
import unnamed.SearchKeyListener;
import unnamed.SearchTextWatcher;
import unnamed.ShowSuggestRunnable;
import unnamed.SuggestRequest;

// 关键字筛选界面
public class ChooseKeywordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Intent extra key under which each category button passes a title string back with its
	 * result.
	 */
	public static String TITLE_TEXT_KEY = "title_text";
	
	private TextView alertMessage;
	private Button resetButton, returnButton, clearButton, cancelButton, starRatedButton, brandButton,
			businessAreaButton, facilitiesButton, ensureButton, startButton, priceButton;
	private RelativeLayout clearLayout, cancelButtonLayout, headLayout, searchLayout, customSelectLayout,
			priceLayout, starLayout, brandLayout, areaLayout, facilitiesLayout, suggestLayout;
	private ListView keyList;
	private KeywordAdapter historyAdapter;
	private TextView titleText;
	private EditText searchEdit, otherSearchEdit;
	/**
	 * Created in initViews; used to post the delayed suggestion display and handed to each
	 * SuggestRequest.
	 */
	private Handler handler;
	
	/**
	 * The application's shared RequestManager; suggestion requests run through it, and onPause
	 * cancels it.
	 */
	private RequestManager searchTaskRunner;
	/**
	 * Set to true only by resetFilter; back and return report it as "is_changed_flag".
	 */
	private boolean changed = false;
	/**
	 * The filter being edited; initViews puts a new HotelFilter here when the intent carries none,
	 * so later methods use it without null checks.
	 */
	private HotelFilter filter;
	/**
	 * The city keyword from the intent's checkinCityKey extra; queryKeyword sends no request while
	 * it is empty.
	 */
	private String keyword;
	/**
	 * Starts at 0 and is read and written only through the static getSelectedIndex and
	 * setSelectedIndex accessors.
	 */
	private int selectedIndex = 0;
	
	/**
	 * These listener objects are built when the field is initialized and each gets a reference to
	 * this activity; bindListeners attaches four of them to searchEdit and keyList, and
	 * queryKeyword hands taskCallback to each request.
	 */
	private View.OnKeyListener keyListener = new SearchKeyListener(this);
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	private AdapterView.OnItemClickListener itemClickListener = new KeywordItemClickListener(this);
	private CommentCallback taskCallback = new KeywordTaskCallback(this);
	private AbsListView.OnScrollListener scrollListener = new KeywordScrollListener(this);
	
	// 设置View的ID
	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString(QueryHotelActivity.checkinCityKey) != null) {
		}
		
		// Adds this screen to the application-wide activity list unless its runtime class is
		// QueryHotelActivity.
		TheApplication application = (TheApplication) getApplication();
		List<Activity> activities = application.getActivities();
		if (!getClass().getName().equals(QueryHotelActivity.class.getName())) {
			activities.add(this);
		}
		
		handler = new Handler();
		searchTaskRunner = application.getRequestManager();
		historyAdapter = new KeywordAdapter(application);
		// 接收传递过来的搜索框内容
		final String searchKey = getIntent().getStringExtra(QueryHotelActivity.keywordSearchKey);
		// 这里可能是null: the screen then starts from an empty filter
		filter = getIntent().getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		if (filter == null) {
			filter = new HotelFilter();
		}
		keyword = getIntent().getStringExtra(QueryHotelActivity.checkinCityKey);
		// The shared header's left and right buttons are hidden; the return button is used on this
		// screen.
		findViewById(R.id.left_button).setVisibility(View.GONE);
		findViewById(R.id.right_button).setVisibility(View.GONE);
		resetButton = (Button) findViewById(R.id.key_reset_button);
		resetButton.setBackgroundResource(R.drawable.hotel_button_reset);
		returnButton = (Button) findViewById(R.id.return_button);
		clearButton = (Button) findViewById(R.id.clear_button);
		clearLayout = (RelativeLayout) findViewById(R.id.clear_layout);
		cancelButtonLayout = (RelativeLayout) findViewById(R.id.cancel_button_layout);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		startButton  = (Button)findViewById(R.id.start_button);
		otherSearchEdit = (EditText)findViewById(R.id.edittext_search_other);
		suggestLayout = (RelativeLayout) findViewById(R.id.suggest_layout);
		ensureButton = (Button) findViewById(R.id.ensure_button);
		alertMessage = (TextView) findViewById(R.id.choosekey_alert_messgee);
		headLayout = (RelativeLayout) findViewById(R.id.keyword_page_layout_head);
		searchLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		customSelectLayout = (RelativeLayout) findViewById(R.id.custom_select_layout);
		keyList = (ListView) findViewById(R.id.manual_input_keylist);
		
		priceLayout= (RelativeLayout) findViewById(R.id.price_layout);//价格
		priceButton=(Button)findViewById(R.id.hotel_price_button);
		starLayout = (RelativeLayout) findViewById(R.id.star_layout);//星级
		starRatedButton = (Button) findViewById(R.id.star_rated_button);
		brandLayout = (RelativeLayout) findViewById(R.id.brand_layout);//品牌
		brandButton = (Button) findViewById(R.id.hotel_brand_button);
		areaLayout = (RelativeLayout) findViewById(R.id.area_layout);//区域筛选
		businessAreaButton = (Button) findViewById(R.id.buiness_area_button);
		facilitiesLayout = (RelativeLayout) findViewById(R.id.facilities_layout);//酒店设施
		facilitiesButton   = (Button) findViewById(R.id.hotel_facilities_button);
		

		titleText = (TextView) findViewById(R.id.text_title);
		searchEdit = (EditText) findViewById(R.id.edittext_search);
		
		titleText.setText("关键词");
		returnButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_button_return));
		
		// The filter page's text box is filled only for non-blank text; otherwise it stays as
		// inflated.
		if (!AppUtils.isBlank(searchKey)) {
			otherSearchEdit.setText(searchKey);
		}
	}
	
	/**
	 * Returns result 3005 with the filter. The channel is overwritten only when changed is true
	 * and key is non-null. Back and return pass null, so they keep whatever channel resetFilter
	 * may have set. submitSearch with "spa" sets the channel to "spa" and the flag to true.
	 */
	private void finishWithResult(boolean changed, String key) {
		Intent intent = new Intent();
		if (changed && key != null) {
			filter.setChannel(key);
		}
		intent.putExtra("is_changed_flag", changed);
		intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
		setResult(3005, intent);
		finish();
	}
	
	// 绑定事件
	private void bindListeners() {
		// Every button and the two wrapper layouts go through onClick; only the search box and the
		// list use the separate listener objects.
		startButton.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		cancelButtonLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		starRatedButton.setOnClickListener(this);// 星级
		brandButton.setOnClickListener(this);// 品牌
		businessAreaButton.setOnClickListener(this);// 区域
		facilitiesButton.setOnClickListener(this);// 酒店设施
		priceButton.setOnClickListener(this);
		searchEdit.setOnKeyListener(keyListener);
		searchEdit.addTextChangedListener(textWatcher);
		keyList.setOnItemClickListener(itemClickListener);
		keyList.setOnScrollListener(scrollListener);
	}
	
	private void applyFilterVisibility() {
		// The price row is always hidden. Each other row is hidden when LastCityStore holds no
		// data for it.
		priceLayout.setVisibility(View.GONE);    //此处是价格的控件，需要隐藏的
		
		if (LastCityStore.getStarList() == null || LastCityStore.getStarList().size() <= 0) {
			starLayout.setVisibility(View.GONE);
		}
		
		if (LastCityStore.getBrandList() == null || LastCityStore.getBrandList().size() <= 0) {
			brandLayout.setVisibility(View.GONE);
		}
		
		// The area row stays visible if any one of the six location lists has entries; it is
		// hidden only when all six are null or empty.
		if ((LastCityStore.getAreaList() == null || LastCityStore.getAreaList().size() <= 0) &&
				(LastCityStore.getBusinessList() == null || LastCityStore.getBusinessList().size() <= 0) &&
				(LastCityStore.getSubwayList() == null || LastCityStore.getSubwayList().size() <= 0) &&
				(LastCityStore.getLandmarkList() == null || LastCityStore.getLandmarkList().size() <= 0) &&
				(LastCityStore.getTypeList() == null || LastCityStore.getTypeList().size() <= 0) &&
				(LastCityStore.getDistrictList() == null || LastCityStore.getDistrictList().size() <= 0)) {
			areaLayout.setVisibility(View.GONE);
		}
		
		if (LastCityStore.getFacilityList() == null || LastCityStore.getFacilityList().size() <= 0) {
			facilitiesLayout.setVisibility(View.GONE);
		}
		
		// Button labels take the filter's stored texts, and the mapping is not one-to-one by name:
		// the star button shows hotelType, the brand button areaType, the area button locationType
		// and the facilities button payType. Empty values keep the inflated label.
		if (filter != null) {
			if (!SclTools.isEmpty(filter.getHotelType())) {
				starRatedButton.setText(filter.getHotelType());
			}
			if (!SclTools.isEmpty(filter.getAreaType())) {
				brandButton.setText(filter.getAreaType());
			}
			if (!SclTools.isEmpty(filter.getLocationType())) {
				businessAreaButton.setText(filter.getLocationType());
			}
			if (!SclTools.isEmpty(filter.getPayType())) {
				facilitiesButton.setText(filter.getPayType());
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		// Each category case calls setResult and finish before logging its analytics event.
		// finish() does not return from the method, so the event is still sent when
		// AppUtils.umengEnabled is set.
		switch (view.getId()) {
			case R.id.return_button:
				finishWithResult(changed, null);
				break;
			case R.id.key_reset_button:
				resetFilter();
				break;
			// 酒店星级
			case R.id.star_rated_button:
				// The star and facilities cases share result 8002 and differ only in the
				// "flag_from" extra ("grade" or "facilities"), the same key
				// ChooseNewLandmarkActivity reads.
				Intent intent = new Intent(ChooseKeywordActivity.this,
						QueryHotelActivity.class);
				intent.putExtra("flag_from", "grade");
				intent.putExtra(TITLE_TEXT_KEY, "酒店星级");
				intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
				setResult(8002, intent);
				finish();
				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(ChooseKeywordActivity.this, "HOME-ITEM-STAR");
				}
				break;
			// 酒店品牌
			case R.id.hotel_brand_button:
				// The brand case sends no "flag_from" extra and has its own result code, 6002.
				Intent brandIntent = new Intent(ChooseKeywordActivity.this,
						QueryHotelActivity.class);
				brandIntent.putExtra(TITLE_TEXT_KEY, "品牌筛选");
				brandIntent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
				setResult(6002, brandIntent);
				finish();
				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(ChooseKeywordActivity.this, "HOME-ITEM-BRAND");
				}
				break;
			// 商圈区域
			case R.id.buiness_area_button:
				// The area case also sends no "flag_from" extra; it uses result code 3002.
				Intent businessIntent = new Intent(ChooseKeywordActivity.this,
						QueryHotelActivity.class);
				businessIntent.putExtra(TITLE_TEXT_KEY, "商圈区域位置筛选");
				businessIntent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
				setResult(3002, businessIntent);
				finish();
				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(ChooseKeywordActivity.this, "HOME-ITEM-ZONE");
				}
				break;
			// 酒店设施
			case R.id.hotel_facilities_button:
				Intent facilitiesIntent = new Intent(ChooseKeywordActivity.this,
						QueryHotelActivity.class);
				facilitiesIntent.putExtra("flag_from", "facilities");
				facilitiesIntent.putExtra(TITLE_TEXT_KEY, "酒店设施");
				facilitiesIntent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
				setResult(8002, facilitiesIntent);
				finish();
				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(ChooseKeywordActivity.this, "HOME-ITEM-EQUIPMENT");
				}
				break;
		    // 退出搜索
			case R.id.cancel_button:
				exitSearchMode();
				break;
			// Each wrapper layout forwards its tap to the button inside it, so a tap on either
			// runs the button's case.
			case R.id.clear_layout:
				clearButton.performClick();
				break;
			case R.id.cancel_button_layout:
				cancelButton.performClick();
				break;
			// 清除
			case R.id.clear_button:
				resetFilter();
				break;
			// 完成
			case R.id.ensure_button:
				submitSearch();
				break;
			// 进入搜索
			case R.id.start_button:
				enterSearchMode();
				break;
			default:
		}
	}
	
	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
	}
	
	/**
	 * Clears the text box first, so the channel set after resetTypes is the box's now-empty text.
	 * Setting changed makes a later back or return report the filter as changed.
	 */
	private void resetFilter() {
		otherSearchEdit.setText("");
		starRatedButton.setText("不限");
		brandButton.setText("不限");
		businessAreaButton.setText("不限");
		facilitiesButton.setText("不限");
		filter.resetTypes();
		filter.setChannel(otherSearchEdit.getText().toString());
		changed = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_choose_keyword_activity);
		initViews();
		bindListeners();
		applyFilterVisibility();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels suggestion requests still queued or running once the screen leaves the
		// foreground.
		searchTaskRunner.cancel();
	}
	
	// 供外部监听器类使用的访问方法
	public static int setSelectedIndex(ChooseKeywordActivity activity, int index) {
		activity.selectedIndex = index;
		return index;
	}
	
	public static int getSelectedIndex(ChooseKeywordActivity activity) {
		return activity.selectedIndex;
	}
	
	public static void callSubmitSearch(ChooseKeywordActivity activity) {
		activity.submitSearch();
	}
	
	public static void callFinishWithResult(ChooseKeywordActivity activity, boolean changed, String key) {
		activity.finishWithResult(changed, key);
	}
	
	public static void callDelayShowSuggest(ChooseKeywordActivity activity) {
		activity.delayShowSuggest();
	}
	
	public static RelativeLayout getClearLayout(ChooseKeywordActivity activity) {
		return activity.clearLayout;
	}
	
	public static KeywordAdapter getHistoryAdapter(ChooseKeywordActivity activity) {
		return activity.historyAdapter;
	}
	
	public static RelativeLayout getCustomSelectLayout(ChooseKeywordActivity activity) {
		return activity.customSelectLayout;
	}
	
	public static RelativeLayout getHeadLayout(ChooseKeywordActivity activity) {
		return activity.headLayout;
	}
	
	public static RelativeLayout getSearchLayout(ChooseKeywordActivity activity) {
		return activity.searchLayout;
	}
	
	public static ListView getKeyList(ChooseKeywordActivity activity) {
		return activity.keyList;
	}
	
	public static RelativeLayout getSuggestLayout(ChooseKeywordActivity activity) {
		return activity.suggestLayout;
	}
	
	public static TextView getAlertMessage(ChooseKeywordActivity activity) {
		return activity.alertMessage;
	}
	
	public static EditText getSearchEdit(ChooseKeywordActivity activity) {
		return activity.searchEdit;
	}
	
	/**
	 * Saves the trimmed search text to history and returns it as the channel with changed set to
	 * true. Empty text also finishes and sets the channel to "", because the key passed is
	 * non-null. Input "  spa " is saved and returned as "spa".
	 */
	private void submitSearch() {
		AppUtils.hideKeyboard(ChooseKeywordActivity.this, searchEdit);
		saveSearchHistory(searchEdit.getText().toString().trim());
		finishWithResult(true, searchEdit.getText().toString().trim());
		if (AppUtils.umengEnabled) {
			MobclickAgent.onEvent(ChooseKeywordActivity.this, "SELECT-INPUT");
		}
	}
	
	/**
	 * Clears and focuses the search box and shows the keyboard. It then fades the header, filter
	 * panel and search bar out over 200 ms and the list and suggestion area in over 400 ms. No
	 * visibility changes are made here; the listener objects get the animation events.
	 */
	private void enterSearchMode() {
		searchEdit.setText("");
		searchEdit.requestFocus();
		AppUtils.showKeyboard(ChooseKeywordActivity.this, searchEdit);
		
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
		aa.setDuration(200);
		aa.setInterpolator(new DecelerateInterpolator());
		aa.setAnimationListener(new SearchEnterAnimListener(this));
		customSelectLayout.startAnimation(aa);
		headLayout.startAnimation(aa);
		searchLayout.setAnimation(aa);
		
		// A new AlphaAnimation is built for the fade-in, because the fade-out instance is already
		// attached to three views.
		aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(400);
		aa.setInterpolator(new DecelerateInterpolator());
		aa.setAnimationListener(new SearchEnterEndListener(this));
		keyList.startAnimation(aa);
		suggestLayout.startAnimation(aa);
		
		// The suggestion display waits 300 ms; see delayShowSuggest.
		delayShowSuggest();
	}
	
	/**
	 * Copies the search text back into the filter page's text box, hides the keyboard, and runs
	 * the reverse fades with the durations swapped.
	 */
	private void exitSearchMode() {
		otherSearchEdit.setText(searchEdit.getText());
		AppUtils.hideKeyboard(ChooseKeywordActivity.this, searchEdit);
		
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(400);
		aa.setInterpolator(new DecelerateInterpolator());
		aa.setAnimationListener(new SearchExitAnimListener(this));
		customSelectLayout.startAnimation(aa);
		headLayout.startAnimation(aa);
		searchLayout.startAnimation(aa);
		
		aa = new AlphaAnimation(1.0f, 0.0f);
		aa.setDuration(200);
		aa.setInterpolator(new DecelerateInterpolator());
		aa.setAnimationListener(new SearchExitEndListener(this));
		keyList.startAnimation(aa);
		suggestLayout.startAnimation(aa);
	}
	
	private void delayShowSuggest() {
		// Runs ShowSuggestRunnable on the handler created in initViews after 300 ms.
		handler.postDelayed(new ShowSuggestRunnable(this), 300);
	}
	
	/**
	 * Moves the query to the front of the history stored by PhoneNumberProvider. Equal entries are
	 * removed, the entry at index 9 is dropped when the list has more than 9, and the query is
	 * inserted at index 0 and written back. With 10 stored entries and a new query, index 9 goes
	 * and the list stays at 10. Empty queries are ignored.
	 */
	public void saveSearchHistory(String query) {
		if (!SclTools.isEmpty(query)) {
			List<String> historys = PhoneNumberProvider.getSearchHistory();
			if (historys != null && historys.size() > 0) {
				for (int i = 0; i < historys.size(); i++) {
					if (query.equals(historys.get(i))) {
						historys.remove(i);
					}
				}
			}
			if (historys != null && historys.size() > 9) {
				historys.remove(9);
			}
			historys.add(0, query);
			PhoneNumberProvider.setSearchHistory(historys);
		}
	}
	
	/**
	 * Sends a suggestion request only when both the typed query and the city keyword are
	 * non-empty. The request carries the city, the query, this activity's handler and
	 * taskCallback, and searchTaskRunner runs it.
	 */
	public void queryKeyword(String query) {
		if (!SclTools.isEmpty(query) && !SclTools.isEmpty(keyword)) {
			SuggestRequest request = new SuggestRequest(this);
			request.keyword = keyword;
			request.query = query;
			request.handler = handler;
			request.callback = taskCallback;
			searchTaskRunner.execute(request);
		}
	}
	
	/**
	 * Back finishes the same way as the return button and is consumed here. Other keys (volume and
	 * the like) go on to the system.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(changed, null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
