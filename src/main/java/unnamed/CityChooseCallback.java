/*
 * Dialog button listener that opens the city search through the query screen; the dialog and the
 * button number are not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavitia.dalritec.hotel.QueryHotelActivity;

/**
 * "选择城市" of the question shown when no city is set: opens the city picker.
 */
public class CityChooseCallback implements DialogInterface.OnClickListener {

	private final QueryHotelActivity activity;

	public CityChooseCallback(QueryHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		QueryHotelActivity.startCitySearchFor(activity);
	}
}
