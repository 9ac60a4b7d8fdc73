package unnamed;

import android.view.View;
import android.widget.ListView;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;
import com.quavitia.dalritec.hotel.bean.Hotel;

import java.util.ArrayList;

/**
 * Answer of the result list's HotelListRequest: fills the list (a load-more adds to it), offers
 * more pages by pulling up and by the footer, or the next distance band; when nothing matches (and no
 * band lies beyond) it
 * shows the no-result view with the hotels the server suggests instead.
 */
public class HotelApiCallback implements CommentCallback {

	private final QueryHotelListResultActivity a;

	public HotelApiCallback(QueryHotelListResultActivity a) {
		this.a = a;
	}

	@Override
	public void onSuccess(Object result) {
		QueryHotelListResultActivity.hideLoadingStatic(a);
		QueryHotelListResultActivity.getPullListView(a).onRefreshComplete();
		HotelListResult r = (HotelListResult) result;
		QueryHotelListResultActivity.setPageLoader(a, new PageLoader(r.getPage(), r.getSortType(), r.hasMore()));
		QueryHotelListResultActivity.setForceReload(a, !AppConfig2.isEmpty(r.getSortType()));
		HotelListAdapter adapter = QueryHotelListResultActivity.getHotelAdapter(a);
		ListView listView = QueryHotelListResultActivity.getHotelListView(a);
		ArrayList<Hotel> hotels = QueryHotelListResultActivity.getHotels(a);
		if (!r.isLoadMore() || hotels == null) {
			hotels = new ArrayList<Hotel>();
		}
		// A load-more of the next distance band may repeat hotels of the band before (they overlap).
		ArrayList<Hotel> added = new ArrayList<Hotel>();
		for (Hotel hotel : r.getHotels()) {
			if (!contains(hotels, hotel)) {
				added.add(hotel);
			}
		}
		hotels.addAll(added);
		QueryHotelListResultActivity.setHotels(a, hotels);

		// An empty distance band with a band beyond it offers that band below the empty list.
		if (hotels.isEmpty() && (r.getMore() < 1 || r.getMore() > 4)) {
			showNoResult(r.getSuggestions());
			return;
		}
		QueryHotelListResultActivity.setDetailTracked(a, true);
		QueryHotelListResultActivity.getNoHotelLayout(a).setVisibility(View.GONE);
		QueryHotelListResultActivity.getNoListScroll(a).setVisibility(View.GONE);
		QueryHotelListResultActivity.getAlertDeleteLayout(a).setVisibility(View.VISIBLE);
		QueryHotelListResultActivity.getLeftButton(a).setVisibility(View.VISIBLE);
		QueryHotelListResultActivity.getBottomLayout(a).setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		adapter.setData(added, r.isLoadMore(), QueryHotelListResultActivity.getFilter(a));
		if (!r.isLoadMore()) {
			listView.setAdapter(adapter);
		}

		// The footer offers the next distance band, or else the next page.
		View moreView = QueryHotelListResultActivity.getMoreView(a);
		if (r.getMore() >= 1 && r.getMore() <= 4) {
			a.setMoreCount(r.getMore());
		} else if (r.hasMore()) {
			QueryHotelListResultActivity.getMoreButton(a).setText("查看更多酒店");
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(moreView);
			}
		} else if (listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(moreView);
		}
		if (r.hasMore()) {
			QueryHotelListResultActivity.startRefreshStatic(a);
		} else {
			QueryHotelListResultActivity.stopRefreshStatic(a);
		}
		QueryHotelListResultActivity.prefetchHotelImages(a, added);
		QueryHotelListResultActivity.updateOrderIconStatic(a);
	}

	private static boolean contains(ArrayList<Hotel> hotels, Hotel hotel) {
		for (Hotel h : hotels) {
			if (h.name != null && h.name.equals(hotel.name)) {
				return true;
			}
		}
		return false;
	}

	private void showNoResult(ArrayList<Hotel> suggestions) {
		QueryHotelListResultActivity.setDetailTracked(a, false);
		QueryHotelListResultActivity.stopRefreshStatic(a);
		QueryHotelListResultActivity.showNoResultStatic(a);
		QueryHotelListResultActivity.getAlertDeleteLayout(a).setVisibility(View.GONE);
		ListView noHotelList = QueryHotelListResultActivity.getNoHotelListView(a);
		HotelListAdapter adapter = QueryHotelListResultActivity.getHotelAdapter(a);
		adapter.setData(suggestions, false, QueryHotelListResultActivity.getFilter(a));
		if (suggestions.isEmpty()) {
			QueryHotelListResultActivity.getDefaultText(a).setVisibility(View.GONE);
			noHotelList.setVisibility(View.GONE);
			QueryHotelListResultActivity.getMessageAlertLayout(a).setVisibility(View.VISIBLE);
		} else {
			QueryHotelListResultActivity.getDefaultText(a).setVisibility(View.VISIBLE);
			noHotelList.setVisibility(View.VISIBLE);
			noHotelList.setAdapter(adapter);
			QueryHotelListResultActivity.prefetchHotelImages(a, suggestions);
		}
	}

	@Override
	public void onError(String message) {
		QueryHotelListResultActivity.hideLoadingStatic(a);
		QueryHotelListResultActivity.getPullListView(a).onRefreshComplete();
		ToastUtil.show(a, a.getString(com.quavitia.dalritec.hotel.R.string.error_network_state));
		if (QueryHotelListResultActivity.getHotelAdapter(a).getCount() == 0) {
			showNoResult(new ArrayList<Hotel>());
		}
	}
}
