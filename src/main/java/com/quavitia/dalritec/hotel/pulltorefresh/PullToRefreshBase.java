/*
 * Vertical LinearLayout that wraps a scrollable view built by a subclass and lets the user pull it
 * past its end to ask for a refresh. In modes 2 and 3, initView adds a footer LoadingLayout hidden
 * by negative bottom padding equal to its measured height. onInterceptTouchEvent records the down
 * point and claims the gesture once a mostly vertical upward drag passes the touch slop while the
 * subclass reports the end reached. onTouchEvent then scrolls this layout by half the drag. On
 * release it starts a refresh if the pull passed the footer height. onRefreshComplete resets the
 * state and scrolls back to 0.
 */
package com.quavitia.dalritec.hotel.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavitia.dalritec.hotel.R;

import unnamed.LoadingLayout;
import unnamed.OnRefreshListener;
import unnamed.SmoothScrollRunnable;
import unnamed.StyleableAttrs;

/**
 * 
 * 下拉刷新UI的基类，只支持纵向布局
 * 
 * 
 * @param <T> 支持滚动的UI容器视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	// ===========================================================
	// Fields
	// ===========================================================
	private boolean enabled = true;
	private final Handler handler = new Handler();

	private boolean pulling = false;
	/**
	 * While true, every touch is swallowed during a refresh.
	 */
	private boolean consumeWhileRefreshing = true;
	// 2: 从底部上拉, 3: 双向, 其他: 从顶部下拉
	private int mode = 2;
	// 0: 初始, 1: 松开即刷新, 2和3: 刷新中
	private int state = 0;
	/**
	 * Direction of the current pull. It equals mode except in mode 3, where the intercept step
	 * sets it when a pull begins.
	 */
	private int currentMode;

	private int touchSlop;
	private float initialTouchX;
	private float initialTouchY;
	/**
	 * Y of the latest move. The pull distance is initialTouchY minus this.
	 */
	private float lastTouchY;

	T refreshableView;

	/**
	 * Measured footer height. It serves both as the hiding padding and as the pull distance beyond
	 * which a release refreshes.
	 */
	private int footerHeight;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;

	private SmoothScrollRunnable smoothScroll;
	private OnRefreshListener refreshListener;

	// ===========================================================
	// Constructors
	// ===========================================================
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	// ===========================================================
	// Methods for sub classes
	// ===========================================================
	protected abstract ListView createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/**
	 * Any running animation is stopped first, so a new target replaces the old one. Nothing is
	 * posted when the view is already at the target.
	 */
	protected final void smoothScrollTo(int newScrollValue) {
		if (smoothScroll != null) {
			smoothScroll.stop();
		}

		if (getScrollY() != newScrollValue) {
			smoothScroll = new SmoothScrollRunnable(this, handler, getScrollY(), newScrollValue);
			handler.post(smoothScroll);
		}
	}

	// ===========================================================
	// Protected Methods
	// ===========================================================
	protected void addContentView(Context context, T refreshableView) {
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f));
	}

	/**
	 * Sets state 2, which isRefreshing reports; while consumeWhileRefreshing holds, touches are
	 * then swallowed. With doScroll the view settles to show the whole footer (or header).
	 */
	protected void setRefreshingState(boolean doScroll) {
		state = 2;
		if (doScroll) {
			// Direction 2 scrolls down by footerHeight to uncover the footer hidden by the bottom
			// padding. Other directions scroll up by the same amount.
			smoothScrollTo(currentMode == 2 ? footerHeight : -footerHeight);
		}
		if (null != headerLayout) {
			headerLayout.refreshing();
		}

		if (null != footerLayout) {
			footerLayout.refreshing();
		}
	}

	/**
	 * State returns to 0 and pulling is cleared before the animation back, so touches are accepted
	 * again at once.
	 */
	protected void resetState() {
		state = 0;
		pulling = false;
		if (null != headerLayout) {
			headerLayout.reset();
		}

		if (null != footerLayout) {
			footerLayout.reset();
		}

		smoothScrollTo(0);
	}

	// ===========================================================
	// Private Methods
	// ===========================================================
	private void measureChild(View child) {
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		if (null == layoutParams) {
			layoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}

		int layoutParamWidth = layoutParams.width;
		int widthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParamWidth);

		int layoutParamHeight = layoutParams.height;
		int heightMeasureSpec;
		if (layoutParamHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParamHeight, MeasureSpec.EXACTLY);
		} else {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(widthMeasureSpec, heightMeasureSpec);

	}

	@SuppressWarnings("unchecked")
	private void initView(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL); // 只支持竖直方向
		touchSlop = ViewConfiguration.getTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.PULL_TO_REFRESH);
		// 实例化不同的可刷新内容视图
		refreshableView = (T) createRefreshableView(context, attrs);
		// Subclasses may override this, as the adapter base does to wrap the list in a
		// FrameLayout. The content goes in before the footer, so the footer sits below it.
		addContentView(context, refreshableView);

		String pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
		String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		String releaseLabel = context.getString(R.string.pull_to_refresh_release_label);

		// 创建footer容器
		if (mode == 2 || mode == 3) {
			footerLayout = new LoadingLayout(context, 2, releaseLabel, pullLabel, refreshingLabel);
			addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			measureChild(footerLayout);
			// Measured now because the padding set below needs this height before layout.
			footerHeight = footerLayout.getMeasuredHeight();
		}

		// Attribute index 2 colours the text of both loading layouts. Indexes 1 and 0 set the
		// backgrounds of this layout and of the content view.
		if (a.hasValue(2)) {
			int textColor = a.getColor(2, Color.BLACK);
			if (null != headerLayout) {
				headerLayout.setTextColor(textColor);
			}

			if (null != footerLayout) {
				footerLayout.setTextColor(textColor);
			}
		}

		if (a.hasValue(1)) {
			setBackgroundResource(a.getResourceId(1, -1));
		}

		if (a.hasValue(0)) {
			refreshableView.setBackgroundResource(a.getResourceId(0, -1));
		}

		a.recycle();

		// 初始化padding
		switch (mode) {
			case 2:
				// Negative padding places the footer past the bottom edge, so it shows only as the
				// layout scrolls down by up to footerHeight.
				setPadding(0, 0, 0, -footerHeight);
				break;
			case 3:
				setPadding(0, -footerHeight, 0, -footerHeight);
				break;
			default:
				setPadding(0, -footerHeight, 0, 0);
				break;
		}

		// In mode 3 the direction stays unset until a pull starts.
		if (mode != 3) {
			currentMode = mode;
		}
	}

	/**
	 * Scrolls by half the finger travel, held to one direction. In direction 2, an upward drag of
	 * 200 px gives scrollTo 100, and a downward drag gives 0. Crossing footerHeight switches state
	 * between 0 and 1 (release to refresh). The return value tells whether anything changed.
	 */
	private boolean moveContent() {
		int currScrollY = getScrollY();
		int scrollTo = 0;

		switch (currentMode) {
			case 2:
				scrollTo = Math.round(Math.max(initialTouchY - lastTouchY, 0) / 2);
				break;

			default:
				scrollTo = Math.round(Math.min(initialTouchY - lastTouchY, 0) / 2);
				break;
		}

		scrollToOffset(scrollTo);

		if (0 != scrollTo) {
			// Example: with footerHeight 80, scrollTo 100 sets state 1, and dragging back to 70
			// returns it to 0.
			if (state == 0 && footerHeight < Math.abs(scrollTo)) {
				state = 1;

				switch (currentMode) {
					case 2:
						footerLayout.releaseToRefresh();
						break;
					default:
						break;
				}

				return true;
			} else if (state == 1 && footerHeight >= Math.abs(scrollTo)) {
				state = 0;
				switch (currentMode) {
					case 2:
						footerLayout.pullToRefresh();
						break;
					default:
						break;
				}
				return true;
			}
		}

		// Without a state change, reports whether the scroll position moved.
		return currScrollY != scrollTo;
	}

	/**
	 * Mode 2 checks only the bottom and mode 3 either end. Any other mode yields false, so no pull
	 * is ever intercepted.
	 */
	private boolean isReadyForPull() {
		boolean result = false;
		switch (mode) {
			case 2:
				result = isReadyForPullEnd();
				break;
			case 3:
				result = isReadyForPullEnd() || isReadyForPullStart();
				break;
			default:
				break;
		}
		return result;
	}

	// ===========================================================
	// API Methods
	// ===========================================================
	public final ListView getRefreshableView() {
		return (ListView) refreshableView; // 目前只支持ListView
	}

	public final boolean isRefreshing() {
		// States 2 and 3 both count as refreshing.
		return state == 2 || state == 3;
	}

	/**
	 * Ends a refresh or a pending pull. In state 0 it does nothing.
	 */
	public final void onRefreshComplete() {
		if (state != 0) {
			resetState();
		}
	}

	public final void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public final void setPullEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void scrollToOffset(int offset) {
		scrollTo(0, offset);
	}

	// ===========================================================
	// Override
	// ===========================================================
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {

		if (!enabled) {
			return false;
		}

		// Intercepting during a refresh takes every event from the child list, so the content
		// cannot be scrolled under the footer.
		if (isRefreshing() && consumeWhileRefreshing) {
			return true;
		}

		final int action = event.getAction();

		// 手指抬起或者事件取消，直接跳过拦截
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			pulling = false;
			return false;
		}

		// Once a pull has begun, every later event of the gesture is taken.
		if (action != MotionEvent.ACTION_DOWN && pulling) {
			return true;
		}

		switch (action) {
			case MotionEvent.ACTION_MOVE:

				if (isReadyForPull()) {
					final float y = event.getY();
					final float dy = y - lastTouchY;
					final float yDiff = Math.abs(dy);
					final float xDiff = Math.abs(event.getX() - initialTouchX);

					// Vertical travel must pass the slop and exceed horizontal travel, so sideways
					// swipes stay with the child.
					if ((yDiff > touchSlop) && (yDiff > xDiff)) {
						if (mode == 2 || mode == 3) {
							// Only an upward drag with the end reached starts a pull. lastTouchY
							// moves to this point, and mode 3 fixes the direction to 2 for the
							// gesture.
							if (dy <= 0.0001f && isReadyForPullEnd()) {
								lastTouchY = y;
								pulling = true;
								if (mode == 3) {
									currentMode = 2;
								}
							}
						}
					}
				}
				break;

			case MotionEvent.ACTION_DOWN:
				if (isReadyForPull()) {
					// Positions are recorded only when a pull could start, so later moves measure
					// from this down.
					lastTouchY = initialTouchY = event.getY();
					initialTouchX = event.getX();
					pulling = false;
				}
				break;
			default:
				break;
		}

		return pulling;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		if (!enabled) {
			return false;
		}

		if (isRefreshing() && consumeWhileRefreshing) {
			return true;
		}

		// A down that touches a screen edge is not handled here.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (pulling) {
					lastTouchY = event.getY();
					moveContent();
					return true;
				}
				break;

			case MotionEvent.ACTION_DOWN:
				// Returning true for the down makes this view receive the rest of the gesture when
				// no child took it.
				if (isReadyForPull()) {
					lastTouchY = initialTouchY = event.getY();
					return true;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					// A refresh starts only when the pull was released past footerHeight (state 1)
					// and a listener is set. Otherwise the layout slides back to 0.
					if (state == 1 && null != refreshListener) {
						setRefreshingState(true);
						refreshListener.onRefresh();
					} else {
						smoothScrollTo(0);
					}
					return true;
				}
				break;
		}

		return false;
	}

	/**
	 * Long-click setting goes to the content list through getRefreshableView, not to this layout.
	 */
	@Override
	public void setLongClickable(boolean longClickable) {
		getRefreshableView().setLongClickable(longClickable);
	}
}
