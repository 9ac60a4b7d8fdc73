package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.ChooseKeywordActivity;

/**
 * Entering search mode: the search box and the keyword list show as their fade-in starts; once
 * shown, the box takes the keyboard.
 */
public class SearchEnterEndListener implements Animation.AnimationListener {

	private final ChooseKeywordActivity a;

	public SearchEnterEndListener(ChooseKeywordActivity activity) {
		a = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		ChooseKeywordActivity.getSuggestLayout(a).setVisibility(View.VISIBLE);
		ChooseKeywordActivity.getKeyList(a).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		AppConfig2.showKeyboard(a, ChooseKeywordActivity.getSearchEdit(a));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
