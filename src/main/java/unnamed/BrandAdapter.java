/*
 * Shows the NewLandmark brands of one group, reusing PriceAdapter's rows and check marks through
 * setData; only the name of the method fitting brands is added here.
 */
package unnamed;

import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

import java.util.List;

/**
 * The brands of one brand group, the chosen one checked.
 */
public class BrandAdapter extends PriceAdapter {

	public BrandAdapter(TheApplication app) {
		super(app);
	}

	/** Shows the group's brands, checking the one titled like the current choice. */
	public void setItems(List<NewLandmark> list, String chosenTitle) {
		// Which row is checked depends on how PriceAdapter's setData matches the title.
		setData(list, chosenTitle);
	}
}
