/*
 * Shows the hotel list screen's title bar when its animation ends as search mode closes.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Leaving search mode: the title bar shows again. */
public class SearchExitLayoutListener implements Animation.AnimationListener {

	private final QueryHotelListResultActivity activity;

	public SearchExitLayoutListener(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only VISIBLE is set, and only at the end, so the bar keeps its earlier state while the
		// animation runs.
		QueryHotelListResultActivity.getHeadLayout(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
