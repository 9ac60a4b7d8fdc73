/*
 * When run, it scrolls the given view to x 0, y 0 with an animated scroll instead of a jump.
 */
package unnamed;

import com.quavitia.dalritec.hotel.activity.tab.SildingContentView;

/**
 * Slides a {@link SildingContentView} to its left end, where the menu is fully open.
 */
public class OpenRunnable implements Runnable {

	private final SildingContentView view;

	public OpenRunnable(SildingContentView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.smoothScrollTo(0, 0);
	}
}
