/*
 * Shows booking pages in a web view and adds a bottom call bar when the launching intent carries a
 * phone number. Page touches slide the bar out of view on TouchUp and back in on TouchDown. Both
 * slides go through hiden and show, which share the type flag so each runs only on a real state
 * change.
 */
package com.quavitia.hotel;

import android.os.Bundle;
import android.view.View;

import com.quavitia.apps.WebViewActivity;
import com.quavitia.apps.view.ObserverableWebView;
import com.quavitia.hotel.view.HotelCallSlider;
import com.quavitia.hotel.view.HotelLoadView;
import com.quavitia.dalritec.hotel.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

public class HotelBookingActivity extends WebViewActivity{
	public static final String CallNumber = "HotelBookingActivity.CallNumber";
	public static final String CallPrice = "HotelBookingActivity.CallPrice";
	public static int TYPE_HIDEN = 0;
	public static int TYPE_SHOW = 1;
	/**
	 * The bar starts in place (translationY 0), so the initial state is TYPE_SHOW.
	 */
	private int type = TYPE_SHOW;
	ObjectAnimator animHide;
	ObjectAnimator animShow;
	private HotelCallSlider callSlider;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String num = getIntent().getStringExtra(CallNumber);
		// A missing price reads as 0. The bar is only shown if the layout has call_view and the
		// number is non-empty.
		int price = getIntent().getIntExtra(CallPrice, 0);
		callSlider = (HotelCallSlider) findViewById(R.id.call_view);
		if(callSlider != null && num != null && num.length() > 0){
			callSlider.setVisibility(View.VISIBLE);
			callSlider.setCallNumber(num);
			callSlider.setCallPrice(price);
			callSlider.setCallButtonClickRunnable(new Runnable() {
				@Override
				public void run() {
					MobclickAgent.onEvent(HotelBookingActivity.this, "OTA-CALL");
				}
			});
		}
		wv.setTouchUpOrDownListener(new ObserverableWebView.TouchUpOrDownListener() {
			
			@Override
			public void TouchUp() {
				hiden();
			}
			@Override
			public void TouchDown() {
				show();
			}
		});
	}
	@Override
	protected View onCreateLoadDialog() {
		HotelLoadView view =  new HotelLoadView(this, "正在加载中...");
		view.setCloseClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideLoadDialog();
			}
		});
		return view;
	}
	public void hiden() {
		// The animator is built lazily on first use, so getHeight reflects the laid-out bar. That
		// distance is then fixed for later slides.
		if(animHide == null){
			animHide = ObjectAnimator.ofFloat(callSlider, "translationY", 0 , callSlider.getHeight());
		}
		// The type check makes repeats no-ops. For example, a second TouchUp in a row finds
		// TYPE_HIDEN and starts nothing.
		if (type != TYPE_HIDEN && !animHide.isRunning()) {
			type = TYPE_HIDEN;
			animHide.setDuration(300);
			animHide.start();
		}
	}
	public void show() {
		if(animShow == null){
			animShow  = ObjectAnimator.ofFloat(callSlider, "translationY", callSlider.getHeight(), 0);
		}
		if (type != TYPE_SHOW && !animShow.isRunning()) {
			type = TYPE_SHOW;
			animShow.setDuration(300);
			animShow.start();
		}
	}
}
