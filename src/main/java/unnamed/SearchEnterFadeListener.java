/*
 * Listens to the fade-out of the hotel list screen's main content when search mode starts, and
 * removes that content once it ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Entering search mode: the dates, the sort bar and the hotel list, faded out, are hidden. */
public class SearchEnterFadeListener implements Animation.AnimationListener {

	private final QueryHotelListResultActivity activity;

	public SearchEnterFadeListener(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE, unlike the keyword screen's INVISIBLE, frees their space for the search views.
		// SearchExitFadeListener sets all three back to VISIBLE.
		QueryHotelListResultActivity.getChangeCalendarLayout(activity).setVisibility(View.GONE);
		QueryHotelListResultActivity.getBottomLayout(activity).setVisibility(View.GONE);
		QueryHotelListResultActivity.getPullListView(activity).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
