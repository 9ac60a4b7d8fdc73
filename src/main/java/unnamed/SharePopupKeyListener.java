/*
 * Key listener that closes the hotel details share popup on Back.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;

/**
 * Back closes the share popup.
 */
public class SharePopupKeyListener implements View.OnKeyListener {

	private final QueryHotelDetailsActivity activity;

	public SharePopupKeyListener(QueryHotelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Both the press and the release of Back arrive here, and each one dismisses the popup.
		// Other keys return false and pass on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			QueryHotelDetailsActivity.dismissSharePopupOf(activity);
			return true;
		}
		return false;
	}
}
