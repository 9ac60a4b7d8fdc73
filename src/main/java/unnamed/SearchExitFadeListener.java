/*
 * Brings back the hotel list screen's main content when search mode ends, undoing
 * SearchEnterFadeListener.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Leaving search mode: the dates, the sort bar and the hotel list show again. */
public class SearchExitFadeListener implements Animation.AnimationListener {

	private final QueryHotelListResultActivity activity;

	public SearchExitFadeListener(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// They are set to VISIBLE only when the animation ends, so they stay GONE while it runs.
		// All three come back together.
		QueryHotelListResultActivity.getChangeCalendarLayout(activity).setVisibility(View.VISIBLE);
		QueryHotelListResultActivity.getBottomLayout(activity).setVisibility(View.VISIBLE);
		QueryHotelListResultActivity.getPullListView(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
