/*
 * Plain holder; title and value are fixed at construction, while checked starts false and is
 * changed by DistanceListAdapter through setChosen.
 */
package unnamed;

/** A distance of the nearby list's popup: its label, the radius in km, and whether it is ticked. */
public class DistanceItem {

	private final String title;
	private final String value;
	private boolean checked;

	public DistanceItem(String title, String value) {
		this.title = title;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
