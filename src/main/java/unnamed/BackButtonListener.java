/*
 * Closes the city picker when clicked and hands back no city, so the caller gets whatever result
 * the screen set earlier, by default a cancel.
 */
package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.searchcity.SearchCityActivity;

/**
 * The city picker's return button: leaves without a city.
 */
public class BackButtonListener implements View.OnClickListener {

	private final SearchCityActivity activity;

	public BackButtonListener(SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
