/*
 * Returning true marks each touch as handled, so the rating bar never receives it and the user
 * can't change its value.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quavitia.dalritec.hotel.activity.result.HotelCommentActivity;

/**
 * Keeps the rating bar display-only: it takes every touch.
 */
public class CommentTouchListener implements View.OnTouchListener {

	public CommentTouchListener(HotelCommentActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
