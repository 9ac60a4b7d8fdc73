/*
 * Builds the hotel list query from public fields that the caller fills before sending, and wraps
 * the reply as a HotelListResult. Each constructor shows its own screen's loading dialog at once.
 * Only the result-list screen supplies a PageLoader, so only it can ask for pages past the first.
 * ApiRequest calls path and params. parse stamps loadMore and sortType onto the result, so the
 * callback can tell a next page from a fresh list.
 */
package unnamed;

import android.app.Activity;

import com.quavitia.dalritec.hotel.ShowMapActivity;
import com.quavitia.dalritec.hotel.SiftListAndAroundActivty;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

import org.json.JSONObject;

import java.util.Map;

/**
 * GET "hotel/list": the hotels of a city that match the filter, a page at a time, with the
 * number of all matches. The result list fills city, checkInTime/checkOutTime and the paging
 * fields; the custom filter screen fills checkinCity and checkInMillis/checkOutMillis. Filter
 * values go as the filter holds them (priceRange "min;max", keyword = star, brand = facility,
 * district = brand, hotelId/tag/landmark = a point's title/latitude/longitude, endDate =
 * district, startDate = business circle, channel = typed keyword, times in seconds); sortType is
 * a distance band "min;max" km around the point. Creating it shows the screen's loading dialog.
 */
public class HotelListRequest extends ApiRequest {

	public boolean loadMore;
	public String city;
	public String checkinCity;
	public long checkInTime;
	public long checkOutTime;
	public long checkInMillis;
	public long checkOutMillis;
	public String tag;
	public String landmark;
	public String hotelId;
	public String channel;
	public String district;
	public String keyword;
	public String sort;
	public String tags;
	public String priceRange;
	public String brand;
	public String startDate;
	public String endDate;
	public String sortType;

	/**
	 * Null for the filter and map screens, which makes every request from them ask for page 1.
	 */
	private final PageLoader pageLoader;

	public HotelListRequest(QueryHotelListResultActivity activity) {
		pageLoader = QueryHotelListResultActivity.getPageLoader(activity);
		show(activity, QueryHotelListResultActivity.getLoadingDialog(activity));
	}

	public HotelListRequest(SiftListAndAroundActivty activity) {
		pageLoader = null;
		show(activity, SiftListAndAroundActivty.getLoadingDialog(activity));
	}

	public HotelListRequest(ShowMapActivity activity) {
		pageLoader = null;
		show(activity, ShowMapActivity.getLoadingDialog(activity));
	}

	/**
	 * Shows the dialog only if it exists, is not already up, and the activity is not finishing, so
	 * no dialog is put over a closing screen.
	 */
	static void show(Activity activity, LoadingDialog dialog) {
		if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
			dialog.show();
		}
	}

	@Override
	protected String path() {
		return "hotel/list";
	}

	@Override
	protected void params(Map<String, String> params) {
		// Either field names the city; city wins when both are set, so a result-list request with
		// city set ignores checkinCity.
		params.put("city", city != null ? city : checkinCity);
		// A zero checkInTime falls back to checkInMillis, and checkout works the same way; when
		// both are zero the server gets "0".
		params.put("checkin", String.valueOf(checkInTime != 0 ? checkInTime : checkInMillis));
		params.put("checkout", String.valueOf(checkOutTime != 0 ? checkOutTime : checkOutMillis));
		params.put("priceRange", priceRange);
		params.put("keyword", keyword);
		params.put("brand", brand);
		params.put("district", district);
		params.put("hotelId", hotelId);
		params.put("tag", tag);
		params.put("landmark", landmark);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("channel", channel);
		params.put("tags", tags);
		params.put("sort", sort);
		params.put("sortType", sortType);
		// A first load or a refresh always asks for page 1. Only a load-more from the result list
		// passes the distance band to pageLoader.nextPage, for example nextPage("1;3").
		params.put("page", String.valueOf(loadMore && pageLoader != null ? pageLoader.nextPage(sortType) : 1));
		params.put("pageSize", String.valueOf(HotelListResult.PAGE_SIZE));
	}

	@Override
	protected Object parse(JSONObject data) {
		HotelListResult result = HotelListResult.parse(data);
		result.loadMore = loadMore;
		result.sortType = sortType;
		return result;
	}
}
