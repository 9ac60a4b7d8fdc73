/*
 * A horizontal scroll view that opens or closes sliding content from a swipe, accepting drags only
 * from an edge zone. The left zone is 50dp and the right one 30dp, converted to pixels at
 * construction. slidingEnabled picks which zone counts: the left strip when true, and the strip
 * within edgeRight of contentWidth when false. Attaching to a window starts a background
 * ScrollRunnable thread under the scrolling flag, and detaching clears that flag. Open and close
 * are posted to the view's message queue as runnables. The static accessors expose offset, width,
 * listener and helper to code outside the view.
 */
package com.quavitia.dalritec.hotel.activity.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.dalritec.libs.util.SclTools;

import unnamed.AppUtils;
import unnamed.CloseRunnable;
import unnamed.OpenRunnable;
import unnamed.ScrollHelper;
import unnamed.ScrollListener;
import unnamed.ScrollRunnable;

public class SildingContentView extends HorizontalScrollView {

	private float currentX = 0, lastX = 0, downX = 0;
	private float scrollOffset = 0;

	private int contentWidth;// 内容的宽度

	/**
	 * Guards startScrolling, so attaching starts at most one thread while the flag stays set.
	 */
	private boolean scrolling = false;// 是否有线程正在出发scroll事件
	public boolean slidingEnabled = true;// 允许响应滑动事件
	
	private float edgeLeft = 0;
	private float edgeRight = 0;

	private ScrollListener scrollListener;

	private ScrollHelper scrollHelper = new ScrollHelper(this);

	public static ScrollHelper getScrollHelper(SildingContentView view) {

		return view.scrollHelper;

	}

	public static boolean isScrolling(SildingContentView view) {
		return view.scrolling;
	}

	public static float setScrollOffset(SildingContentView view, float offset) {
		view.scrollOffset = offset;
		return view.scrollOffset;
	}

	public static float getScrollOffset(SildingContentView view) {

		return view.scrollOffset;

	}

	public static int getContentWidth(SildingContentView view) {
		return view.contentWidth;
	}

	public static ScrollListener getScrollListener(SildingContentView view) {
		return view.scrollListener;
	}
	
	public SildingContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initEdges(context);
	}

	public SildingContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initEdges(context);
	}
	
	private void initEdges(Context context) {
		// 默认50/30
		edgeLeft = SclTools.dp2px(context, 50f);
		edgeRight = SclTools.dp2px(context, 30f);
	}

	// onAttachedToWindow里面线程开始
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.startScrolling();
	}

	// onDetachedFromWindow里面线程结束
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.stopScrolling();
	}

	// 开启新线程
	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			new Thread(new ScrollRunnable(this)).start();
		}
	}

	// 停止启动线程
	private void stopScrolling() {
		// Only clears the flag; a later attach can then start a new thread.
		scrolling = false;
	}

	public void setScrollListener(ScrollListener sl) {
		this.scrollListener = sl;
	}

	/**
	 * The right edge zone is measured from this width, which starts at 0 until set.
	 */
	public void setContentWidth(int width) {
		this.contentWidth = width;
	}

	public void closeContent() {
		this.post(new CloseRunnable(this));
	}

	public void openContent() {
		this.post(new OpenRunnable(this));

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		boolean ischange = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.downX = ev.getX();
			this.currentX = ev.getX();
			this.lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.slidingEnabled) {
				if(AppUtils.DEBUG)
					Log.i("test", "  true  onInterceptTouchEvent move downX = "+this.downX);
				// Example at density 2: edgeLeft is 100px, so a press at x=80 lets the scroll view
				// decide. A press at x=300 returns false, and the child keeps the move.
				if (this.downX < this.edgeLeft) {
					if(AppUtils.DEBUG)
						Log.i("test","<15onInterceptTouchEvent move downX = "+this.downX);
					
					break;
				}
				return ischange;
			} else {
				if(AppUtils.DEBUG)
					Log.i("test", " false onInterceptTouchEvent move downX = "+this.downX);
				// With contentWidth 720 and edgeRight 60px the threshold is 660, so only presses
				// at x 660 or more reach the base class.
				if (this.downX >= this.contentWidth -this.edgeRight) {
					if(AppUtils.DEBUG)
						Log.i("test", ">=onInterceptTouchEvent move downX = "+this.downX);
					
					break;
				}
				return ischange;
			}
		case MotionEvent.ACTION_UP:
			break;

		}
		ischange = super.onInterceptTouchEvent(ev);
		return ischange;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		boolean ischange = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.currentX = event.getX();
			this.lastX = event.getX();

			if (this.slidingEnabled) {
				// downX is written by onInterceptTouchEvent. If it still equals 0, because it was
				// never set or the press was at x 0, the gesture is claimed by returning true.
				if (this.downX == 0.0) {
					return true;
				}
				if (this.downX >= this.edgeLeft) {
					return ischange;
				}
			} else {
				if (this.downX < this.contentWidth -this.edgeRight) {
					return ischange;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(AppUtils.DEBUG)
				Log.i("test", "onTouchEvent move");
			// lastX keeps the previous move position, so the release is compared with the last
			// step only.
			this.lastX = this.currentX;
			this.currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			this.currentX = event.getX();
			// The direction of the final step decides: a previous move at 200 and a release at 210
			// opens, while a release at 200 or less closes.
			if (this.currentX > this.lastX) {
				this.openContent();
			} else {
				this.closeContent();
			}
			break;
		}

		ischange = super.onTouchEvent(event);
		return ischange;
	}

}
