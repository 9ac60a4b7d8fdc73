/*
 * Builds the nearby-hotels request: the caller sets the public fields, and the overrides give
 * ApiRequest the path, the query parameters and the parsing of the answer's data. The constructor
 * counts the hotels the nearby screen already shows, so that a refresh can ask for the next page,
 * and it shows the screen's loading dialog through HotelListRequest. parse wraps the data in a
 * HotelListResult that records whether it is a further page and which sort it answers, so the
 * screen knows whether to append the rows and how they are ordered.
 */
package unnamed;

import com.quavitia.dalritec.hotel.AroundHotelActivity;
import com.quavitia.dalritec.hotel.ShowMapActivity;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * GET "hotel/around": the hotels near a point (tag = latitude, landmark = longitude), filtered
 * like the list (district = brand, keyword = star, brand = facility, priceRange "min;max") and
 * sorted by sortType (distance_asc, price_*, praiserate_*; "" = recommended). requestType 1 lets
 * the server pick the smallest radius with hotels; 0 uses sortValue (km). refresh asks for the
 * next page after the hotels shown. Creating it shows the screen's loading dialog.
 */
public class AroundHotelRequest extends ApiRequest {

	public boolean refresh;
	public String tag;
	public String landmark;
	public String district;
	public long checkInMillis;
	public long checkOutMillis;
	public String keyword;
	public String sortType;
	public String brand;
	public String tags;
	public String priceRange;
	public int requestType;
	public String sortValue;

	/** Hotels already listed, for the page a refresh asks for. */
	private final int shown;

	public AroundHotelRequest(AroundHotelActivity activity) {
		List<?> hotels = AroundHotelActivity.getHotelList(activity);
		// A list not yet loaded counts as zero hotels.
		shown = hotels == null ? 0 : hotels.size();
		HotelListRequest.show(activity, AroundHotelActivity.getLoadingDialog(activity));
	}

	public AroundHotelRequest(ShowMapActivity activity) {
		// The map screen counts no hotels, so even a refresh from it asks for page 1.
		shown = 0;
		HotelListRequest.show(activity, ShowMapActivity.getLoadingDialog(activity));
	}

	@Override
	protected String path() {
		return "hotel/around";
	}

	@Override
	protected void params(Map<String, String> params) {
		params.put("tag", tag);
		params.put("landmark", landmark);
		params.put("district", district);
		// Dates go as decimal milliseconds since the epoch.
		params.put("checkin", String.valueOf(checkInMillis));
		params.put("checkout", String.valueOf(checkOutMillis));
		params.put("keyword", keyword);
		params.put("brand", brand);
		params.put("tags", tags);
		params.put("priceRange", priceRange);
		params.put("sort", sortType);
		params.put("requestType", String.valueOf(requestType));
		params.put("sortValue", sortValue);
		// The page after the last full one: if PAGE_SIZE were 20, 40 shown hotels ask for page 3,
		// and integer division also gives page 3 for 45 shown; without refresh it is always page
		// 1.
		params.put("page", String.valueOf(refresh ? shown / HotelListResult.PAGE_SIZE + 1 : 1));
		params.put("pageSize", String.valueOf(HotelListResult.PAGE_SIZE));
	}

	@Override
	protected Object parse(JSONObject data) {
		HotelListResult result = HotelListResult.parse(data);
		// The screen reads these two fields to append or replace rows and to know the order they
		// follow.
		result.loadMore = refresh;
		result.sortType = sortType;
		return result;
	}
}
