/*
 * Result handler for the filter screen's count request. After hiding the loading view it stores
 * the total as the filter state, then picks a chooser by the selected type. Each branch passes the
 * matching hotels' options through a setter on the activity, whose return value goes into the
 * intent, and starts the chooser for a result under its own request code.
 */
package unnamed;

import android.content.Intent;

import com.quavitia.dalritec.hotel.ChoooseHotelBrandActivity;
import com.quavitia.dalritec.hotel.ChooseNewLandmarkActivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.SiftListAndAroundActivty;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answer of the custom filter screen's match count (a {@link HotelListRequest} for the filter
 * without the option being changed). The number of matches becomes the screen's filter state:
 * with none, the screen says so and will not hand the filter back. Otherwise the chooser of the
 * option (1 star, 2 brand, 3 facilities) opens with the options the matching hotels have, as
 * filter_data (the brand groups through {@link LastCityStore#setFilterLandmarkGroups}).
 */
public class HotelListCallback implements CommentCallback {

	private final SiftListAndAroundActivty activity;

	public HotelListCallback(SiftListAndAroundActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		HotelListResult matches = (HotelListResult) result;
		SiftListAndAroundActivty.hideLoading(activity);
		// Stored before the zero check, so a zero count is recorded too.
		SiftListAndAroundActivty.setFilterState(activity, matches.getTotal());
		if (matches.getTotal() == 0) {
			ToastUtil.show(activity, activity.getString(R.string.e_no_match));
			return;
		}
		HotelFilter filter = SiftListAndAroundActivty.getFilter(activity);
		Intent intent;
		int requestCode;
		// Any other type returns without opening a screen, with the count already stored.
		switch (SiftListAndAroundActivty.getSelectedType(activity)) {
		case 1:
			ArrayList<NewLandmark> stars = SiftListAndAroundActivty.setStarList(activity, matches.getStars());
			intent = new Intent(activity, ChooseNewLandmarkActivity.class);
			intent.putExtra("flag_from", "grade");
			intent.putExtra(QueryHotelActivity.headTitleKey, "星级筛选");
			intent.putParcelableArrayListExtra(SiftListAndAroundActivty.filterDataKey, stars);
			// Request codes 800, 700 and 500 let the activity's result handler tell which chooser
			// answered.
			requestCode = 800;
			break;
		case 2:
			List<Map<String, List<NewLandmark>>> groups = SiftListAndAroundActivty.setLandmarkGroups(activity,
					matches.getBrandGroups());
			// The brand groups, a list of maps, are not put in the intent but are handed over
			// through LastCityStore.
			LastCityStore.setFilterLandmarkGroups(groups);
			intent = new Intent(activity, ChoooseHotelBrandActivity.class);
			intent.putExtra(QueryHotelActivity.headTitleKey, "品牌筛选");
			requestCode = 700;
			break;
		case 3:
			ArrayList<NewLandmark> facilities = SiftListAndAroundActivty.setFacilityList(activity, matches.getFacilities());
			intent = new Intent(activity, ChooseNewLandmarkActivity.class);
			intent.putExtra("flag_from", "facilities");
			intent.putExtra(QueryHotelActivity.headTitleKey, "酒店设施筛选");
			intent.putParcelableArrayListExtra(SiftListAndAroundActivty.filterDataKey, facilities);
			requestCode = 500;
			break;
		default:
			return;
		}
		// Extras shared by all three choosers: the mark that the data comes from filtering, and
		// the current filter.
		intent.putExtra(SiftListAndAroundActivty.isFilterDataKey, true);
		intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onError(String message) {
		// On failure the message is shown as given and the filter state is left unchanged.
		SiftListAndAroundActivty.hideLoading(activity);
		ToastUtil.show(activity, message);
	}
}
