/*
 * Reacts only to broadcasts whose "flag" extra equals "hotel_icon_flag_image_large". It then asks
 * the photo screen's gallery adapter to redraw so downloaded images appear; other flags and a
 * missing extra are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavitia.dalritec.hotel.activity.result.HotelImageListActivity;

/**
 * Redraws the photos when one of them has been downloaded.
 */
public class ImageDownloadReceiver extends BroadcastReceiver {

	private final HotelImageListActivity activity;

	public ImageDownloadReceiver(HotelImageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("hotel_icon_flag_image_large".equals(intent.getStringExtra("flag"))) {
			HotelImageListActivity.getGalleryAdapter(activity).notifyDataSetChanged();
		}
	}
}
