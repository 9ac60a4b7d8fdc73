package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavitia.dalritec.hotel.searchcity.SearchCityActivity;

/**
 * A tap on a matched city returns it to the caller (result 10001).
 */
public class SearchResultClickListener implements AdapterView.OnItemClickListener {

	private final SearchCityActivity a;

	public SearchResultClickListener(SearchCityActivity a) {
		this.a = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityItem city = (CityItem) SearchCityActivity.getFilteredCities(a).get(position);
		Intent intent = new Intent();
		intent.putExtra(SearchCityActivity.citySelectedKey, city.getName());
		a.setResult(10001, intent);
		a.finish();
	}
}
