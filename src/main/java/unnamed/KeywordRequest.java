/*
 * Adds only a keyword-named setter to SubmitRequest; setKeyword passes straight to setCity, so the
 * keyword must be a city name.
 */
package unnamed;

import com.quavitia.dalritec.hotel.TheApplication;

/**
 * Fetches the filter lists of a city (the keyword) like {@link SubmitRequest}, and loads them into
 * {@link LastCityStore}; the result is the city's name.
 */
public class KeywordRequest extends SubmitRequest {

	public KeywordRequest(TheApplication app) {
		super(app);
	}

	/** The city whose lists are fetched. */
	public void setKeyword(String keyword) {
		setCity(keyword);
	}
}
