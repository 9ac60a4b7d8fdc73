package unnamed;

import android.widget.AbsListView;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Scrolling the search list puts the keyboard away. */
public class ListScrollListener implements AbsListView.OnScrollListener {

	private final QueryHotelListResultActivity a;

	public ListScrollListener(QueryHotelListResultActivity a) {
		this.a = a;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			AppConfig2.hideSoftInput(a, QueryHotelListResultActivity.getSearchEdit(a));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
