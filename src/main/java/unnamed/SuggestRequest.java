/*
 * Builds the same two query parameters from differently named fields, depending on which
 * constructor ran. Callers fill the public fields before sending, and the reply's keywords array
 * becomes a list of strings.
 */
package unnamed;

import com.quavitia.dalritec.hotel.ChooseKeywordActivity;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Suggestions for the text typed in a search box: GET "hotel/suggest?city=&keyword=". The result
 * is a List&lt;String&gt; of the reply's "keywords". The two screens name the fields differently:
 * the keyword screen sets {@link #keyword} to the city and {@link #query} to the text; the hotel
 * list sets {@link #city} and {@link #keyword} to the text.
 */
public class SuggestRequest extends ApiRequest {

	public String city;
	public String keyword;
	public String query;

	/** True for the keyword screen's form, where keyword holds the city. */
	private final boolean keywordIsCity;

	public SuggestRequest(ChooseKeywordActivity activity) {
		keywordIsCity = true;
	}

	public SuggestRequest(QueryHotelListResultActivity activity) {
		keywordIsCity = false;
	}

	@Override
	protected String path() {
		return "hotel/suggest";
	}

	@Override
	protected void params(Map<String, String> params) {
		// For example, the keyword screen with keyword "Shanghai" and query "hot", and the list
		// screen with city "Shanghai" and keyword "hot", both send city=Shanghai and keyword=hot.
		params.put("city", keywordIsCity ? keyword : city);
		params.put("keyword", keywordIsCity ? query : keyword);
	}

	@Override
	protected Object parse(JSONObject data) {
		List<String> keywords = new ArrayList<String>();
		// A null reply or a missing array gives an empty list rather than null, which
		// SuggestCallback needs for its isEmpty check.
		JSONArray array = data == null ? null : data.optJSONArray("keywords");
		for (int i = 0; array != null && i < array.length(); i++) {
			keywords.add(array.optString(i));
		}
		return keywords;
	}
}
