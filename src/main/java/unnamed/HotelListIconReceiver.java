/*
 * Listens for a broadcast whose "flag" extra equals "hotel_icon_flag" and then asks the result
 * screen's hotel adapter to redraw, so rows pick up the new icon; any other flag, or no flag, is
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/** A hotel icon has been downloaded: the hotel list redraws its rows to show it. */
public class HotelListIconReceiver extends BroadcastReceiver {

	private final QueryHotelListResultActivity activity;

	public HotelListIconReceiver(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("hotel_icon_flag".equals(intent.getStringExtra("flag"))) {
			QueryHotelListResultActivity.getHotelAdapter(activity).notifyDataSetChanged();
		}
	}
}
