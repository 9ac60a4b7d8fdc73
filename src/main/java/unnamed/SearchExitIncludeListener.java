/*
 * Shows the hotel list screen's keyword bar again when its animation ends, undoing
 * SearchEnterLayoutListener.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Leaving search mode: the keyword bar under the title shows again. */
public class SearchExitIncludeListener implements Animation.AnimationListener {

	private final QueryHotelListResultActivity activity;

	public SearchExitIncludeListener(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility changes only at the end; until then the bar stays GONE and takes no space.
		QueryHotelListResultActivity.getLayoutInclude1(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
