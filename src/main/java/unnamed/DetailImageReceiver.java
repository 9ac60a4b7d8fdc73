/*
 * Registered by the detail screen for download broadcasts; only those flagged for the detail image
 * are handled, and the file is located from the path and name extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;

/**
 * Shows the hotel's first photo once its download is done.
 */
public class DetailImageReceiver extends BroadcastReceiver {

	private final QueryHotelDetailsActivity activity;

	public DetailImageReceiver(QueryHotelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("hotel_icon_flag_detail".equals(intent.getStringExtra("flag"))) {
			Bitmap bitmap = AppUtils.loadBitmap(intent.getStringExtra("path") + "/" + intent.getStringExtra("name"));
			// A file that can't be decoded leaves the current background in place.
			if (bitmap != null) {
				activity.findViewById(R.id.hotel_imageview).setBackgroundDrawable(
						new BitmapDrawable(activity.getResources(), bitmap));
			}
		}
	}
}
