/*
 * One callback fired by the list, which takes no arguments and returns nothing.
 */
package unnamed;

/**
 * Told by a pull-to-refresh list when its last item scrolls into view.
 */
public interface OnLastItemVisibleListener {

	void onLastItemVisible();
}
