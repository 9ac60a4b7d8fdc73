/*
 * Fills ChoiceAdapter's three hooks with NewLandmark's title and selected flag. The check state is
 * therefore stored on the items themselves, not in the adapter.
 */
package unnamed;

import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

import java.util.List;

/**
 * Rows of a one-level option list (price ranges, star grades, facilities): title and a check mark.
 */
public class PriceAdapter extends ChoiceAdapter<NewLandmark> {

	public PriceAdapter(TheApplication app) {
		super(app);
	}

	/** Shows the rows, checking the one titled like the current choice. */
	public void setData(List<NewLandmark> list, String chosenTitle) {
		setChoices(list, chosenTitle);
	}

	@Override
	String titleOf(NewLandmark item) {
		return item.getTitle();
	}

	@Override
	boolean isChosen(NewLandmark item) {
		return item.isSelected();
	}

	@Override
	void setChosen(NewLandmark item, boolean chosen) {
		item.setSelected(chosen);
	}
}
