package unnamed;

import com.quavitia.dalritec.hotel.activity.tab.SildingContentView;

/**
 * Implemented by the host of a {@link SildingContentView} (set with setScrollListener) to learn
 * where the view has scrolled, e.g. to set its slidingEnabled once the menu is open or closed.
 */
public interface ScrollListener {

	/**
	 * Called on the UI thread each time the view's scrollX has changed. scrollX 0 means the menu
	 * (left part) is fully open; the view's largest scrollX (its child's width minus its own
	 * width) means the content is fully shown.
	 */
	void onScrollChanged(SildingContentView view, int scrollX);
}
