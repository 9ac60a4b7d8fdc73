/*
 * Hides the hotel list screen's search views once the exit animation ends, undoing
 * SearchEnterListListener.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Leaving search mode: the search box, the keyword list and its alert are hidden. */
public class SearchExitListListener implements Animation.AnimationListener {

	private final QueryHotelListResultActivity activity;

	public SearchExitListListener(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE frees their space for the content that SearchExitFadeListener brings back. The
		// alert message is hidden here as well, although SearchEnterListListener never shows it.
		QueryHotelListResultActivity.getSuggestLayout(activity).setVisibility(View.GONE);
		QueryHotelListResultActivity.getSearchSuggestList(activity).setVisibility(View.GONE);
		QueryHotelListResultActivity.getAlertMessage(activity).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
