package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.quavitia.dalritec.hotel.searchcity.SearchCityActivity;

/**
 * Hides the city picker's section hint once the list has stopped scrolling.
 */
public class ScrollIdleRunnable implements Runnable {

	private final SearchCityActivity a;

	public ScrollIdleRunnable(SearchCityActivity a, Object unused) {
		this.a = a;
	}

	@Override
	public void run() {
		if (SearchCityActivity.getScrollState(a) == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			SearchCityActivity.getPositionText(a).setVisibility(View.INVISIBLE);
		}
	}
}
