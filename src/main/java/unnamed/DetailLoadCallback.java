/*
 * The detail request's answer is a HotelRecommendList; it and its detail are stored on the
 * activity before any view is filled, then the content is shown and the loading dialog hidden.
 */
package unnamed;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;
import com.quavitia.dalritec.hotel.bean.HotelDetail;

/**
 * Shows the loaded hotel detail: texts, rooms (or the no-booking view), service icons; a
 * failed load shows the no-hotel view.
 */
public class DetailLoadCallback implements CommentCallback {

	private final QueryHotelDetailsActivity activity;

	public DetailLoadCallback(QueryHotelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		HotelRecommendList recommend = (HotelRecommendList) result;
		HotelDetail detail = recommend.getHotelDetail();
		QueryHotelDetailsActivity.setHotelRecommend(activity, recommend);
		QueryHotelDetailsActivity.setHotelDetail(activity, detail);
		activity.showHotelDetail(detail);
		// Facilities are shown in both branches; only the room area swaps to the no-booking view
		// when the hotel has no rooms.
		if (detail.rooms.size() > 0) {
			activity.showRooms(detail.rooms);
		} else {
			QueryHotelDetailsActivity.showNoBookOf(activity);
		}
		activity.showFacilities(detail);
		QueryHotelDetailsActivity.showContentOf(activity);
		QueryHotelDetailsActivity.dismissLoadingOf(activity);
	}

	@Override
	public void onError(String message) {
		// The loading dialog is hidden on failure too.
		QueryHotelDetailsActivity.showNoRoomOf(activity);
		QueryHotelDetailsActivity.dismissLoadingOf(activity);
	}
}
