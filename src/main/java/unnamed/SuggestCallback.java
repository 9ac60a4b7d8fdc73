/*
 * Redraws the result screen's search list from the suggestion list that SuggestRequest.parse
 * builds. The shared adapter is cleared first. Then either the alert shows, or the keywords fill
 * the adapter, which is set on the list before the page mode switches to 1.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

import java.util.List;

/**
 * Answer of the result list's SuggestRequest: the suggested keywords replace the history in the
 * search list (page mode 1); with none, the list's alert shows instead.
 */
public class SuggestCallback implements CommentCallback {

	private final QueryHotelListResultActivity activity;

	public SuggestCallback(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		@SuppressWarnings("unchecked")
		List<String> keywords = (List<String>) result;
		KeywordAdapter adapter = QueryHotelListResultActivity.getListAdapter(activity);
		// Clearing comes before the emptiness check, so an empty answer also removes the old
		// entries.
		adapter.clear();
		if (keywords.isEmpty()) {
			QueryHotelListResultActivity.getAlertMessage(activity).setVisibility(View.VISIBLE);
			return;
		}
		QueryHotelListResultActivity.getAlertMessage(activity).setVisibility(View.GONE);
		adapter.setKeywords(keywords);
		QueryHotelListResultActivity.getSearchSuggestList(activity).setAdapter(adapter);
		QueryHotelListResultActivity.setPageMode(activity, 1);
	}

	@Override
	public void onError(String message) {
		QueryHotelListResultActivity.getAlertMessage(activity).setVisibility(View.VISIBLE);
	}
}
