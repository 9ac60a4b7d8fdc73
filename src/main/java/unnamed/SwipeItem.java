/*
 * A mutable holder that SwipeAdapterWrapper creates and renumbers. The swipe animations write its
 * offset and status as they run, and the list reads both when drawing the row.
 */
package unnamed;

/**
 * Swipe state of the row at one adapter position: its status and its horizontal offset as a
 * fraction of the list width (0.5 = shifted half the width to the right, -1 = fully out left).
 * The list finds it on the row view as {@code child.getTag(list.getId())}.
 */
public class SwipeItem {

	private int position;
	private SwipeItemStatus status = SwipeItemStatus.Normal;
	private float offset;

	public SwipeItem(int position) {
		this.position = position;
	}

	/** Sets the status. */
	public void setStatus(SwipeItemStatus status) {
		this.status = status;
	}

	/** Sets the offset, a fraction of the list width. */
	public void setOffset(float offset) {
		this.offset = offset;
	}

	/** Moves the item to another adapter position (a row above it was removed). */
	void setPosition(int position) {
		this.position = position;
	}

	/** The adapter position. */
	public int getPosition() {
		return position;
	}

	/** The status. */
	public SwipeItemStatus getStatus() {
		return status;
	}

	/** The offset, a fraction of the list width. */
	public float getOffset() {
		return offset;
	}
}
