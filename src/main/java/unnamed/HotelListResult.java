/*
 * Turns the data object of a list or nearby reply into one result. Counts and flags are read with
 * defaults, hotel arrays go through parseHotel, option arrays become NewLandmark items, and brand
 * groups become one-entry maps. Missing keys leave zero, false or empty lists, so the getters
 * never return a null list. The request sets loadMore and sortType after parsing.
 */
package unnamed;

import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer of a hotel list ("hotel/list") or nearby ("hotel/around") request: one page of
 * hotels, the number of all matches, whether more pages follow, the next distance band to offer
 * (0 = none, 1-4 = "1;3".."4;5", 5 = no further band), the hotels suggested when nothing matched,
 * the nearby search's radius in km ("zoom"), and the star, facility and brand options that the
 * matching hotels have (for the custom filter's choosers).
 */
public class HotelListResult {

	/** Hotels a page holds. */
	public static final int PAGE_SIZE = 15;

	private final ArrayList<Hotel> hotels = new ArrayList<Hotel>();
	private final ArrayList<Hotel> suggestions = new ArrayList<Hotel>();
	private final ArrayList<NewLandmark> stars = new ArrayList<NewLandmark>();
	private final ArrayList<NewLandmark> facilities = new ArrayList<NewLandmark>();
	private final List<Map<String, List<NewLandmark>>> brandGroups = new ArrayList<Map<String, List<NewLandmark>>>();
	private int total;
	private int page;
	private boolean hasMore;
	private int more;
	private int zoom;
	/** Set by the request: whether this page adds to the list shown, and the band asked for. */
	boolean loadMore;
	String sortType;

	/**
	 * A null data gives an empty result with page 0, whereas a data object without "page" gives
	 * page 1.
	 */
	public static HotelListResult parse(JSONObject data) {
		HotelListResult r = new HotelListResult();
		if (data == null) {
			return r;
		}
		r.total = data.optInt("total");
		r.page = data.optInt("page", 1);
		r.hasMore = data.optBoolean("hasMore");
		r.more = data.optInt("more");
		r.zoom = data.optInt("zoom");
		hotels(data.optJSONArray("hotels"), r.hotels);
		hotels(data.optJSONArray("suggest"), r.suggestions);
		options(data.optJSONArray("star"), r.stars);
		options(data.optJSONArray("facility"), r.facilities);
		JSONArray groups = data.optJSONArray("brand");
		// Each brand group becomes its own single-key map from the group's name to its brands,
		// kept in server order; two groups with the same name stay as separate entries.
		for (int i = 0; groups != null && i < groups.length(); i++) {
			JSONObject group = groups.optJSONObject(i);
			ArrayList<NewLandmark> items = new ArrayList<NewLandmark>();
			options(group.optJSONArray("items"), items);
			Map<String, List<NewLandmark>> map = new HashMap<String, List<NewLandmark>>();
			map.put(group.optString("group"), items);
			r.brandGroups.add(map);
		}
		return r;
	}

	/**
	 * A hotel of the API as the app's screens read it: name holds the hotel's id (the detail
	 * request's hotelId), address its name, brand its street address, city its price as text
	 * (the map's price pins), starLevel the star grade's label, comment the number of comments.
	 */
	public static Hotel parseHotel(JSONObject o) {
		Hotel h = new Hotel();
		h.name = o.optString("id");
		h.address = o.optString("name");
		h.brand = o.optString("address");
		// The price is kept twice: as text in city and priceText (empty when absent), and as a
		// number in price (0 when absent or not numeric).
		h.city = o.optString("price", "");
		h.priceText = h.city;
		h.price = o.optDouble("price", 0);
		h.latitude = o.optDouble("la", 0);
		h.longitude = o.optDouble("lo", 0);
		h.setStarRating(o.optDouble("star", 0));
		h.score = o.optInt("score");
		// commentCount is kept as text, and is "0" when absent.
		h.comment = o.optString("commentCount", "0");
		h.district = o.optString("district");
		h.area = o.optString("circle");
		h.phone = o.optString("phone");
		h.description = o.optString("description");
		h.setImageUrl(o.optString("imageUrl"));
		return h;
	}

	/**
	 * Appends one hotel per array entry, in order; a missing array adds nothing.
	 */
	private static void hotels(JSONArray array, List<Hotel> out) {
		for (int i = 0; array != null && i < array.length(); i++) {
			out.add(parseHotel(array.optJSONObject(i)));
		}
	}

	/**
	 * Appends one option per array entry, in order; a missing array adds nothing.
	 */
	private static void options(JSONArray array, List<NewLandmark> out) {
		for (int i = 0; array != null && i < array.length(); i++) {
			out.add(new NewLandmark(array.optJSONObject(i)));
		}
	}

	/**
	 * Returns the list itself, not a copy, so a caller's changes show in the result.
	 */
	public ArrayList<Hotel> getHotels() {
		return hotels;
	}

	/** Hotels of the city offered when nothing matched. */
	public ArrayList<Hotel> getSuggestions() {
		return suggestions;
	}

	/** The number of all hotels that match, over every page. */
	public int getTotal() {
		return total;
	}

	public int getPage() {
		return page;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public int getMore() {
		return more;
	}

	public int getZoom() {
		return zoom;
	}

	public boolean isLoadMore() {
		return loadMore;
	}

	public String getSortType() {
		return sortType;
	}

	/** Star grades the matching hotels have ("不限" first), value = the filter's keyword. */
	public ArrayList<NewLandmark> getStars() {
		return stars;
	}

	/** Facilities the matching hotels have ("不限" first), value = the filter's brand. */
	public ArrayList<NewLandmark> getFacilities() {
		return facilities;
	}

	/** Brand groups (group name → brands) of the matching hotels, value = the filter's district. */
	public List<Map<String, List<NewLandmark>>> getBrandGroups() {
		return brandGroups;
	}
}
