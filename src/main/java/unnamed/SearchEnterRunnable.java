/*
 * Posted work that refreshes the hotel list screen's keyword list through
 * refreshKeywordListStatic; it holds no state of its own.
 */
package unnamed;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Once search mode is in, the search list shows the keyword history. */
public class SearchEnterRunnable implements Runnable {

	private final QueryHotelListResultActivity activity;

	public SearchEnterRunnable(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		QueryHotelListResultActivity.refreshKeywordListStatic(activity);
	}
}
