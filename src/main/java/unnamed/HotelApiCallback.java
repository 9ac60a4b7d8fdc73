/*
 * Result handler for the hotel list screen that reaches the screen's views and state only through
 * the activity's static accessors. onSuccess ends the loading and pull-refresh state, stores a
 * PageLoader for the next request, and merges the new hotels into the activity's list, skipping
 * names already there. An empty merged list with no band value 1..4 goes to showNoResult;
 * otherwise the list, footer and refresh mode are set up. onError reuses showNoResult with no
 * suggestions when nothing is shown yet.
 */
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

	private final QueryHotelListResultActivity activity;

	public HotelApiCallback(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		QueryHotelListResultActivity.hideLoadingStatic(activity);
		QueryHotelListResultActivity.getPullListView(activity).onRefreshComplete();
		HotelListResult r = (HotelListResult) result;
		// The page, sort type and more flag of this answer are kept in a PageLoader for the next
		// request.
		QueryHotelListResultActivity.setPageLoader(activity, new PageLoader(r.getPage(), r.getSortType(), r.hasMore()));
		// Force reload is on exactly when the answer carries a non-empty sort type.
		QueryHotelListResultActivity.setForceReload(activity, !AppUtils.isEmpty(r.getSortType()));
		HotelListAdapter adapter = QueryHotelListResultActivity.getHotelAdapter(activity);
		ListView listView = QueryHotelListResultActivity.getHotelListView(activity);
		ArrayList<Hotel> hotels = QueryHotelListResultActivity.getHotels(activity);
		// A fresh answer, or a load-more with no stored list, starts from an empty list, so the
		// earlier hotels are dropped.
		if (!r.isLoadMore() || hotels == null) {
			hotels = new ArrayList<Hotel>();
		}
		// A load-more of the next distance band may repeat hotels of the band before (they overlap).
		ArrayList<Hotel> added = new ArrayList<Hotel>();
		// Example: shown [A, B] and an answer of [B, C] give added [C] and hotels [A, B, C]; only
		// added reaches the adapter, so rows already shown are not drawn twice.
		for (Hotel hotel : r.getHotels()) {
			if (!contains(hotels, hotel)) {
				added.add(hotel);
			}
		}
		hotels.addAll(added);
		QueryHotelListResultActivity.setHotels(activity, hotels);

		// An empty distance band with a band beyond it offers that band below the empty list.
		if (hotels.isEmpty() && (r.getMore() < 1 || r.getMore() > 4)) {
			// Example: with an empty list, more = 2 skips this branch and later calls
			// setMoreCount(2), while more = 0 or 5 lands here.
			showNoResult(r.getSuggestions());
			return;
		}
		// From here on the normal list is shown and every no-result view is hidden.
		QueryHotelListResultActivity.setDetailTracked(activity, true);
		QueryHotelListResultActivity.getNoHotelLayout(activity).setVisibility(View.GONE);
		QueryHotelListResultActivity.getNoListScroll(activity).setVisibility(View.GONE);
		QueryHotelListResultActivity.getAlertDeleteLayout(activity).setVisibility(View.VISIBLE);
		QueryHotelListResultActivity.getLeftButton(activity).setVisibility(View.VISIBLE);
		QueryHotelListResultActivity.getBottomLayout(activity).setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		// A load-more appends only the new hotels; otherwise the adapter is reset to them and set
		// on the list again.
		adapter.setData(added, r.isLoadMore(), QueryHotelListResultActivity.getFilter(activity));
		if (!r.isLoadMore()) {
			listView.setAdapter(adapter);
		}

		// The footer offers the next distance band, or else the next page.
		View moreView = QueryHotelListResultActivity.getMoreView(activity);
		// More values 1..4 take precedence over hasMore: setMoreCount handles that case and this
		// branch leaves the footer as it is.
		if (r.getMore() >= 1 && r.getMore() <= 4) {
			activity.setMoreCount(r.getMore());
		} else if (r.hasMore()) {
			QueryHotelListResultActivity.getMoreButton(activity).setText("查看更多酒店");
			// The footer count check keeps the same footer from being added twice across pages.
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(moreView);
			}
		} else if (listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(moreView);
		}
		// Pull-up loading stays enabled only while the server reports more pages.
		if (r.hasMore()) {
			QueryHotelListResultActivity.startRefreshStatic(activity);
		} else {
			QueryHotelListResultActivity.stopRefreshStatic(activity);
		}
		QueryHotelListResultActivity.prefetchHotelImages(activity, added);
		QueryHotelListResultActivity.updateOrderIconStatic(activity);
	}

	/**
	 * Matches by name only; a hotel with a null name never counts as present, so it is always
	 * added.
	 */
	private static boolean contains(ArrayList<Hotel> hotels, Hotel hotel) {
		for (Hotel h : hotels) {
			if (h.name != null && h.name.equals(hotel.name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Switches the screen to the no-result state and fills the no-hotel list with suggestions,
	 * using the same adapter as the main list.
	 */
	private void showNoResult(ArrayList<Hotel> suggestions) {
		QueryHotelListResultActivity.setDetailTracked(activity, false);
		QueryHotelListResultActivity.stopRefreshStatic(activity);
		QueryHotelListResultActivity.showNoResultStatic(activity);
		QueryHotelListResultActivity.getAlertDeleteLayout(activity).setVisibility(View.GONE);
		ListView noHotelList = QueryHotelListResultActivity.getNoHotelListView(activity);
		HotelListAdapter adapter = QueryHotelListResultActivity.getHotelAdapter(activity);
		// The shared adapter is reset to the suggestions, replacing any hotels it held.
		adapter.setData(suggestions, false, QueryHotelListResultActivity.getFilter(activity));
		// With no suggestions, the caption and the list are both hidden and only the message
		// layout shows.
		if (suggestions.isEmpty()) {
			QueryHotelListResultActivity.getDefaultText(activity).setVisibility(View.GONE);
			noHotelList.setVisibility(View.GONE);
			QueryHotelListResultActivity.getMessageAlertLayout(activity).setVisibility(View.VISIBLE);
		} else {
			QueryHotelListResultActivity.getDefaultText(activity).setVisibility(View.VISIBLE);
			noHotelList.setVisibility(View.VISIBLE);
			noHotelList.setAdapter(adapter);
			QueryHotelListResultActivity.prefetchHotelImages(activity, suggestions);
		}
	}

	@Override
	public void onError(String message) {
		QueryHotelListResultActivity.hideLoadingStatic(activity);
		QueryHotelListResultActivity.getPullListView(activity).onRefreshComplete();
		ToastUtil.show(activity, activity.getString(com.quavitia.dalritec.hotel.R.string.error_network_state));
		// If hotels are already shown they stay and only the toast appears; an empty adapter gets
		// the empty no-result view.
		if (QueryHotelListResultActivity.getHotelAdapter(activity).getCount() == 0) {
			showNoResult(new ArrayList<Hotel>());
		}
	}
}
