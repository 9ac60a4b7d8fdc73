/*
 * Listens to the fade-in of the keyword screen's top bars when search mode ends, the reverse of
 * SearchEnterAnimListener.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.ChooseKeywordActivity;

/**
 * Leaving search mode: the title bar, the search bar and the filter rows show as their fade-in
 * starts.
 */
public class SearchExitAnimListener implements Animation.AnimationListener {

	private final ChooseKeywordActivity activity;

	public SearchExitAnimListener(ChooseKeywordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// They are shown at the start so the fade-in is visible. Since they were INVISIBLE, they
		// come back in their old place without a relayout.
		ChooseKeywordActivity.getHeadLayout(activity).setVisibility(View.VISIBLE);
		ChooseKeywordActivity.getCustomSelectLayout(activity).setVisibility(View.VISIBLE);
		ChooseKeywordActivity.getSearchLayout(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
