/*
 * Dragged rows return to Normal through SwipeBackAnimation.
 */
package unnamed;

/**
 * State of one row of a SwipeDeleteListView: at rest, being dragged (drawn shifted and faded),
 * animating out after the drag went past half the width, or removed.
 */
public enum SwipeItemStatus {
	Normal, Dragged, DeletionConfirmed, Deleted
}
