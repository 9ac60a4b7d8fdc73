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

	private final QueryHotelListResultActivity a;

	public ListTouchListener(QueryHotelListResultActivity a) {
		this.a = a;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ListView list = QueryHotelListResultActivity.getHotelListView(a);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			QueryHotelListResultActivity.setDownX(a, event.getX());
			QueryHotelListResultActivity.setDownY(a, event.getY());
			QueryHotelListResultActivity.setLastPosition(a,
					list.pointToPosition((int) event.getX(), (int) event.getY()));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			QueryHotelListResultActivity.setUpX(a, event.getX());
			QueryHotelListResultActivity.setUpY(a, event.getY());
			int position = list.pointToPosition((int) event.getX(), (int) event.getY());
			if (position == QueryHotelListResultActivity.getLastPosition(a)
					&& Math.abs(QueryHotelListResultActivity.getUpX(a) - QueryHotelListResultActivity.getDownX(a)) > 50) {
				QueryHotelListResultActivity.getHotelAdapter(a).slideItem(position);
			}
		}
		return false;
	}
}
