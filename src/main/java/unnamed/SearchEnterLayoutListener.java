/*
 * Listens to the slide-up of the hotel list screen's keyword bar when search mode starts, and
 * removes the bar once it ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Entering search mode: the keyword bar under the title, slid up, is hidden. */
public class SearchEnterLayoutListener implements Animation.AnimationListener {

	private final QueryHotelListResultActivity activity;

	public SearchEnterLayoutListener(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Set to GONE only at the end so the slide can be seen. SearchExitIncludeListener shows
		// the bar again.
		QueryHotelListResultActivity.getLayoutInclude1(activity).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
