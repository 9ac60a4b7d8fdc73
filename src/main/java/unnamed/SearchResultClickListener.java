/*
 * Item click listener for the city picker's match list; it ends the picker and returns the chosen
 * city's name.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavitia.dalritec.hotel.searchcity.SearchCityActivity;

/**
 * A tap on a matched city returns it to the caller (result 10001).
 */
public class SearchResultClickListener implements AdapterView.OnItemClickListener {

	private final SearchCityActivity activity;

	public SearchResultClickListener(SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes getFilteredCities, which must hold the same cities in the same
		// order as the list on screen, or a different city is returned.
		CityItem city = (CityItem) SearchCityActivity.getFilteredCities(activity).get(position);
		Intent intent = new Intent();
		intent.putExtra(SearchCityActivity.citySelectedKey, city.getName());
		activity.setResult(10001, intent);
		activity.finish();
	}
}
