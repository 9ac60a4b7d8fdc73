package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Leaving search mode: the dates, the sort bar and the hotel list show again. */
public class SearchExitFadeListener implements Animation.AnimationListener {

	private final QueryHotelListResultActivity a;

	public SearchExitFadeListener(QueryHotelListResultActivity a) {
		this.a = a;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		QueryHotelListResultActivity.getChangeCalendarLayout(a).setVisibility(View.VISIBLE);
		QueryHotelListResultActivity.getBottomLayout(a).setVisibility(View.VISIBLE);
		QueryHotelListResultActivity.getPullListView(a).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
