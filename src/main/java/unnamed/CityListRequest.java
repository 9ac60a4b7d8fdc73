/*
 * Requests "city/list" with no parameters and turns the answer into CityLists. Each city's pinyin
 * is upper-cased as the picker expects, and the hot names are matched against the parsed cities by
 * exact name, so the hot list holds the very same CityItem objects.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches the server's city list: data {"cities":[{"name","pinyin"}], "hot":["name"]}. The
 * result is a {@link CityLists}.
 */
public class CityListRequest extends ApiRequest {

	/** All cities and the hot ones (with their pinyin). */
	public static class CityLists {
		public final List<CityItem> cities = new ArrayList<CityItem>();
		public final List<CityItem> hot = new ArrayList<CityItem>();
	}

	@Override
	protected String path() {
		return "city/list";
	}

	@Override
	protected void params(Map<String, String> params) {
	}

	@Override
	protected Object parse(JSONObject data) throws JSONException {
		CityLists lists = new CityLists();
		// getJSONArray throws JSONException when a key is missing, so both arrays must be present
		// or the whole parse fails.
		JSONArray cities = data.getJSONArray("cities");
		JSONArray hot = data.getJSONArray("hot");
		for (int i = 0; i < cities.length(); i++) {
			JSONObject o = cities.getJSONObject(i);
			lists.cities.add(new CityItem(o.getString("name"), o.getString("pinyin").toUpperCase(), false));
		}
		// the hot cities in the server's order
		for (int j = 0; j < hot.length(); j++) {
			for (CityItem city : lists.cities) {
				// A hot name with no matching city is dropped; if several cities share the name,
				// all of them are added.
				if (city.getName().equals(hot.getString(j))) {
					lists.hot.add(city);
				}
			}
		}
		return lists;
	}
}
