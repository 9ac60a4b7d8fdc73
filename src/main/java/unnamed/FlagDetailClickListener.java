/*
 * Click handler for the map bubble's detail button. The hotel comes from the clicked view's tag,
 * and the activity and filter come from the overlay's static accessors, so the detail page
 * receives both as extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.ditu.MyMapFlagOverlay;

/** The detail button of a hotel's bubble on the map: opens that hotel's detail page. */
public class FlagDetailClickListener implements View.OnClickListener {

	private final MyMapFlagOverlay overlay;

	public FlagDetailClickListener(MyMapFlagOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold the Hotel set by whoever built the bubble; with no tag the tap does
		// nothing.
		Hotel hotel = (Hotel) v.getTag();
		if (hotel == null) {
			return;
		}
		Activity activity = MyMapFlagOverlay.getActivity(overlay);
		Intent intent = new Intent(activity, QueryHotelDetailsActivity.class);
		intent.putExtra(QueryHotelListResultActivity.hotelItemExtra, hotel);
		// The overlay's filter goes under the home screen's filter key, next to the hotel under
		// the result list's item key.
		intent.putExtra(QueryHotelActivity.hotelFilterKey, MyMapFlagOverlay.getFilter(overlay));
		activity.startActivity(intent);
	}
}
