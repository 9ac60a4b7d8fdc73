package unnamed;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Once search mode is in, the search list shows the keyword history. */
public class SearchEnterRunnable implements Runnable {

	private final QueryHotelListResultActivity a;

	public SearchEnterRunnable(QueryHotelListResultActivity a) {
		this.a = a;
	}

	@Override
	public void run() {
		QueryHotelListResultActivity.refreshKeywordListStatic(a);
	}
}
