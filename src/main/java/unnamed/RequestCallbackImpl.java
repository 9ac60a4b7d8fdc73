/*
 * Reacts to the answer of SubmitRequest using only QueryHotelActivity's searching flag and request
 * type.
 */
package unnamed;

import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * Answer of the home screen's {@link SubmitRequest}: the city's lists are in
 * {@link LastCityStore}; when the user was waiting for them to pick a price (type 1) or a keyword
 * (type 2), that chooser opens.
 */
public class RequestCallbackImpl implements CommentCallback {

	private final QueryHotelActivity activity;

	public RequestCallbackImpl(QueryHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		// The result object is never read; only the flag and the type decide what happens.
		int type = QueryHotelActivity.getRequestType(activity);
		if (QueryHotelActivity.isSearching(activity) && (type == 1 || type == 2)) {
			// The flag is cleared before openFilter, so a later answer cannot open the chooser
			// again. When the user is not searching, or the type is not 1 or 2, nothing happens
			// and the flag stays as it was.
			QueryHotelActivity.setSearching(activity, false);
			activity.openFilter();
		}
	}

	@Override
	public void onError(String message) {
		// only a search the user is waiting for reports its failure
		if (QueryHotelActivity.isSearching(activity)) {
			QueryHotelActivity.setSearching(activity, false);
			// The toast shows the error text the request reported.
			ToastUtil.show(activity, message);
		}
	}
}
