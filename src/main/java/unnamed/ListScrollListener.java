/*
 * Hides the soft keyboard of the hotel search field as soon as the result list starts to move.
 */
package unnamed;

import android.widget.AbsListView;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Scrolling the search list puts the keyboard away. */
public class ListScrollListener implements AbsListView.OnScrollListener {

	private final QueryHotelListResultActivity activity;

	public ListScrollListener(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scrolls and flings both count, so any movement closes the keyboard. Returning to
		// idle does nothing.
		if (scrollState != SCROLL_STATE_IDLE) {
			AppUtils.hideSoftInput(activity, QueryHotelListResultActivity.getSearchEdit(activity));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
