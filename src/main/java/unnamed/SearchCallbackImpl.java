/*
 * Receives the result of the city list refresh. On success it saves the lists through
 * PhoneNumberProvider; on failure it only logs a warning.
 */
package unnamed;

import android.util.Log;

import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * Answer of the city list refresh ({@link CityListRequest}): stores the server's cities and hot
 * cities for the city picker, with the time of the update.
 */
public class SearchCallbackImpl implements CommentCallback {

	/**
	 * The activity is neither kept nor used.
	 */
	public SearchCallbackImpl(QueryHotelActivity activity) {
	}

	@Override
	public void onSuccess(Object result) {
		// The result must be a CityListRequest.CityLists, or the cast fails. The update time is
		// taken when this callback runs.
		CityListRequest.CityLists lists = (CityListRequest.CityLists) result;
		PhoneNumberProvider.saveCityLists(lists.cities, lists.hot, System.currentTimeMillis());
	}

	@Override
	public void onError(String message) {
		// the stored list stays; the next start tries again
		Log.w(QueryHotelActivity.getTag(), "city list not refreshed: " + message);
	}
}
