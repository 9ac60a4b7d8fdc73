/*
 * Hides the city picker's position hint, but only if the list is idle when this runs.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.quavitia.dalritec.hotel.searchcity.SearchCityActivity;

/**
 * Hides the city picker's section hint once the list has stopped scrolling.
 */
public class ScrollIdleRunnable implements Runnable {

	private final SearchCityActivity activity;

	public ScrollIdleRunnable(SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The state is read at run time, so if scrolling resumed before this ran, the hint stays
		// visible. INVISIBLE keeps its layout space.
		if (SearchCityActivity.getScrollState(activity) == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			SearchCityActivity.getPositionText(activity).setVisibility(View.INVISIBLE);
		}
	}
}
