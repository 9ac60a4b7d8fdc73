/*
 * Listens to the fade-out of the keyword screen's top bars when search mode starts, and hides them
 * once it ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.ChooseKeywordActivity;

/**
 * Entering search mode: once the title bar, the search bar and the filter rows have faded out,
 * they are hidden (kept in place, so they can fade back in).
 */
public class SearchEnterAnimListener implements Animation.AnimationListener {

	private final ChooseKeywordActivity activity;

	public SearchEnterAnimListener(ChooseKeywordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hiding waits for the end so that the fade plays in full. INVISIBLE rather than GONE
		// keeps their space, so the layout below does not jump and SearchExitAnimListener can fade
		// them back in place.
		ChooseKeywordActivity.getHeadLayout(activity).setVisibility(View.INVISIBLE);
		ChooseKeywordActivity.getCustomSelectLayout(activity).setVisibility(View.INVISIBLE);
		ChooseKeywordActivity.getSearchLayout(activity).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
