/*
 * Detects a sideways swipe on one hotel row. On touch-down it saves the position and the row under
 * the finger on the activity. On lift, it calls the adapter's slideItem when the finger is over
 * that same row and has moved more than 50 pixels across.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/**
 * Records where a touch on the hotel list went down and up; a sideways move of more than 50
 * pixels along one row turns that row. The touch is left to the list.
 */
public class ListTouchListener implements View.OnTouchListener {

	private final QueryHotelListResultActivity activity;

	public ListTouchListener(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ListView list = QueryHotelListResultActivity.getHotelListView(activity);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			QueryHotelListResultActivity.setDownX(activity, event.getX());
			QueryHotelListResultActivity.setDownY(activity, event.getY());
			QueryHotelListResultActivity.setLastPosition(activity,
					list.pointToPosition((int) event.getX(), (int) event.getY()));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			QueryHotelListResultActivity.setUpX(activity, event.getX());
			QueryHotelListResultActivity.setUpY(activity, event.getY());
			int position = list.pointToPosition((int) event.getX(), (int) event.getY());
			// Only the horizontal distance counts; the saved Y values play no part. For example,
			// down at x=100 and up at x=160 on the same row gives 60 and slides the row, while up
			// at x=140 gives 40 and does not.
			if (position == QueryHotelListResultActivity.getLastPosition(activity)
					&& Math.abs(QueryHotelListResultActivity.getUpX(activity) - QueryHotelListResultActivity.getDownX(activity)) > 50) {
				QueryHotelListResultActivity.getHotelAdapter(activity).slideItem(position);
			}
		}
		// Returning false lets the ListView still scroll and handle clicks for the same events.
		return false;
	}
}
