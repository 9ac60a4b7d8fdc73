/*
 * Listens to the fade-out of the keyword screen's search box and list when search mode ends, the
 * reverse of SearchEnterEndListener.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.ChooseKeywordActivity;

/**
 * Leaving search mode: once the search box and the keyword list have faded out, they are hidden.
 */
public class SearchExitEndListener implements Animation.AnimationListener {

	private final ChooseKeywordActivity activity;

	public SearchExitEndListener(ChooseKeywordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// They are hidden only at the end so the fade plays in full. INVISIBLE keeps their space
		// for the next fade-in.
		ChooseKeywordActivity.getSuggestLayout(activity).setVisibility(View.INVISIBLE);
		ChooseKeywordActivity.getKeyList(activity).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
