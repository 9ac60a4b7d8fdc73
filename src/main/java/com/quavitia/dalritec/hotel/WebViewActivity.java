/*
 * Shows one web page in a WebView, taking the page title, the URL and a from-flag out of the
 * starting intent. onCreate reads the extras first, then binds the views, then configures the
 * WebView, because configuring it uses both the extras and the bound views. Leaving happens
 * through the return button or the back key. The back key first steps back through the WebView's
 * history. When the from-flag was set, leaving also starts MessageCenterActivity, so the user
 * lands there instead of on the previous screen.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.dialog.SclProgressBar;
import com.dalritec.libs.util.SclTools;

import java.util.List;

import unnamed.WebViewChromeClient;
import unnamed.WebPageClient;
import unnamed.WebDownloadListener;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys read by readIntentExtras; callers such as WelcomeActivity fill them.
	 */
	public static String EXTRA_TITLE = "title";
	public static String EXTRA_LOAD_URL = "load_url";
	/**
	 * The same key is also put on the intent that starts MessageCenterActivity, with the value
	 * true.
	 */
	public static String EXTRA_FROM_FLAG = "FLAG_FROM";
	/**
	 * False unless the starting intent sets EXTRA_FROM_FLAG; when true, finishActivity opens
	 * MessageCenterActivity before closing.
	 */
	private boolean fromMessageCenter = false;
	
	private WebView webView;
	private SclProgressBar progressBar;
	private TextView titleText;
	private String title;
	private String loadUrl;
	private Button returnButton;
	
	/**
	 * Lets code that holds this activity, such as the helpers built with it in setupWebView, reach
	 * its private progress bar.
	 */
	public static SclProgressBar getProgressBar(WebViewActivity uiCtrl) {
		return uiCtrl.progressBar;
	}
	
	/**
	 * Missing extras leave title and loadUrl null and the flag false; setupWebView checks both
	 * strings before using them.
	 */
	private void readIntentExtras() {
		fromMessageCenter = getIntent().getBooleanExtra(EXTRA_FROM_FLAG, false);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		loadUrl = getIntent().getStringExtra(EXTRA_LOAD_URL);
	}
	
	private void bindViews() {
		returnButton = (Button) findViewById(R.id.return_button_mes);
		titleText = (TextView) findViewById(R.id.titel_text);
		webView = (WebView) findViewById(R.id.webwiew);
		progressBar = (SclProgressBar) findViewById(R.id.progress_bar);
		returnButton.setOnClickListener(this);
		webView.setOnTouchListener(touchListener);
	}
	
	/**
	 * An empty title keeps the layout's own text, and an empty URL loads nothing, which leaves the
	 * WebView blank.
	 */
	private void setupWebView() {
		if (!SclTools.isEmpty(title)) {
			titleText.setText(title);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Every load bypasses the cache, so pages are always fetched again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebViewChromeClient(this));
		if (!SclTools.isEmpty(loadUrl)) {
			webView.loadUrl(loadUrl);
		}
	}
	
	/**
	 * MessageCenterActivity is started before finish() so it is already launching when this screen
	 * closes.
	 */
	private void finishActivity() {
		if (fromMessageCenter) {
			Intent intent = new Intent(this, com.quavitia.dalritec.hotel.MessageCenterActivity.class);
			intent.putExtra(EXTRA_FROM_FLAG, true);
			startActivity(intent);
		}
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button_mes:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_webview_activity);
		
		// Adds this screen to the application's shared activity list; it is skipped only when the
		// runtime class name equals QueryHotelActivity's.
		List<Activity> activities = ((TheApplication) getApplication()).getActivities();
		String clsName = getClass().getName();
		if (!clsName.equals(QueryHotelActivity.class.getName())) {
			activities.add(this);
		}
		
		// This order matters: setupWebView reads title and loadUrl and uses the views that
		// bindViews assigns.
		readIntentExtras();
		bindViews();
		setupWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is always consumed: it moves one page back in history when possible, and otherwise
		// leaves through finishActivity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finishActivity();
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
