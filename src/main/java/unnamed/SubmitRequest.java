/*
 * Supplies ApiRequest's path, parameters and parsing for a city's filters. setCity must run before
 * sending, because params and parse both read that field.
 */
package unnamed;

import com.quavitia.dalritec.hotel.TheApplication;

import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches the filter lists of a city (prices, stars, facilities, brands, areas, lines) and loads
 * them into {@link LastCityStore}; the result is the city's name.
 */
public class SubmitRequest extends ApiRequest {

	private String city;

	public SubmitRequest(TheApplication app) {
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	protected String path() {
		return "city/filters";
	}

	@Override
	protected void params(Map<String, String> params) {
		params.put("city", city);
	}

	@Override
	protected Object parse(JSONObject data) {
		// A null reply still loads an empty object, so the store is updated for this city either
		// way.
		LastCityStore.load(city, data != null ? data : new JSONObject());
		return city;
	}
}
