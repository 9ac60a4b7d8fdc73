/*
 * Text watcher on the picker's search box. Only afterTextChanged acts, once after every edit:
 * blank or whitespace-only text hides the search results, and any other text goes, untrimmed, to
 * the screen's filter.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavitia.dalritec.hotel.searchcity.SearchCityActivity;

/**
 * Filters the city picker as the user types; an empty box brings the full list back.
 */
public class CitySearchTextWatcher implements TextWatcher {

	private final SearchCityActivity activity;

	public CitySearchTextWatcher(SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming makes "  " count as empty.
		if (s.toString().trim().length() == 0) {
			SearchCityActivity.hideSearchResults(activity);
		} else {
			SearchCityActivity.filter(activity, s);
		}
	}
}
