/*
 * Runs on every dismissal of the share popup, so the undimming lives in one place whatever closed
 * the popup.
 */
package unnamed;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quavitia.dalritec.hotel.MoreMessageActivity;

/**
 * However the share popup closes (the share button again, a tap outside it, Back or a choice),
 * the page is undimmed.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

	private final MoreMessageActivity activity;

	public PopupDismissListener(MoreMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Alpha 1.0 is fully opaque. The change only takes effect once the attributes are set back
		// on the window.
		params.alpha = 1.0f;
		activity.getWindow().setAttributes(params);
	}
}
