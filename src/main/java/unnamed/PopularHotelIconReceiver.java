/*
 * A broadcast whose "flag" extra equals "recommend_hotel_icon_flag" makes the activity's adapter
 * redraw. Its getView then picks up the downloaded picture.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavitia.dalritec.hotel.activity.result.HotelPopularAroundActivity;

/**
 * Redraws the nearby hotels when one of their icons has been downloaded.
 */
public class PopularHotelIconReceiver extends BroadcastReceiver {

	private final HotelPopularAroundActivity activity;

	public PopularHotelIconReceiver(HotelPopularAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other broadcasts and a missing flag extra are ignored. Calling equals on the literal
		// avoids a null check.
		if ("recommend_hotel_icon_flag".equals(intent.getStringExtra("flag"))) {
			HotelPopularAroundActivity.getAdapter(activity).notifyDataSetChanged();
		}
	}
}
