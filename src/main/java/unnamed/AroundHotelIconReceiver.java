/*
 * Receives broadcasts and redraws the nearby-hotels list, so that rows whose icon has arrived
 * since show it; only broadcasts whose "flag" extra is "hotel_icon_flag" do anything.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavitia.dalritec.hotel.AroundHotelActivity;

/** A hotel icon has been downloaded: the nearby list redraws its rows to show it. */
public class AroundHotelIconReceiver extends BroadcastReceiver {

	private final AroundHotelActivity activity;

	public AroundHotelIconReceiver(AroundHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the literal keeps a broadcast without the extra, where getStringExtra
		// gives null, from throwing.
		if ("hotel_icon_flag".equals(intent.getStringExtra("flag"))) {
			AroundHotelActivity.getHotelAdapter(activity).notifyDataSetChanged();
		}
	}
}
