/*
 * Broadcast receiver bound to the favourites screen that refreshes the screen's adapter, so each
 * row's getView tries its icon again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavitia.dalritec.hotel.MyFavoriteHotelActivity;

/**
 * When a favourite's icon has been downloaded, redraws the favourites so the icon shows.
 */
public class FavoriteReceiver extends BroadcastReceiver {

	private final MyFavoriteHotelActivity activity;

	public FavoriteReceiver(MyFavoriteHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with another flag extra, or with none, fail this equals check and are
		// ignored.
		if ("favorite_hotel_icon_flag".equals(intent.getStringExtra("flag"))) {
			MyFavoriteHotelActivity.getAdapter(activity).notifyDataSetChanged();
		}
	}
}
