/*
 * Supplies shared behaviour for the hotel screens. In onCreate it builds a gesture detector and a
 * touch listener tied to this activity, and every touch event that reaches the activity is routed
 * to that detector. It also pairs the analytics session calls in onPause and onResume. Subclasses
 * must implement onFling2 and must call super.onCreate before using touchListener, which is null
 * until then.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import unnamed.AppUtils;
import unnamed.GestureCallback;
import unnamed.GestureListener;
import unnamed.TouchListener;

public abstract class BaseActivity extends Activity {
    public View   rootView;
    
    private GestureDetector gestureDetector;

    public abstract void onFling2(MotionEvent e1, MotionEvent e2);
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置滑动监听
        gestureDetector = new GestureDetector(this, new GestureListener(this, new GestureCallback(this)));
        touchListener = new TouchListener(this);
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
        // Analytics session tracking runs only when AppUtils.DEBUG is set. onResume checks the
        // same flag, so the calls stay paired.
        if (AppUtils.DEBUG) MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
    	super.onResume();
		if (AppUtils.DEBUG) MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // The detector's return value tells the framework whether the event was consumed.
        return gestureDetector.onTouchEvent(me);
    }
    
    public static GestureDetector getGestureDetector(BaseActivity that) {
		return that.gestureDetector;
	}
    
    /**
     * Set in onCreate. Subclasses attach it to their own views.
     */
    protected View.OnTouchListener touchListener;
}
