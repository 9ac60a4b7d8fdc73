/*
 * Shows a booking web page in a WebView, with an optional phone contact bar at the bottom.
 * onCreate first registers the activity in the application's activity list. It then reads the page
 * URL, pay type, phone number and a title flag from the intent, builds the views and starts
 * loading the URL. Last, it creates the PhoneCaller bridge with a Handler made on the creating
 * thread. The static getters hand the progress bar, phone number and bridge to other code that
 * holds the activity. The back key steps back through web history and finishes the activity only
 * when there is no history left.
 */
package com.quavitia.dalritec.hotel.activity.result;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.BaseActivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.dialog.SclProgressBar;
import com.dalritec.libs.util.SclTools;

import java.util.List;

import unnamed.BottomClickListener;
import unnamed.PhoneCaller;
import unnamed.ReturnClickListener;
import unnamed.ShowOtaChromeClient;
import unnamed.ShowOtaWebClient;

public class ShowOtaBookActivity extends BaseActivity {

	/**
	 * Intent key for the title flag; the value "flag_daodao" switches the title to the hotel
	 * review text.
	 */
	public static String FLAG_EXTRA = "flag";

	private WebView webView;
	private String bookFlag;
	
	private Button returnButton;// 返回按钮
	private String url;
	private SclProgressBar progressBar;

	// 底端控件
	private RelativeLayout bottomTelLayout;
	private String payType;
	private String telNumber;
	private Button bottomButton;// 底部按钮

	/**
	 * Stays null until the last step of onCreate, after the page load has already been started.
	 */
	private PhoneCaller webBridge;
	private Handler handler;

	// 返回按钮监听
	private View.OnClickListener returnClickListener = new ReturnClickListener(
			this);

	// 底部按钮监听
	private View.OnClickListener bottomClickListener = new BottomClickListener(
			this);

	// progressBar getter
	public static SclProgressBar getProgressBar(ShowOtaBookActivity activity) {
		return activity.progressBar;
	}

	// telephone getter
	public static String getTelNumber(ShowOtaBookActivity activity) {
		return activity.telNumber;
	}

	// webBridge getter
	public static PhoneCaller getWebBridge(ShowOtaBookActivity activity) {
		return activity.webBridge;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_showota_book_activity);

		TheApplication app = (TheApplication) this.getApplication();
		this.handler = new Handler();

		// 加入应用的Activity列表
		List<Activity> alist = app.getActivities();
		// Registers the activity in the application-wide list unless its runtime class is
		// QueryHotelActivity.
		if (!this.getClass().getName()
				.equals(QueryHotelActivity.class.getName()))
			alist.add(this);

		// 获取Intent
		this.bookFlag = getIntent().getStringExtra(FLAG_EXTRA);
		this.url = this.getIntent().getStringExtra(
				QueryHotelDetailsActivity.bookUrlKey);
		this.payType = this.getIntent().getStringExtra(
				QueryHotelDetailsActivity.prizeKey);
		this.telNumber = this.getIntent().getStringExtra(
				QueryHotelDetailsActivity.telephoneKey);

		// 初始化View
		this.initViews();
		// 加载预定网页
		this.loadPage(this.webView, this.url);
		// 初始化webBridge
		this.webBridge = new PhoneCaller(this, this.handler);

	}

	// 初始化View
	private void initViews() {

		// 定义控件
		this.webView = (WebView) this.findViewById(R.id.book_webview);
		this.returnButton = (Button) this.findViewById(R.id.returnpage_button);
		this.returnButton.setOnClickListener(this.returnClickListener);
		this.progressBar = (SclProgressBar) this.findViewById(R.id.progress_bar);

		// bottom fields
		this.bottomTelLayout = (RelativeLayout) this
				.findViewById(R.id.bottom_tel_layout);
		this.bottomButton = (Button) this.findViewById(R.id.button_bottom);
		this.bottomButton.setOnClickListener(this.bottomClickListener);

		TextView titleText = (TextView) this.findViewById(R.id.titel_text);
		// The isEmpty check comes first, so a missing extra never reaches equals.
		if (!SclTools.isEmpty(bookFlag) && bookFlag.equals("flag_daodao")) {
			titleText.setText("酒店评论");
		}

		this.webView.setOnTouchListener(this.touchListener);
		// 设置webview
		this.webView.getSettings().setJavaScriptEnabled(true);// 支持脚本
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.webView.getSettings().setUseWideViewPort(false);
		// Every load goes to the network instead of the WebView cache.
		this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
		this.webView.getSettings().setDomStorageEnabled(true);

		this.webView.setWebViewClient(new ShowOtaWebClient(this));
		this.webView.setWebChromeClient(new ShowOtaChromeClient(this));

		// 更新底部联系按钮
		this.updateBottomLayout();

	}

	// 更新底部联系按钮的显示
	private void updateBottomLayout() {

		// With a phone number, pay type "0" shows the immediate phone booking label. Any other
		// non-empty pay type shows the cashback inquiry label, and an empty pay type leaves the
		// layout's own text. Without a number the whole bar is removed with GONE.
		if (!SclTools.isEmpty(telNumber)) {
			bottomTelLayout.setVisibility(View.VISIBLE);
			if (!SclTools.isEmpty(payType)) {
				if (payType.equals("0")) {

					bottomButton.setText("立即电话预订");

				} else {

					bottomButton.setText("电话咨询返现流程");
				}
			}

		} else {
			bottomTelLayout.setVisibility(View.GONE);
		}

	}

	// 加载webpage
	public void loadPage(WebView webView, String url) {

		webView.loadUrl(url);

	}

	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
	}

	// 按下返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back;
		// Back is always consumed here: it navigates back in the WebView when there is history and
		// otherwise closes the activity. Other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.webView.canGoBack())
				this.webView.goBack();
			else {
				finish();
			}
			back = true;
		} else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

}
