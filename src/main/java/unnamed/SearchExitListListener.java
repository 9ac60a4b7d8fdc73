package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** Leaving search mode: the search box, the keyword list and its alert are hidden. */
public class SearchExitListListener implements Animation.AnimationListener {

	private final QueryHotelListResultActivity a;

	public SearchExitListListener(QueryHotelListResultActivity a) {
		this.a = a;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		QueryHotelListResultActivity.getSuggestLayout(a).setVisibility(View.GONE);
		QueryHotelListResultActivity.getSearchSuggestList(a).setVisibility(View.GONE);
		QueryHotelListResultActivity.getAlertMessage(a).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
