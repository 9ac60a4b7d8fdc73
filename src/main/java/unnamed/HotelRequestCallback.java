/*
 * Takes the parsed HotelListResult and drives the nearby screen's views through the activity's
 * static accessors. It ends loading, keeps the activity's hotel list and adapter in step, and
 * turns the footer and pull-up on or off by hasMore. Both answers end loading first, so neither
 * the dialog nor the refresh spinner stays up.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.quavitia.dalritec.hotel.AroundHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Answer of the nearby list's AroundHotelRequest: a first page replaces the list and ticks the
 * distance the server searched in; a next page adds to it. More pages are offered by the footer
 * and by pulling up; with no hotel at all the no-hotel view shows.
 */
public class HotelRequestCallback implements CommentCallback {

	private final AroundHotelActivity activity;

	public HotelRequestCallback(AroundHotelActivity activity) {
		this.activity = activity;
	}

	/**
	 * Dismisses the dialog only when it is showing, but always ends the pull-up spinner.
	 */
	private void endLoading() {
		LoadingDialog dialog = AroundHotelActivity.getLoadingDialog(activity);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog.cancel();
		}
		((PullToRefreshListView) activity.findViewById(R.id.hotel_listview)).onRefreshComplete();
	}

	@Override
	public void onSuccess(Object result) {
		endLoading();
		HotelListResult r = (HotelListResult) result;
		PullToRefreshListView pullView = (PullToRefreshListView) activity.findViewById(R.id.hotel_listview);
		ListView listView = pullView.getRefreshableView();
		// Only a first page sets the distance, and only when the server sent a positive zoom; for
		// example, zoom 3 stores "3" as the sort value and selects the 3 km option.
		if (!r.isLoadMore() && r.getZoom() > 0) {
			AroundHotelActivity.getSortParams(activity).setSortValue(String.valueOf(r.getZoom()));
			activity.selectDistance(r.getZoom(), true);
		}
		ArrayList<Hotel> hotels = AroundHotelActivity.getHotelList(activity);
		// A first page, or a next page with no list kept yet, starts a fresh list; otherwise a
		// next page appends to the kept one.
		if (!r.isLoadMore() || hotels == null) {
			hotels = new ArrayList<Hotel>();
		}
		hotels.addAll(r.getHotels());
		AroundHotelActivity.setHotelList(activity, hotels);
		// The list is empty only when no page loaded so far had a hotel, so a next page that
		// brings none leaves the rows shown.
		if (hotels.isEmpty()) {
			pullView.setPullEnabled(false);
			activity.showNoHotel();
			return;
		}
		activity.findViewById(R.id.no_hotel_layout).setVisibility(View.GONE);
		activity.findViewById(R.id.no_list_scroll).setVisibility(View.GONE);
		activity.findViewById(R.id.layout_include_bottom).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.left_button).setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		HotelListAdapter adapter = AroundHotelActivity.getHotelAdapter(activity);
		// The adapter gets only this page's hotels plus the loadMore flag, not the merged list.
		adapter.setData(r.getHotels(), r.isLoadMore(), AroundHotelActivity.getHotelFilter(activity));
		// The adapter is attached only for a first page; a next page reuses the one already on the
		// list.
		if (!r.isLoadMore()) {
			listView.setAdapter(adapter);
		}
		View moreView = AroundHotelActivity.getMoreView(activity);
		// The footer is added at most once and removed when no page follows. This is judged by the
		// footer count, which assumes the more view is the list's only footer.
		if (r.hasMore() && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(moreView);
		} else if (!r.hasMore() && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(moreView);
		}
		pullView.setPullEnabled(r.hasMore());
		activity.downloadHotelImages(r.getHotels());
	}

	@Override
	public void onError(String message) {
		endLoading();
		ToastUtil.show(activity, activity.getString(R.string.error_network_state));
		// On failure the no-hotel view shows only when nothing is listed, so a failed next page
		// keeps the rows already shown.
		if (AroundHotelActivity.getHotelAdapter(activity).getCount() == 0) {
			activity.showNoHotel();
		}
	}
}
