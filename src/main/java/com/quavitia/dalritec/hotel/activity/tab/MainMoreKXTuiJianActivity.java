/*
 * Shows a promotion web page whose URL comes from a string resource, with a "data loading, please
 * wait" message set before the load. onCreate registers the activity and runs initViews, which
 * loads that URL straight away. It then passes the same URL to loadPage, which starts a
 * LoadPageThread, and only after that creates the MainMoreHandler. Static getters let other code
 * reach the status text and the handler.
 */
package com.quavitia.dalritec.hotel.activity.tab;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.BaseActivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;

import java.util.List;

import unnamed.LoadPageThread;
import unnamed.MainMoreChromeClient;
import unnamed.MainMoreHandler;

public class MainMoreKXTuiJianActivity extends BaseActivity{
	
	private WebView webView;
	
	private Handler handler;
	
	private TextView showText;
	
	public static TextView getShowText(MainMoreKXTuiJianActivity activity){
		return activity.showText;
	}
	
	/**
	 * Returns null until onCreate has reached its last line, which runs after the load thread has
	 * started.
	 */
	public static Handler getHandler(MainMoreKXTuiJianActivity activity){
		return activity.handler;
	}
	
	public void initViews(){
		
		this.webView = (WebView) this.findViewById(R.id.webview);
		//支持javaScript
	    this.webView.getSettings().setJavaScriptEnabled(true);
	    this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    this.webView.setWebChromeClient(new MainMoreChromeClient(this));
	   
	    this.showText = (TextView) this.findViewById(R.id.textView_show);
	    this.showText.setText("数据载入中，请稍候！");
	    
	    webView.loadUrl(getString(R.string.spread_page_url));
	    
	}

	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
		
	}

	public void loadPage(WebView webView, String url) {
		
		// Loading runs on a new thread built with this activity, the view and the URL; this method
		// returns at once.
		new LoadPageThread(this, webView, url).start();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_more_activity_web);
        
        TheApplication app = (TheApplication) this.getApplication();
        // 加入应用的Activity列表
        List<Activity> alist = app.getActivities();
		if(!this.getClass().getName().equals(QueryHotelActivity.class.getName()))
			alist.add(this);
		
		this.initViews();
		this.loadPage(webView, getString(R.string.spread_page_url));
        
		this.handler = new MainMoreHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	

}
