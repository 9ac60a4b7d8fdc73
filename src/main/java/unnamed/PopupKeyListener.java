/*
 * Listens for keys on the share popup's view: Back closes the popup through
 * MoreMessageActivity.hideSharePopup.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.quavitia.dalritec.hotel.MoreMessageActivity;

/**
 * Back in the share popup closes it (and undims the page).
 */
public class PopupKeyListener implements View.OnKeyListener {

	private final MoreMessageActivity activity;

	public PopupKeyListener(MoreMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MoreMessageActivity.hideSharePopup(activity);
			// Returning true consumes Back, so the activity underneath does not also close. Other
			// keys return false and pass on.
			return true;
		}
		return false;
	}
}
