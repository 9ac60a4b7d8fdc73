/*
 * Click handler that finishes the hotel photo activity whichever view it is attached to; the view
 * argument is ignored.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.activity.result.HotelImageListActivity;

/**
 * A tap beside the photo or on the return image closes the photos.
 */
public class GalleryClickListener implements View.OnClickListener {

	private final HotelImageListActivity activity;

	public GalleryClickListener(HotelImageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
