/*
 * Holds one view so the close can be posted and run later; it scrolls only sideways, keeping y at
 * 0.
 */
package unnamed;

import com.quavitia.dalritec.hotel.activity.tab.SildingContentView;

/**
 * Slides a {@link SildingContentView} right by the content width, i.e. to its right end (the
 * scroll is clamped there), where the content fills the view and the menu is closed.
 */
public class CloseRunnable implements Runnable {

	private final SildingContentView view;

	public CloseRunnable(SildingContentView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// The width is read when this runs, not when it is posted.
		view.smoothScrollTo(SildingContentView.getContentWidth(view), 0);
	}
}
