/*
 * Set on the slide-up animation; the bar is hidden at the end, not at the start, so the slide
 * stays visible, and GONE frees its space for the search UI.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Entering search mode: the title bar, slid up, is hidden. */
public class EnterAnimationEndListener implements Animation.AnimationListener {

	private final QueryHotelListResultActivity activity;

	public EnterAnimationEndListener(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		QueryHotelListResultActivity.getHeadLayout(activity).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
