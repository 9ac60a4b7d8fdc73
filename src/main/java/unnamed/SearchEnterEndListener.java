/*
 * Listens to the fade-in of the keyword screen's search box and keyword list when search mode
 * starts, then brings up the keyboard.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.ChooseKeywordActivity;

/**
 * Entering search mode: the search box and the keyword list show as their fade-in starts; once
 * shown, the box takes the keyboard.
 */
public class SearchEnterEndListener implements Animation.AnimationListener {

	private final ChooseKeywordActivity activity;

	public SearchEnterEndListener(ChooseKeywordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// They are made visible at the start, not the end, so the fade-in is seen from its first
		// frame.
		ChooseKeywordActivity.getSuggestLayout(activity).setVisibility(View.VISIBLE);
		ChooseKeywordActivity.getKeyList(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The keyboard is asked for only after the animation, when the box is fully shown.
		AppUtils.showKeyboard(activity, ChooseKeywordActivity.getSearchEdit(activity));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
