/*
 * Listens to the fade-in of the hotel list screen's search box and suggestion list, and keeps them
 * visible once it ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Entering search mode: the search box and the keyword list, faded in, stay shown. */
public class SearchEnterListListener implements Animation.AnimationListener {

	private final QueryHotelListResultActivity activity;

	public SearchEnterListListener(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// An Animation does not change a view's visibility, so setting VISIBLE at the end is what
		// keeps them shown after the fade. SearchExitListListener hides them again.
		QueryHotelListResultActivity.getSuggestLayout(activity).setVisibility(View.VISIBLE);
		QueryHotelListResultActivity.getSearchSuggestList(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
