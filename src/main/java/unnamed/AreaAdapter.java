/*
 * Shows AreaPosInfo places as chooser rows. ChoiceAdapter draws the rows and keeps the check
 * marks, and this class only says where an item keeps its title and its chosen flag, so checking a
 * row writes straight into the item's selected flag.
 */
package unnamed;

import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.AreaPosInfo;

import java.util.List;

/**
 * Rows of places of one kind (business circles, districts, scenic spots...), the chosen one checked.
 */
public class AreaAdapter extends ChoiceAdapter<AreaPosInfo> {

	public AreaAdapter(TheApplication app) {
		super(app);
	}

	/** Shows the rows, checking the one titled like the current choice. */
	public void setAreas(List<AreaPosInfo> list, String chosenTitle) {
		// The match is by exact title: a null title checks no row, and a null list shows an empty
		// one.
		setChoices(list, chosenTitle);
	}

	@Override
	String titleOf(AreaPosInfo item) {
		return item.getTitle();
	}

	@Override
	boolean isChosen(AreaPosInfo item) {
		return item.getSelected();
	}

	@Override
	void setChosen(AreaPosInfo item, boolean chosen) {
		item.setSelected(chosen);
	}
}
