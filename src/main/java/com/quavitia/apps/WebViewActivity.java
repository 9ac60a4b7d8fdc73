/*
 * Builds the title bar and the web view before super.onCreate, as KxActivity requires, and loads
 * the page only after that call.
 */
package com.quavitia.apps;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavitia.apps.view.ObserverableWebView;
import com.quavitia.core.view.KxTitleView;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.model.KxUMActivity;

/**
 * A web page of the Kx screens: the extra "title" over the page at the extra "h5url". The load
 * dialog shows while a page loads, and Back goes back through the page's history first.
 */
public class WebViewActivity extends KxUMActivity {

	protected ObserverableWebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content is set before super.onCreate so that the model binding and
		// onContentViewShowed find the views.
		setContentView(R.layout.activity_web_view);
		KxTitleView titleView = (KxTitleView) findViewById(R.id.title_view);
		titleView.setLeftButtonBackgroundResource(R.drawable.btn_hotel_back_menu);
		titleView.setTitle(getIntent().getStringExtra("title"));
		titleView.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wv = (ObserverableWebView) findViewById(R.id.web_view);
		wv.getSettings().setJavaScriptEnabled(true);
		// Setting a client also keeps link taps inside this view instead of handing them to a
		// browser.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every navigation starts a page, and KxActivity reuses one dialog, so repeated
				// starts do not stack dialogs.
				showLoadDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hideLoadDialog();
			}
		});
		super.onCreate(savedInstanceState);
		wv.loadUrl(getIntent().getStringExtra("h5url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no page history left, Back falls through to the activity's default, which closes
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
