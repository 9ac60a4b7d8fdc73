/*
 * Stores the touched view in the activity before passing the event to the shared gesture detector,
 * so a fling handled inside onTouchEvent already sees that view. The detector's return value
 * decides whether the touch is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quavitia.dalritec.hotel.BaseActivity;

/**
 * Touch listener the screens put on their lists and scroll views: it remembers the touched view
 * as the activity's rootView (read by onFling2) and feeds the event to the activity's gesture
 * detector.
 */
public class TouchListener implements View.OnTouchListener {

	private final BaseActivity activity;

	public TouchListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.rootView = v;
		return BaseActivity.getGestureDetector(activity).onTouchEvent(event);
	}
}
