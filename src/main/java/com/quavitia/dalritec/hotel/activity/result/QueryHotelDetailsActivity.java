/*
 * Shows the detail screen for one hotel. It reads the Hotel and HotelFilter extras, builds the
 * views and two bottom popups (booking and sharing), and queues a HotelDetailRequest on the
 * application's request manager. onCreate must run initFields, findViews, bindListeners and
 * requestDetail in that order, because each step reads fields the earlier ones set. The listener
 * and callback objects in the field initializers receive this activity, and the static accessors
 * and public show methods let code in other packages store the detail, recommendations and booking
 * info and update the views. onClick dispatches on view id; the calendar result returns through
 * onActivityResult, and the image broadcast receiver is registered only between onResume and
 * onPause.
 */
package com.quavitia.dalritec.hotel.activity.result;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.BaseActivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.HotelDetail;
import com.quavitia.dalritec.hotel.bean.HotelDetail.HotelImage;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.HotelOta;
import com.quavitia.dalritec.hotel.bean.Room;
import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;
import com.quavitia.dalritec.hotel.custom.CustomExpandableListView;
import com.dalritec.libs.image.SclDownloadImageModel;
import com.dalritec.libs.image.SclDownloadImageModel.Image;
import com.dalritec.libs.util.SclTools;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.BookPopupKeyListener;
import unnamed.DataSettingsDialogListener;
import unnamed.BookPopupTouchListener;
import unnamed.SharePopupKeyListener;
import unnamed.SharePopupTouchListener;
import unnamed.DetailLoadingCancelListener;
import unnamed.DetailLoadCallback;
import unnamed.DetailClickListener;
import unnamed.GroupClickHandler;
import unnamed.ChildClickHandler;
import unnamed.DetailImageReceiver;
import unnamed.WeixinShareHelper;
import unnamed.RoomListAdapter;
import unnamed.HotelRecommendList;
import unnamed.HotelDetailRequest;
import unnamed.CommentCallback;
import unnamed.ToastUtil;
import unnamed.PhoneCaller;
import unnamed.LoadingDialog;
import unnamed.DialogHelper;
import unnamed.ActivityStack;
import unnamed.RequestManager;
import unnamed.PhoneNumberProvider;
import unnamed.AppUtils;

public class QueryHotelDetailsActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent extra keys shared with the screens launched from here. They are non-final statics, so
	 * each EXTRA_ alias below copies the value its source key holds at class initialization and
	 * does not follow later reassignment.
	 */
	public static String hotelIdKey = "hotel_id";
	public static String defaultFangxingKey = "hotel_deault_fangxing";
	public static String recommendKey = "hotel_recommend";
	public static String imageListKey = "hotel_imagelist";
	public static String bookUrlKey = "hotel_bookurl";
	public static String telephoneKey = "hotel_telephone";
	public static String prizeKey = "hotel_prize";
	public static String EXTRA_HOTEL_ID = hotelIdKey;
	public static String EXTRA_DEFAULT_ROOM = defaultFangxingKey;
	public static String EXTRA_IMAGE_LIST = imageListKey;
	public static String EXTRA_URL = bookUrlKey;
	/**
	 * Source of the request manager, activity manager, Weixin API and image download model, all
	 * fetched in initFields.
	 */
	private TheApplication app;
	private ActivityStack appManager;
	/* empty view */
	private RelativeLayout noRoomLayout;

	/* detail */
	private RelativeLayout detailContentLayout;
	private TextView titleText;
	private Button rightButton;
	private Button leftButton;
	private Button returnButton;
	private Button returnHomeButton;
	private Button returnHomeListButton;
	private RelativeLayout noRoomListLayout;
	private FrameLayout hotelPicLayout;
	private ImageView hotelImageView;
	private Hotel hotel;
	/* 入住日期 */
	private RelativeLayout dateLayout;
	private TextView checkinText;
	private TextView checkoutText;
	private TextView daysText;
	
	private Button commentButton;
	private Button descriptionButton;
	private Button serviceButton;
	private TextView commentCountText;
	private TextView praiseText;
	private TextView picCountText;
	private TextView scoreText;
	private TextView middlePraiseText;
	private TextView badPraiseText;
	// popup窗口的内容
	private PopupWindow bookPopup;
	private LinearLayout sharePopupContainer;
	private PopupWindow sharePopup;
	private TextView messageText;
	private Button cancelShareButton;
	private RelativeLayout roomListLayout;
	private RelativeLayout sharePopupLayout;
	private Button sinaButton;
	private Button messageButton;
	private Button weixinButton;

	private RelativeLayout welcomeLayout;
	private RelativeLayout mapLayout;
	private RelativeLayout collectLayout;

	private RelativeLayout shareLayout;
	/**
	 * Window attributes read once in initFields. Showing the share popup dims the window by
	 * setting alpha to 0.5, and the two popup dismiss methods set it back to 1.
	 */
	private WindowManager.LayoutParams windowParams;
	private PhoneCaller phoneCallHelper;
	private ScrollView scrollViewRoot;

	private CustomExpandableListView roomExpandableList;
	private RoomListAdapter roomAdapter;
	private HotelDetail hotelDetail;
	private HotelFilter hotelFilter;

	/**
	 * Stays null until shareToWeixin finds a non-empty url in the detail; after that it keeps the
	 * last url it was given.
	 */
	private String shareUrl = null;

	private RequestManager requestQueue;
	private HotelOta hotelOta;

	private IWXAPI weixinApi;

	private SclDownloadImageModel imageDownloader;
	private DetailImageReceiver resultReceiver;

	private Handler handler;
	private String[] weekNames;
	private DialogHelper dialogHelper;
	private HotelRecommendList hotelRecommend;
	private LoadingDialog loadingDialog;

	private String pendingPhone;
	private String pendingUrl;

	private View moreView;

	/**
	 * These helpers are constructed before onCreate runs, while every view field is still null.
	 */
	private CommentCallback loadCallback = new DetailLoadCallback(this);
	private OnClickListener clickListener = new DetailClickListener(this);
	private OnGroupClickListener groupClickListener = new GroupClickHandler(this);
	private OnChildClickListener childClickListener = new ChildClickHandler(this);

	/**
	 * Must run after setContentView, because it looks up the expandable list. It must also run
	 * before findViews, which reads moreView and hotel.
	 */
	private void initFields() {
		app = (TheApplication) getApplication();
		requestQueue = app.getRequestManager();
		appManager = app.getCacheManager();
		weekNames = getResources().getStringArray(R.array.week_items);
		weixinApi = app.getWxApi();
		handler = new Handler();
		windowParams = getWindow().getAttributes();
		imageDownloader = app.getImageDownloadModel();
		resultReceiver = new DetailImageReceiver(this);
		phoneCallHelper = new PhoneCaller(this, handler);

		roomExpandableList = (CustomExpandableListView) findViewById(R.id.expandable_list_detail);
		roomAdapter = new RoomListAdapter(this, roomExpandableList,
				handler);

		List<Activity> list = app.getActivities();
		// The activity is added to the application's list unless its runtime class is
		// QueryHotelActivity.
		if (!getClass().getName().equals(QueryHotelActivity.class.getName()))
			list.add(this);
		dialogHelper = new DialogHelper(this);

		roomExpandableList.setGroupIndicator(null);
		roomExpandableList.setOnTouchListener(touchListener);
		// Either extra may be null when the launcher omits it. findViews and showHotelDetail check
		// hotel before using it.
		hotel = getIntent().getParcelableExtra(
				QueryHotelListResultActivity.hotelItemExtra);
		hotelFilter = getIntent().getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		// Inflated once here. showRooms attaches it as a list footer when more than ten rooms
		// arrive, and findViews wires its button.
		moreView = LayoutInflater.from(app).inflate(R.layout.hotel_list_more_view, null);
	}

	private void showDates(long check_in_millis, long check_out_millis) {
		Calendar calendar = Calendar.getInstance();
		// The arguments are seconds, not milliseconds: each is multiplied by 1000 before it goes
		// to Calendar.
		calendar.setTimeInMillis(check_in_millis * 1000);
		int checkinMonth = calendar.get(Calendar.MONTH);
		int checkinDate = calendar.get(Calendar.DATE);
		int checkinDay = calendar.get(Calendar.DAY_OF_WEEK);
		calendar.setTimeInMillis(check_out_millis * 1000);
		int checkoutMonth = calendar.get(Calendar.MONTH);
		int checkoutDate = calendar.get(Calendar.DATE);
		int checkoutDay = calendar.get(Calendar.DAY_OF_WEEK);
		// MONTH is zero-based, hence the +1. DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting
		// 1 indexes week_items, which must hold seven names starting with Sunday.
		checkinText.setText((checkinMonth + 1) + "月" + checkinDate + "  "
				+ weekNames[checkinDay - 1]);
		checkoutText.setText((checkoutMonth + 1) + "月" + checkoutDate + "  "
				+ weekNames[checkoutDay - 1]);
		// The number of nights is the difference in seconds divided by 86400, truncated. For
		// example, 1000000000 to 1000172800 gives 172800 / 86400 = 2. A 36-hour span gives 1.
		daysText.setText(((check_out_millis - check_in_millis) / (24 * 60 * 60))
				+ "晚");
	}

	/**
	 * The file name is the cache key: if a file with that name already exists in the icons
	 * directory, nothing is queued. A download is also skipped when the name or URL is empty or
	 * save-traffic mode is on.
	 */
	private void downloadImage(HotelImage hotelImage) {
		if (!AppUtils.isBlank(hotelImage.getFileName())) {
			String saveImageName = hotelImage.getFileName();
			// The icons directory is initialized lazily. The check below repeats because the path
			// may still be empty after initDirectories.
			if (SclTools.isEmpty(app.getIconsDir())) {
				app.initDirectories();
			}
			File saveImageFile = new File(app.getIconsDir(),
					saveImageName);
			if (!saveImageFile.exists()) {
				if (!SclTools.isEmpty(app.getIconsDir())
						&& !SclTools.isEmpty(hotelImage.getUrl())
						&& !PhoneNumberProvider.isSaveTrafficMode()) {
					Image image = new Image();
					image.mFlag = "hotel_icon_flag_detail";
					image.mName = saveImageName;
					image.mUrl = hotelImage.getUrl();
					image.mPath = app.getIconsDir();
					imageDownloader.appendImage(image);
				}
			}
		}
	}

	/**
	 * Relies on moreView and hotel from initFields. Both popups are focusable and
	 * outside-touchable, so an outside tap can close them. Their layouts reuse the ids
	 * relativeLayout_pop and lineare, so each lookup is made on that popup's own inflated view,
	 * not on the activity.
	 */
	private void findViews() {
		scrollViewRoot = (ScrollView) findViewById(R.id.ScrollViewRoot);
		scrollViewRoot.setOnTouchListener(touchListener);
		titleText = (TextView) findViewById(R.id.text_title);
		TextView gradeText = (TextView) findViewById(R.id.text_title_grade);
		rightButton = (Button) findViewById(R.id.right_button);
		leftButton = (Button) findViewById(R.id.left_button);
		// Hidden at start, though it gets a phone background below and its click dials a number in
		// onClick.
		leftButton.setVisibility(View.INVISIBLE);
		returnButton = (Button) findViewById(R.id.return_button);
		commentButton = (Button) findViewById(R.id.comment_button);
		hotelPicLayout = (FrameLayout) findViewById(R.id.hotel_pic_layout);
		descriptionButton = (Button) findViewById(R.id.go_description_button);
		serviceButton = (Button) findViewById(R.id.go_service_button);
		commentCountText = (TextView) findViewById(R.id.show_comment_text);
		scoreText = (TextView) findViewById(R.id.show_score_text);
		praiseText = (TextView) findViewById(R.id.show_prairie_text);
		middlePraiseText = (TextView) findViewById(R.id.middle_prairie_text);
		badPraiseText = (TextView) findViewById(R.id.bad_prairie_text);
		picCountText = (TextView) findViewById(R.id.show_amount_pic);
		hotelImageView = (ImageView) findViewById(R.id.hotel_imageview);
		
		dateLayout = (RelativeLayout) findViewById(R.id.date_layout);
		checkinText = (TextView) findViewById(R.id.calendar_checkin_text);
		checkoutText = (TextView) findViewById(R.id.calendar_checkout_text);
		daysText = (TextView) findViewById(R.id.days_text);
		

		noRoomLayout = (RelativeLayout) findViewById(R.id.no_fangxing_layout);
		roomListLayout = (RelativeLayout) findViewById(R.id.fangxing_list_layout);
		returnHomeButton = (Button) findViewById(R.id.return_home_page);
		detailContentLayout = (RelativeLayout) findViewById(R.id.detail_content);
		noRoomListLayout = (RelativeLayout) findViewById(R.id.no_fangxing_layout_list);
		
		returnHomeListButton = (Button) findViewById(R.id.return_home_list);
		Button listMoreButton = (Button) moreView.findViewById(R.id.ButtonListMore);
		listMoreButton.setOnClickListener(clickListener);
		listMoreButton.setText("--展开全部房型--");

		welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_hotel_layout);
		mapLayout = (RelativeLayout) findViewById(R.id.map_hotel_layout);
		collectLayout = (RelativeLayout) findViewById(R.id.collect_layout);

		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		// The title shows the hotel's address field when it has one; otherwise the layout's
		// default title stays.
		if (hotel != null && !SclTools.isEmpty(hotel.address)) {
			titleText.setText(hotel.address);
		}
		if (hotel != null && !AppUtils.isBlank(hotel.starLevel)) {
			gradeText.setText(hotel.starLevel);
		} else {
			gradeText.setVisibility(View.INVISIBLE);
		}
		leftButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_button_telphone));
		rightButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_button_return_home));
		returnButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_button_return));
		/* 立即预订pop */
		View bookPopupView = LayoutInflater.from(app).inflate(
				R.layout.hotel_book_popwindow, null);
		// Full width and content height. In this class the booking popup is only dismissed;
		// getBookPopup hands it to other classes.
		bookPopup = new PopupWindow(bookPopupView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		bookPopup.setAnimationStyle(R.style.MyPopwindow_anim_style);
		bookPopup.update();
		bookPopup.setFocusable(true);
		bookPopup.setOutsideTouchable(true);
		RelativeLayout bookPopupLayout = (RelativeLayout) bookPopupView
				.findViewById(R.id.relativeLayout_pop);
		LinearLayout bookPopupContainer = (LinearLayout) bookPopupView
				.findViewById(R.id.lineare);
		Button bookCallButton = (Button) bookPopupView
				.findViewById(R.id.call_button);
		Button onlineButton = (Button) bookPopupView
				.findViewById(R.id.online_button);
		Button bookCancelButton = (Button) bookPopupView
				.findViewById(R.id.cancle_button_book);
		messageText = (TextView) bookPopupView
				.findViewById(R.id.message_text);
		// These buttons route to this activity's onClick, which tells them apart by id. The share
		// popup's buttons are wired in bindListeners instead.
		bookCallButton.setOnClickListener(this);
		onlineButton.setOnClickListener(this);
		bookCancelButton.setOnClickListener(this);
		bookPopupLayout.setOnKeyListener(new BookPopupKeyListener(this));
		bookPopupContainer.setOnTouchListener(new BookPopupTouchListener(this));
		/* 分享pop */
		View sharePopupView = LayoutInflater.from(app).inflate(
				R.layout.hotel_share_popwindow, null);
		sharePopup = new PopupWindow(sharePopupView,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sharePopup.setAnimationStyle(R.style.MyPopwindow_anim_style);
		sharePopup.update();
		sharePopup.setOutsideTouchable(true);
		sharePopup.setFocusable(true);
		sharePopupLayout = (RelativeLayout) sharePopupView
				.findViewById(R.id.relativeLayout_pop);
		sharePopupContainer = (LinearLayout) sharePopupView
				.findViewById(R.id.lineare);
		cancelShareButton = (Button) sharePopupView
				.findViewById(R.id.cancle_button);
		weixinButton = (Button) sharePopupView
				.findViewById(R.id.weixin_button);
		sinaButton = (Button) sharePopupView
				.findViewById(R.id.sina_button);
		messageButton = (Button) sharePopupView
				.findViewById(R.id.message_button);
	}

	/**
	 * Must follow findViews, since it attaches listeners to the views found there. The initial
	 * dates appear only when a filter came with the intent.
	 */
	private void bindListeners() {
		returnHomeListButton.setOnClickListener(this);
		returnHomeButton.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		descriptionButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		hotelPicLayout.setOnClickListener(this);
		welcomeLayout.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		roomExpandableList.setOnGroupClickListener(groupClickListener);
		roomExpandableList.setOnChildClickListener(childClickListener);
		weixinButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		cancelShareButton.setOnClickListener(this);
		sharePopupLayout.setOnKeyListener(new SharePopupKeyListener(this));
		sharePopupContainer.setOnTouchListener(new SharePopupTouchListener(this));
		
		loadingDialog = new LoadingDialog(this, getResources().getString(
				R.string.loading_data_waite), false, new DetailLoadingCancelListener(this));
		if (hotelFilter != null)
			showDates(hotelFilter.getCheckInMillis(), hotelFilter.getCheckOutMillis());
	}
	
	/**
	 * Runs on create and on every calendar re-query, so the cache manager's add is called each
	 * time.
	 */
	private void requestDetail() {
		// add activity first
		app.getCacheManager().add(this);
		// No request is sent when hotel is null or has a blank name. The hotel's name field is
		// sent as the hotel id.
		if (hotel != null && !AppUtils.isBlank(hotel.name)) {
			HotelDetailRequest detailRequest = new HotelDetailRequest(this);
			detailRequest.handler = handler;
			detailRequest.hotelId = hotel.name;
			// Check-in and check-out seconds are sent as decimal strings. The result goes to
			// loadCallback, with the Handler created on the main thread in initFields.
			detailRequest.checkIn = ""
					+ hotelFilter.getCheckInMillis();
			detailRequest.checkOut = ""
					+ hotelFilter.getCheckOutMillis();
			detailRequest.callback = loadCallback;
			requestQueue.addRequest(detailRequest);
		}
	}

	/**
	 * Both view-state methods show the scroll root and hide detailContentLayout. They differ only
	 * in whether noRoomLayout is visible.
	 */
	private void showContent() {
		scrollViewRoot.setVisibility(View.VISIBLE);
		noRoomLayout.setVisibility(View.INVISIBLE);
		detailContentLayout.setVisibility(View.GONE);
	}

	private void showNoRoom() {
		noRoomLayout.setVisibility(View.VISIBLE);
		detailContentLayout.setVisibility(View.GONE);
		scrollViewRoot.setVisibility(View.VISIBLE);
	}

	private void showNoBook() {
		// Swaps the room list for the no-room-list layout, whose button dials the service phone.
		roomExpandableList.setVisibility(View.GONE);
		noRoomListLayout.setVisibility(View.VISIBLE);
		if (AppUtils.umengEnabled) {
			MobclickAgent.onEvent(this, "DETAIL-NOBOOK");
		}
	}

	private void showImageList() {
		// Opens the gallery only when the detail has at least one image. The images travel as a
		// parcelable list under imageListKey.
		if (hotelDetail != null && hotelDetail.getImages() != null
				&& hotelDetail.getImages().size() > 0) {
			Intent intent = new Intent(this, HotelImageListActivity.class);
			intent.putParcelableArrayListExtra(imageListKey,
					hotelDetail.getImages());
			startActivity(intent);
			if (AppUtils.umengEnabled) {
				MobclickAgent.onEvent(this, "DETAIL-PICTURE");
			}
		}
	}

	private void dismissSharePopup() {
		// The alpha is restored only when the popup was actually showing. This undoes the dimming
		// set by the share_layout case in onClick.
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
			windowParams.alpha = 1f;
			getWindow().setAttributes(windowParams);
		}
	}

	private void dismissBookPopup() {
		if (bookPopup != null && bookPopup.isShowing()) {
			bookPopup.dismiss();
			windowParams.alpha = 1f;
			getWindow().setAttributes(windowParams);
		}
	}

	/**
	 * Needs hotel non-null for the icon. The first room's price joins the name in the title when
	 * the detail has rooms.
	 */
	private void shareToWeixin() {
		String shareTitle = null;
		String shareDescription = null;
		// The title falls back from the name plus the first room's price, to the name alone, to
		// fixed text. For example, a name "X" with price "299" gives "X     ￥299". When
		// hotelDetail is null, the title and description stay null.
		if (hotelDetail != null) {
			if (!SclTools.isEmpty(hotelDetail.name) && hotelDetail.getRoomList().size() > 0
					&& !SclTools.isEmpty(hotelDetail.getRoomList()
							.get(0).getPrice())) {
				shareTitle = hotelDetail.name + "     ￥"
						+ hotelDetail.getRoomList().get(0).getPrice();
			} else if (!SclTools.isEmpty(hotelDetail.name)) {
				shareTitle = hotelDetail.name;
			} else {
				shareTitle = "示例无线";
			}
			if (!SclTools.isEmpty(hotelDetail.address)) {
				shareDescription = hotelDetail.address + "(点这里查看详情)";
			} else {
				shareDescription = "示例酒店，出门必备利器，你也来下载一个";
			}

			if (!SclTools.isEmpty(hotelDetail.url)) {
				shareUrl = hotelDetail.url;
			}
		}
		Bitmap iconBitmap;
		// The share icon is the hotel's cached bitmap when loaded, otherwise the app icon
		// drawable.
		if (hotel.image != null) {
			iconBitmap = hotel.image;
		} else {
			iconBitmap = ((BitmapDrawable) app.getResources().getDrawable(
					R.drawable.hotel_icon)).getBitmap();
		}
		WeixinShareHelper shareInstance = new WeixinShareHelper();
		shareInstance.shareWebPage(weixinApi, shareTitle,
				iconBitmap, shareDescription, shareUrl);
	}

	// 分享到短信
	private void shareBySms() {
		// Nothing is sent without a detail. Any null name, address or url appears as "null"
		// through string concatenation.
		if (hotelDetail != null) {
			AppUtils.sendSms(
					"亲,我住在这里【" + hotelDetail.name + "】,地址【"
							+ hotelDetail.address + "】,来找我把."
							+ hotelDetail.url, this);
		}
	}

	private void dismissLoading() {
		// Does nothing when the dialog was never created or is already hidden. It is called from
		// onPause and through dismissLoadingOf.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog.cancel();
		}
	}
	
	private void showMap() {
		if (hotelDetail != null) {
			// Passes the whole detail under "hoteldetails_item", and the first room's default room
			// type when one exists. Both the description button and the map layout open this
			// screen.
			final Intent intent = new Intent(this, ShowAddressMapActivity.class);
			intent.putExtra("hoteldetails_item", hotelDetail);
			if (hotelDetail.rooms != null && hotelDetail.rooms.size() > 0 && hotelDetail.rooms.get(0).getDefaultRoomType() != null) {
				intent.putExtra(defaultFangxingKey, hotelDetail.rooms.get(0).getDefaultRoomType());
			}
			startActivity(intent);
		}
	}
	
	/**
	 * Left empty: this screen adds no handling for the second fling hook.
	 */
	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
		
	}

	// Accessors for the helper classes.

	public static void setHotelRecommend(QueryHotelDetailsActivity activity, HotelRecommendList recommend) {
		// Helper classes in other packages reach the private fields and methods only through these
		// static accessors. While hotelRecommend is null, the recommend entry shows a toast and
		// collecting is skipped.
		activity.hotelRecommend = recommend;
	}

	public static void setHotelDetail(QueryHotelDetailsActivity activity, HotelDetail detail) {
		// Most onClick actions, the map, the image list and the share text are gated on a non-null
		// hotelDetail.
		activity.hotelDetail = detail;
	}

	public static HotelDetail getHotelDetail(QueryHotelDetailsActivity activity) {
		return activity.hotelDetail;
	}

	public static void setHotelOta(QueryHotelDetailsActivity activity, HotelOta ota) {
		// Supplies the phone number and booking URL for the booking popup. While it is null, the
		// call and online buttons only close the popup.
		activity.hotelOta = ota;
	}

	public static PopupWindow getBookPopup(QueryHotelDetailsActivity activity) {
		return activity.bookPopup;
	}

	public static View getMoreView(QueryHotelDetailsActivity activity) {
		return activity.moreView;
	}

	public static void showContentOf(QueryHotelDetailsActivity activity) {
		activity.showContent();
	}

	public static void showNoRoomOf(QueryHotelDetailsActivity activity) {
		activity.showNoRoom();
	}

	public static void showNoBookOf(QueryHotelDetailsActivity activity) {
		activity.showNoBook();
	}

	public static void dismissLoadingOf(QueryHotelDetailsActivity activity) {
		activity.dismissLoading();
	}

	public static void dismissBookPopupOf(QueryHotelDetailsActivity activity) {
		activity.dismissBookPopup();
	}

	public static void dismissSharePopupOf(QueryHotelDetailsActivity activity) {
		activity.dismissSharePopup();
	}

	public static void showImageListOf(QueryHotelDetailsActivity activity) {
		activity.showImageList();
	}
	
	/**
	 * The detail must be non-null, since its fields are read at once. Empty fields leave the
	 * layout text in place, except the comment count, which is cleared. The description button
	 * falls back from the address to the name.
	 */
	public void showHotelDetail(HotelDetail detail) {
		// 基本信息展示 
		if (!SclTools.isEmpty(detail.score)) {
			scoreText.setText(detail.score);
		}
		if (!SclTools.isEmpty(detail.commentCount)) {
			commentCountText.setText(detail.commentCount + "条评论");
		} else {
			commentCountText.setText("");
		}
		if (!SclTools.isEmpty(detail.goodComments)) {
			praiseText.setText("好评:" + detail.goodComments);
		}
		if (!SclTools.isEmpty(detail.middleComments)) {
			middlePraiseText.setText("中评:" + detail.middleComments);
		}
		if (!SclTools.isEmpty(detail.badComments)) {
			badPraiseText.setText("差评:" + detail.badComments);
		}
		if (!SclTools.isEmpty(detail.address)) {
			descriptionButton.setText(detail.address);
		}
		else {
			descriptionButton.setText(detail.name);
		}
		if ((detail.images != null) && detail.images.size() >= 0) {
			// Shows the number of images. For example, three images give "共3张".
			int count = detail.images.size();
			picCountText.setText("共" + count + "张");
		}
		else {
			picCountText.setText("共0张");
		}

		if (hotel != null) {
			// loadImage is asked to fill hotel.image. If it stays null, the first detail image is
			// queued for download instead.
			hotel.loadImage(app);// 加载图片
			if (hotel.image != null) {
				hotelImageView.setBackgroundDrawable(new BitmapDrawable(
						hotel.image));
			} else {
				if (detail != null && detail.images != null
						&& detail.images.size() > 0) {
					downloadImage(detail.images.get(0));// 下载图片
				}
			}
		} else {
			if (detail != null && detail.images != null
					&& detail.images.size() > 0) {
				downloadImage(detail.images.get(0));// 下载图片
			}
		}
	}
	
	/**
	 * A null list leaves the room list unchanged. For example, 14 rooms show the first ten through
	 * a subList view, with the "expand all" footer added.
	 */
	public void showRooms(ArrayList<Room> rooms) {
		if (rooms != null) {
			if(rooms.size() > 10) {
				List<Room> list = rooms.subList(0, 10);
				roomAdapter.setRooms(list);
				// The footer is added before setAdapter because older Android list views reject
				// addFooterView once an adapter is set.
				roomExpandableList.addFooterView(moreView);
			} else {
				roomAdapter.setRooms(rooms);
			}
			roomExpandableList.setAdapter(roomAdapter);
			// Expands the first group so the first room's options are open on arrival.
			if (roomExpandableList != null && roomExpandableList.getCount() > 0) {
				roomExpandableList.expandGroup(0);
			}
		}
	}
	
	/**
	 * Each non-empty facility field reveals its icon. Icons are never hidden here, so a repeat
	 * call can only add icons.
	 */
	public void showFacilities(HotelDetail detail) {
		if (!SclTools.isEmpty(detail.bigBedroom)) {
			findViewById(R.id.bigbedroom_pic)
					.setVisibility(View.VISIBLE);
		}
		if (!SclTools.isEmpty(detail.entertainment)) {
			findViewById(R.id.entertainment_pic)
					.setVisibility(View.VISIBLE);
		}
		if (!SclTools.isEmpty(detail.meeting)) {
			findViewById(R.id.meeting_pic)
					.setVisibility(View.VISIBLE);
		}
		if (!SclTools.isEmpty(detail.internet)) {
			findViewById(R.id.internet_pic)
					.setVisibility(View.VISIBLE);
		}
		if (!SclTools.isEmpty(detail.park)) {
			findViewById(R.id.park_pic)
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2003, the calendar started from date_layout, is handled, and only with
		// result code 2000 and data. The dates are redrawn from the returned filter; a new detail
		// request is made only when "return_flag" is true.
		switch (requestCode) {
		case 2003:
			if (resultCode == 2000 && data != null) {
				hotelFilter = data.getParcelableExtra(QueryHotelActivity.hotelFilterKey);
				boolean needRequest = data.getBooleanExtra("return_flag", false);
				if (hotelFilter != null) {
					showDates(hotelFilter.getCheckInMillis(), hotelFilter.getCheckOutMillis());
					if (needRequest) {
						requestDetail();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.return_button: {
			// 返回按钮
			finish();
			break;
		}
		// Dials the booking phone when one is known. The popup closes either way.
		case R.id.call_button: {
			if (hotelOta != null
					&& !SclTools.isEmpty(hotelOta.getTelephone())) {
				phoneCallHelper.call(hotelOta.getTelephone());
			}
			dismissBookPopup();
			if (AppUtils.umengEnabled) {
				MobclickAgent.onEvent(this, "BOOK-CALL");
			}
			break;
		}
		// Opens the booking screen with the booking URL, the pay type under prizeKey, and the
		// phone number.
		case R.id.online_button: {
			if (hotelOta != null) {
				intent = new Intent(this, ShowOtaBookActivity.class);
				intent.putExtra(bookUrlKey, hotelOta.getBookUrl());
				intent.putExtra(prizeKey, hotelOta.getPayType());
				intent.putExtra(telephoneKey, hotelOta.getTelephone());
				startActivity(intent);
			}
			dismissBookPopup();
			if (AppUtils.umengEnabled) {
				MobclickAgent.onEvent(this, "BOOK-ONLINE");
			}
			break;
		}
		case R.id.cancle_button_book: {
			dismissBookPopup();
			break;
		}
		case R.id.left_button: {
			// The service phone is used only when there is no first room with a default room type.
			// If that room type has an empty phone, nothing is dialled.
			if (hotelDetail != null && hotelDetail.rooms != null
					&& hotelDetail.rooms.size() > 0 && hotelDetail.rooms.get(0) != null && hotelDetail.rooms.get(0).getDefaultRoomType() != null) {
				String phoneNumber = hotelDetail.rooms.get(0).getDefaultRoomType().getPhone();
				if (!SclTools.isEmpty(phoneNumber)) {
					phoneCallHelper.call(phoneNumber);
				}
			}
			else if (!SclTools.isEmpty(PhoneNumberProvider.getServicePhone())){
				phoneCallHelper.call(PhoneNumberProvider.getServicePhone());
			}
			if (AppUtils.umengEnabled) {
				MobclickAgent.onEvent(this, "DETAIL-TOPCALL");
			}
			break;
		}
		case R.id.right_button: {
			app.finishOtherActivities(QueryHotelActivity.class);
			break;
		}
		case R.id.comment_button: {
			if (hotelDetail != null) {
				intent = new Intent(this, HotelCommentActivity.class);
				if (hotelDetail.rooms != null && hotelDetail.rooms.size() > 0 && hotelDetail.rooms.get(0).getDefaultRoomType() != null) {
					intent.putExtra(defaultFangxingKey, hotelDetail.rooms.get(0).getDefaultRoomType());
				}
				intent.putExtra(hotelIdKey, hotelDetail.id);
				startActivity(intent);
				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(this, "DETAIL-COMMENT");
				}
			}
			break;
		}
		// When pictures are disabled by the save-traffic setting, a dialog offers to turn the
		// setting off instead of opening the gallery.
		case R.id.hotel_pic_layout: {
			if (AppUtils.isGetPicture(this)) {
				showImageList();
			} else {
				if (dialogHelper != null) {
					dialogHelper.show("提示：",
							"您以开启节省流量设置，查看图片需关闭此设置!", "关闭设置", "取消", new DataSettingsDialogListener(this));
				}
			}
			break;
		}
		case R.id.go_description_button: {
			showMap();
			if (AppUtils.umengEnabled) {
				MobclickAgent.onEvent(this, "DETAIL-MAP");
			}
			break;
		}
		case R.id.go_service_button: {
			if (hotelDetail != null) {
				intent = new Intent(this, HotelBriefActivity.class);
				intent.putExtra("hoteldetails_item", hotelDetail);
				if (hotelDetail.rooms != null && hotelDetail.rooms.size() > 0 && hotelDetail.rooms.get(0).getDefaultRoomType() != null) {
					intent.putExtra(defaultFangxingKey, hotelDetail.rooms.get(0).getDefaultRoomType());
				}
				startActivity(intent);
				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(this, "DETAIL-EQUIPMENT");
				}
			}
			break;
		}
		case R.id.date_layout: {// 入住日期 
			// The current filter goes to the calendar under request code 2003, which
			// onActivityResult handles.
			intent = new Intent(this, SclCalendarActivity.class);
			intent.putExtra(QueryHotelActivity.hotelFilterKey, hotelFilter);
			startActivityForResult(intent, 2003);
			if (AppUtils.umengEnabled) {
				MobclickAgent.onEvent(this, "DETAIL-CALENDAR");
			}
			break;
		}
		case R.id.return_home_list: {
			// This button sits in the no-room-list layout and dials the service phone.
			String phoneNumber = PhoneNumberProvider.getServicePhone();
			if (!SclTools.isEmpty(phoneNumber)) {
				phoneCallHelper.call(phoneNumber);
			}
			break;
		}
		case R.id.welcome_hotel_layout: {
			// Passes the recommended hotels and the current filter. An empty or missing list shows
			// a toast instead.
			if (hotelRecommend != null && hotelRecommend.getRecommendHotels() != null && hotelRecommend.getRecommendHotels().size() > 0) {
				intent = new Intent(this, HotelPopularAroundActivity.class);
				intent.putParcelableArrayListExtra(recommendKey, hotelRecommend.getRecommendHotels());
				intent.putExtra(QueryHotelActivity.hotelFilterKey, hotelFilter);
				startActivity(intent);
				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(this, "DETAIL-RECOMMEND");
				}
			} else {
				ToastUtil.show(this, "附近没有人气酒店");
			}
			break;
		}
		case R.id.map_hotel_layout: {
			// 地图查询
			showMap();
			if (AppUtils.umengEnabled) {
				MobclickAgent.onEvent(this, "DETAIL-FOLLOW");
			}
			break;
		}
		case R.id.collect_layout: {
			// 收藏成功
			if (hotelRecommend != null && hotel != null) {
				Hotel collectedHotel = new Hotel();
				final List<Hotel> hotelList = PhoneNumberProvider
						.getCollectedHotels();
				for (int i = 0; i < hotelList.size(); i++) {
					if (hotelList.get(i).name.equals(hotel.name)) {
						hotelList.remove(hotelList.get(i));
					}
				}
				collectedHotel.name = hotelRecommend.getHotelDetail().id;
				collectedHotel.address = hotelRecommend
						.getHotelDetail().name;
				collectedHotel.priceText = hotelRecommend
						.getHotelDetail().price;
				collectedHotel.brand = hotelRecommend.getHotelDetail().address;
				collectedHotel.phone = hotelRecommend.getHotelDetail().score;
				collectedHotel.starLevel = hotel.starLevel;// 存放星级
				collectedHotel.extraInfo = hotelRecommend.getHotelDetail().commentCount;// 存放评论条数
				if (hotel != null) {
					collectedHotel.imageUrl = hotel.imageUrl;
					collectedHotel.imageName = hotel.imageName;
				}
				// The updated list is written back as a whole through saveCollectedHotels.
				hotelList.add(collectedHotel);
				PhoneNumberProvider
						.saveCollectedHotels(hotelList);
				ToastUtil.show(this, "收藏成功");
				if (AppUtils.umengEnabled) {
					MobclickAgent.onEvent(this, "DETAIL-COLLECTION");
				}
			}
			break;
		}
		case R.id.share_layout: {
			// Toggles the share popup. The window is dimmed before the popup is shown at the
			// bottom centre.
			if (sharePopup.isShowing()) {
				sharePopup.dismiss();
			} else {
				windowParams.alpha = 0.5f;
				getWindow().setAttributes(windowParams);
				sharePopup.showAtLocation(
						(RelativeLayout) findViewById(R.id.share_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			if (AppUtils.umengEnabled) {
				MobclickAgent.onEvent(this, "DETAIL-SHARE");
			}
			break;
		}
		case R.id.return_home_page: {
			// 空白页面返回
			finish();
			break;
		}
		case R.id.cancle_button: {
			// 取消
			dismissSharePopup();
			break;
		}
		case R.id.weixin_button: {
			// 分享到微信
			if (AppUtils.isAppInstalled(app, "com.tencent.mm")) {
				shareToWeixin();
			} else {
				ToastUtil.show(this, getResources()
						.getString(R.string.no_tencent_weixin));
			}
			dismissSharePopup();
			break;
		}
		case R.id.message_button: {
			// Sends the SMS text built from the detail, then closes the popup.
			shareBySms();
			dismissSharePopup();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initFields, which looks up views.
		setContentView(R.layout.hotel_details_activity);
		initFields();
		findViews();
		bindListeners();
		requestDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any open dialog, cancels every queued request, and dismisses the loading dialog
		// when the screen leaves the foreground.
		if (dialogHelper != null) {
			dialogHelper.dismiss();
		}
		// 取消请求
		requestQueue.cancelAll();
		// 注销广播
		if (resultReceiver != null) {
			// Unregisters the receiver that onResume registers; the two calls must stay paired.
			unregisterReceiver(resultReceiver);
		}
		dismissLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppUtils.umengEnabled) {
			MobclickAgent.onEvent(this, "DETAIL-IN");

		}
		if (AppUtils.debug) {
			Log.i("context", "Tools.isGetPicture(this)===="
					+ AppUtils.isGetPicture(this));
		}

		if (resultReceiver != null) {
			// Listens for the image-download-finished broadcast only while the screen is in the
			// foreground.
			registerReceiver(resultReceiver, new IntentFilter(
					"com.quavitia.dalritec.BROADCAST_IMAGE_DOWNLOADED_FINISH"));
		}
	}
}
