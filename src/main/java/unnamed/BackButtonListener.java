package unnamed;

import android.view.View;

import com.quavitia.dalritec.hotel.searchcity.SearchCityActivity;

/**
 * The city picker's return button: leaves without a city.
 */
public class BackButtonListener implements View.OnClickListener {

	private final SearchCityActivity a;

	public BackButtonListener(SearchCityActivity a) {
		this.a = a;
	}

	@Override
	public void onClick(View v) {
		a.finish();
	}
}
