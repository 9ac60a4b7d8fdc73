/*
 * Builds its four choices once in the constructor and hands them to ChoiceAdapter; the three hooks
 * let ChoiceAdapter read each item's title and read or set its tick.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The distances of the nearby list's popup, the one ticked marked. Radii match the zoom the
 * screen selects by: 1-2 → 2 km, 3-4 → 4 km, 5-6 → 6 km, 7 and more → 10 km.
 */
public class DistanceListAdapter extends ChoiceAdapter<DistanceItem> {

	private final List<DistanceItem> items = new ArrayList<DistanceItem>();

	public DistanceListAdapter(Context context) {
		super(context);
		items.add(new DistanceItem("2公里内", "2"));
		items.add(new DistanceItem("4公里内", "4"));
		items.add(new DistanceItem("6公里内", "6"));
		items.add(new DistanceItem("10公里内", "10"));
		// The items are built unticked; getItems returns this same list, so changes made through
		// it reach the adapter.
		setChoices(items, null);
	}

	public List<DistanceItem> getItems() {
		return items;
	}

	@Override
	String titleOf(DistanceItem item) {
		return item.getTitle();
	}

	@Override
	boolean isChosen(DistanceItem item) {
		return item.isChecked();
	}

	@Override
	void setChosen(DistanceItem item, boolean chosen) {
		item.setChecked(chosen);
	}
}
