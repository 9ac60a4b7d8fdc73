/*
 * Pull-to-refresh base for AbsListView content. It judges from the list's scroll position whether
 * a pull may begin at the top or the bottom. It also puts the list in a FrameLayout, so an empty
 * view can lie over it. The constructor makes this view the list's scroll listener. Each scroll
 * event checks for a newly reached last item, then goes to the listener given through
 * setOnScrollListener.
 */
package com.quavitia.dalritec.hotel.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.EmptyViewSupport;
import unnamed.OnLastItemVisibleListener;

/**
 * 
 * 支持下拉刷新的Adapter UI
 * 
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements
		AbsListView.OnScrollListener {

	/**
	 * First visible position at the last last-item callback. The value -1 means none yet, so the
	 * first time the end shows always fires.
	 */
	private int lastFirstVisibleItem = -1;
	private View emptyView;
	private FrameLayout contentContainer;
	private AbsListView.OnScrollListener externalScrollListener;
	private OnLastItemVisibleListener lastItemListener;

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		refreshableView.setOnScrollListener(this);
	}

	/**
	 * Ready for a top pull when the list is empty, or when row 0 is first visible and its top is
	 * not above the list's top. If row 0 has no child view yet, the answer is false.
	 */
	private boolean moveContent() {
		boolean result = true;
		if (refreshableView.getCount() != 0) {
			if (refreshableView.getFirstVisiblePosition() == 0) {
				View firstVisibleChild = refreshableView.getChildAt(0);
				if (firstVisibleChild != null) {
					return firstVisibleChild.getTop() >= refreshableView.getTop();
				}
			}
			result = false;
		}
		return result;
	}

	/**
	 * Bottom counterpart of moveContent: ready when the list is empty, or when the last item shows
	 * and its bottom is not below the list's bottom. getChildAt counts only attached rows, so the
	 * first visible position is subtracted; for example, first 5 and last 12 give child 7.
	 */
	private boolean isReadyForPull() {
		boolean ready = true;
		int totalItemCount = refreshableView.getCount();
		int lastVisiblePosition = refreshableView.getLastVisiblePosition();
		if (totalItemCount != 0) {
			if (lastVisiblePosition == totalItemCount - 1) {
				int childIndex = lastVisiblePosition - refreshableView.getFirstVisiblePosition();
				View lastVisibleChild = refreshableView.getChildAt(childIndex);
				if (lastVisibleChild != null) {
					return lastVisibleChild.getBottom() <= refreshableView.getBottom();
				}
			}
			ready = false;
		}
		return ready;
	}

	@Override
	protected void addContentView(Context context, T refreshableView) {
		// The container takes the weighted remaining height, so a footer added after it keeps its
		// own wrapped height.
		contentContainer = new FrameLayout(context);
		contentContainer.addView(refreshableView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(contentContainer, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f));
	}

	@SuppressWarnings("deprecation")
	public final void setEmptyView(View view) {
		// Remove Empty View from parent
		if (emptyView != null) {
			contentContainer.removeView(emptyView);
		}

		// The new view is first detached from any earlier parent, since a view can have only one.
		// It then fills the container above the list.
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
			contentContainer.addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		// Set the Empty View
		if (refreshableView instanceof EmptyViewSupport) {
			((EmptyViewSupport) refreshableView).setEmptyViewInternal(view);
		} else {
			refreshableView.setEmptyView(view);
		}
		emptyView = view;
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemListener = listener;
	}

	/** The list's own scroll listener is this view, which passes the events on to this one. */
	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		externalScrollListener = listener;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return moveContent();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isReadyForPull();
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (null != lastItemListener) {
			// Fires when the visible window reaches the end of the data, for example first 10, 5
			// visible, total 15. Further callbacks at the same first position do not fire again.
			if (0 < visibleItemCount && firstVisibleItem + visibleItemCount == totalItemCount) {
				if (firstVisibleItem != lastFirstVisibleItem) {
					lastFirstVisibleItem = firstVisibleItem;
					lastItemListener.onLastItemVisible();
				}
			}
		}

		if (null != externalScrollListener) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (null != externalScrollListener) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
