package unnamed;

import com.quavitia.dalritec.hotel.TheApplication;

import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches the filter lists of a city, GET "city/filters?city=" (the keyword), and loads them into
 * {@link LastCityStore}; the result is the city's name.
 */
public class KeywordRequest extends ApiRequest {

	private String keyword;

	public KeywordRequest(TheApplication app) {
	}

	/** The city whose lists are fetched. */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	protected String path() {
		return "city/filters";
	}

	@Override
	protected void params(Map<String, String> params) {
		params.put("city", keyword);
	}

	@Override
	protected Object parse(JSONObject data) {
		LastCityStore.load(keyword, data != null ? data : new JSONObject());
		return keyword;
	}
}
