/*
 * Click handler holding an overlay and an optional action.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.bean.ditu.OverLayPoi;

/** The button of the hotel's flag on the address map: hides the flag and runs the screen's action. */
public class GoInfoClickListener implements View.OnClickListener {

	private final OverLayPoi overlay;
	private final Runnable action;

	public GoInfoClickListener(OverLayPoi overlay, Runnable action) {
		this.overlay = overlay;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		// The flag is hidden first, even when no action was given.
		overlay.hideFlag();
		// A null action is allowed; then the tap only hides the flag.
		if (action != null) {
			action.run();
		}
	}
}
