/*
 * Handles two kinds of scroll event on the keyword list: changes of scroll state control the
 * keyboard, and scroll position updates the activity's selected index.
 */
package unnamed;

import android.widget.AbsListView;

import com.quavitia.dalritec.hotel.ChooseKeywordActivity;

/**
 * Scrolling the keyword list puts the keyboard away and keeps the first row shown as the
 * screen's selected index.
 */
public class KeywordScrollListener implements AbsListView.OnScrollListener {

	private final ChooseKeywordActivity activity;

	public KeywordScrollListener(ChooseKeywordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll start, by finger or fling, hides the keyboard; coming to rest does nothing.
		if (scrollState != SCROLL_STATE_IDLE) {
			AppUtils.hideKeyboard(activity, ChooseKeywordActivity.getSearchEdit(activity));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Runs on every scroll step and after layout, so the stored index always follows the top
		// visible row.
		ChooseKeywordActivity.setSelectedIndex(activity, firstVisibleItem);
	}
}
