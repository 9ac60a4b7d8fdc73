/*
 * Part of the hotel API server stand-in (see ApiServer): the hotel lists, computed from the
 * "hotels" and "cities" data.
 *
 * hotel/list    city, priceRange "min;max", keyword (star), brand (facility), district (brand),
 *               endDate (district), startDate (business circle), channel (free text), tag/landmark
 *               (latitude/longitude of a point; hotelId is its title), sortType (a distance band
 *               "min;max" km around the point), sort (price_asc, price_desc, praiserate_desc,
 *               praiserate_asc; "" = recommended, or by distance around a point), page, pageSize.
 * hotel/around  the same filters without city and channel, around tag/landmark within sortValue km;
 *               requestType 1 (or no sortValue) takes the smallest of 2, 4, 6, 10 km with hotels.
 * hotel/suggest city, keyword: the city's hotel names and area titles holding the keyword.
 *
 * A list reply holds total, page, hasMore, the hotels of the page, "more" (next distance band
 * 1-4, 5 = none further, 0 = no point), "suggest" (city hotels when nothing matched), "zoom"
 * (around: the radius used) and the star, facility and brand options the matching hotels have.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HotelApi {

	static final String[] BANDS = { "0;1", "1;3", "2;4", "3;5", "4;5" };
	static final int[] RADII = { 2, 4, 6, 10 };
	static final int SUGGESTED = 5;

	static void register(final ApiServer api) {
		api.register("hotel/list", q -> list(api, q));
		api.register("hotel/around", q -> around(api, q));
		api.register("hotel/suggest", q -> suggest(api, q));
	}

	// ---- hotel/list

	static JSONObject list(ApiServer api, Map<String, String> q) throws JSONException {
		String city = get(q, "city");
		List<JSONObject> cityHotels = new ArrayList<JSONObject>();
		for (JSONObject h : hotels(api)) {
			if (city.isEmpty() || city.equals(h.optString("city"))) {
				cityHotels.add(h);
			}
		}
		List<JSONObject> matched = new ArrayList<JSONObject>();
		for (JSONObject h : cityHotels) {
			if (matches(api, h, q) && matchesChannel(api, h, get(q, "channel"))) {
				matched.add(h);
			}
		}
		double[] point = point(q);
		Map<JSONObject, Double> distances = distances(matched, point);
		int more = 0;
		int band = indexOf(BANDS, get(q, "sortType"));
		if (point != null && band >= 0) {
			double[] range = range(BANDS[band]);
			boolean beyond = false;
			List<JSONObject> inBand = new ArrayList<JSONObject>();
			for (JSONObject h : matched) {
				double d = distances.get(h);
				if (d >= range[0] && d <= range[1]) {
					inBand.add(h);
				}
				beyond |= d > range[1];
			}
			matched = inBand;
			more = beyond && band + 1 < BANDS.length ? band + 1 : 5;
		}
		sort(matched, get(q, "sort"), distances);

		JSONObject reply = page(api, matched, q, distances);
		reply.put("more", more);
		JSONArray suggest = new JSONArray();
		if (matched.isEmpty()) {
			List<JSONObject> others = new ArrayList<JSONObject>(cityHotels);
			Map<JSONObject, Double> d = distances(others, point);
			sort(others, "", d);
			for (int i = 0; i < others.size() && i < SUGGESTED; i++) {
				suggest.put(toJson(api, others.get(i), d));
			}
		}
		reply.put("suggest", suggest);
		options(api, matched, reply);
		return reply;
	}

	// ---- hotel/around

	static JSONObject around(ApiServer api, Map<String, String> q) throws ApiServer.Refusal, JSONException {
		double[] point = point(q);
		if (point == null) {
			throw new ApiServer.Refusal("40001", "no location");
		}
		List<JSONObject> matched = new ArrayList<JSONObject>();
		for (JSONObject h : hotels(api)) {
			if (matches(api, h, q)) {
				matched.add(h);
			}
		}
		Map<JSONObject, Double> distances = distances(matched, point);
		int radius;
		if ("1".equals(get(q, "requestType")) || get(q, "sortValue").isEmpty()) {
			radius = RADII[RADII.length - 1];
			for (int r : RADII) {
				if (within(matched, distances, r) > 0) {
					radius = r;
					break;
				}
			}
		} else {
			radius = (int) Math.round(Double.parseDouble(get(q, "sortValue")));
		}
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (JSONObject h : matched) {
			if (distances.get(h) <= radius) {
				near.add(h);
			}
		}
		String sort = get(q, "sort");
		sort(near, "distance_asc".equals(sort) ? "" : sort, "".equals(sort) ? null : distances);
		JSONObject reply = page(api, near, q, distances);
		reply.put("zoom", radius);
		options(api, near, reply);
		return reply;
	}

	// ---- hotel/suggest

	static JSONObject suggest(ApiServer api, Map<String, String> q) throws JSONException {
		String city = get(q, "city");
		String keyword = get(q, "keyword");
		List<String> words = new ArrayList<String>();
		if (!keyword.isEmpty()) {
			for (JSONObject h : hotels(api)) {
				if (city.equals(h.optString("city"))) {
					add(words, h.optString("name"), keyword);
				}
			}
			JSONObject lists = cityLists(api, city);
			for (String key : new String[] { "district", "circle", "hotArea", "scenic", "school", "hospital" }) {
				JSONArray areas = lists.optJSONArray(key);
				for (int i = 0; areas != null && i < areas.length(); i++) {
					add(words, areas.getJSONObject(i).optString("title"), keyword);
				}
			}
		}
		return new JSONObject().put("keywords", new JSONArray(words.size() > 10 ? words.subList(0, 10) : words));
	}

	private static void add(List<String> words, String word, String keyword) {
		if (word.contains(keyword) && !words.contains(word)) {
			words.add(word);
		}
	}

	// ---- filtering and sorting

	static List<JSONObject> hotels(ApiServer api) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = api.data.optJSONArray("hotels");
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	static JSONObject cityLists(ApiServer api, String city) throws JSONException {
		JSONObject cities = api.data.optJSONObject("cities");
		JSONObject lists = cities == null ? null : cities.optJSONObject(city);
		return lists == null ? new JSONObject() : lists;
	}

	/** The filters both lists share: price, star, facility, brand, district and circle. */
	static boolean matches(ApiServer api, JSONObject h, Map<String, String> q) throws JSONException {
		String price = get(q, "priceRange");
		if (!price.isEmpty()) {
			double[] range = range(price);
			double p = h.optDouble("price", 0);
			if (p < range[0] || p > range[1]) {
				return false;
			}
		}
		if (!get(q, "keyword").isEmpty() && !get(q, "keyword").equals(h.optString("star"))) {
			return false;
		}
		if (!get(q, "brand").isEmpty()) {
			JSONArray facilities = h.optJSONArray("facilities");
			boolean has = false;
			for (int i = 0; facilities != null && i < facilities.length(); i++) {
				has |= get(q, "brand").equals(facilities.getString(i));
			}
			if (!has) {
				return false;
			}
		}
		if (!get(q, "district").isEmpty() && !get(q, "district").equals(h.optString("brand"))) {
			return false;
		}
		if (!get(q, "endDate").isEmpty() && !get(q, "endDate").equals(h.optString("district"))) {
			return false;
		}
		return get(q, "startDate").isEmpty() || get(q, "startDate").equals(h.optString("circle"));
	}

	/** Typed text: in the hotel's name or address, or its district's or circle's title. */
	static boolean matchesChannel(ApiServer api, JSONObject h, String channel) throws JSONException {
		if (channel.isEmpty()) {
			return true;
		}
		JSONObject lists = cityLists(api, h.optString("city"));
		return h.optString("name").contains(channel) || h.optString("address").contains(channel)
				|| title(lists.optJSONArray("district"), h.optString("district")).contains(channel)
				|| title(lists.optJSONArray("circle"), h.optString("circle")).contains(channel);
	}

	private static String title(JSONArray list, String value) throws JSONException {
		for (int i = 0; list != null && i < list.length(); i++) {
			if (value.equals(list.getJSONObject(i).optString("value"))) {
				return list.getJSONObject(i).optString("title");
			}
		}
		return "\u0000";
	}

	/** tag/landmark as a point, or null. */
	static double[] point(Map<String, String> q) {
		try {
			double la = Double.parseDouble(get(q, "tag"));
			double lo = Double.parseDouble(get(q, "landmark"));
			return la == 0 && lo == 0 ? null : new double[] { la, lo };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static Map<JSONObject, Double> distances(List<JSONObject> hotels, double[] point) {
		if (point == null) {
			return null;
		}
		Map<JSONObject, Double> map = new HashMap<JSONObject, Double>();
		for (JSONObject h : hotels) {
			map.put(h, km(point[0], point[1], h.optDouble("la"), h.optDouble("lo")));
		}
		return map;
	}

	static int within(List<JSONObject> hotels, Map<JSONObject, Double> distances, double km) {
		int n = 0;
		for (JSONObject h : hotels) {
			n += distances.get(h) <= km ? 1 : 0;
		}
		return n;
	}

	/** Price or praise order; otherwise by distance when there is a point, else as listed. */
	static void sort(List<JSONObject> hotels, String sort, final Map<JSONObject, Double> distances) {
		Comparator<JSONObject> order;
		if (sort.startsWith("price_")) {
			order = Comparator.comparingDouble(h -> h.optDouble("price", 0));
		} else if (sort.startsWith("praiserate_")) {
			order = Comparator.comparingDouble(h -> h.optDouble("score", 0));
		} else if (distances != null) {
			order = Comparator.comparingDouble(h -> distances.get(h));
		} else {
			return;
		}
		hotels.sort(sort.endsWith("_desc") ? order.reversed() : order);
	}

	static JSONObject page(ApiServer api, List<JSONObject> hotels, Map<String, String> q,
			Map<JSONObject, Double> distances) throws JSONException {
		int page = Math.max(1, parseInt(get(q, "page"), 1));
		int size = Math.max(1, parseInt(get(q, "pageSize"), 15));
		JSONArray array = new JSONArray();
		for (int i = (page - 1) * size; i < hotels.size() && i < page * size; i++) {
			array.put(toJson(api, hotels.get(i), distances));
		}
		return new JSONObject().put("total", hotels.size()).put("page", page).put("pageSize", size)
				.put("hasMore", page * size < hotels.size()).put("hotels", array);
	}

	static JSONObject toJson(ApiServer api, JSONObject h, Map<JSONObject, Double> distances) throws JSONException {
		JSONObject o = new JSONObject();
		for (String key : new String[] { "id", "city", "name", "address", "la", "lo", "price", "star", "brand",
				"district", "circle", "facilities", "score", "commentCount", "phone", "description" }) {
			if (h.has(key)) {
				o.put(key, h.get(key));
			}
		}
		if (h.has("image")) {
			o.put("imageUrl", api.fileUrl(h.getString("image")));
		}
		if (distances != null && distances.containsKey(h)) {
			o.put("distance", Math.round(distances.get(h) * 100) / 100.0);
		}
		return o;
	}

	/** The star, facility and brand options (with "不限") that the hotels have, from their city's lists. */
	static void options(ApiServer api, List<JSONObject> hotels, JSONObject reply) throws JSONException {
		Map<String, JSONObject> stars = new LinkedHashMap<String, JSONObject>();
		Map<String, JSONObject> facilities = new LinkedHashMap<String, JSONObject>();
		Map<String, Map<String, JSONObject>> brands = new LinkedHashMap<String, Map<String, JSONObject>>();
		List<String> cities = new ArrayList<String>();
		for (JSONObject h : hotels) {
			if (!cities.contains(h.optString("city"))) {
				cities.add(h.optString("city"));
			}
		}
		for (String city : cities) {
			JSONObject lists = cityLists(api, city);
			pick(lists.optJSONArray("star"), hotels, "star", stars);
			pick(lists.optJSONArray("facility"), hotels, "facilities", facilities);
			JSONArray groups = lists.optJSONArray("brand");
			for (int i = 0; groups != null && i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				Map<String, JSONObject> items = new LinkedHashMap<String, JSONObject>();
				pick(group.optJSONArray("items"), hotels, "brand", items);
				if (items.size() > 1 || (items.size() == 1 && !items.containsKey(""))) {
					Map<String, JSONObject> all = brands.computeIfAbsent(group.optString("group"),
							k -> new LinkedHashMap<String, JSONObject>());
					all.putAll(items);
				}
			}
		}
		reply.put("star", new JSONArray(stars.values()));
		reply.put("facility", new JSONArray(facilities.values()));
		JSONArray groups = new JSONArray();
		for (Map.Entry<String, Map<String, JSONObject>> e : brands.entrySet()) {
			groups.put(new JSONObject().put("group", e.getKey()).put("items", new JSONArray(e.getValue().values())));
		}
		reply.put("brand", groups);
	}

	/** Options of the list whose value is "" or one a hotel has under key. */
	private static void pick(JSONArray list, List<JSONObject> hotels, String key, Map<String, JSONObject> out) throws JSONException {
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject option = list.getJSONObject(i);
			String value = option.optString("value");
			boolean present = value.isEmpty();
			for (JSONObject h : hotels) {
				Object v = h.opt(key);
				if (v instanceof JSONArray) {
					for (int j = 0; j < ((JSONArray) v).length(); j++) {
						present |= value.equals(((JSONArray) v).optString(j));
					}
				} else {
					present |= value.equals(String.valueOf(v));
				}
			}
			if (present && !out.containsKey(value)) {
				out.put(value, new JSONObject().put("title", option.optString("title")).put("value", value));
			}
		}
	}

	// ---- small helpers

	static String get(Map<String, String> q, String key) {
		String v = q.get(key);
		return v == null ? "" : v.trim();
	}

	static int parseInt(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	static int indexOf(String[] array, String value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}

	/** "min;max" as numbers; a missing max is unbounded. */
	static double[] range(String s) {
		String[] parts = s.split(";");
		double min = parts.length > 0 && !parts[0].isEmpty() ? Double.parseDouble(parts[0]) : 0;
		double max = parts.length > 1 && !parts[1].isEmpty() ? Double.parseDouble(parts[1]) : Double.MAX_VALUE;
		return new double[] { min, max };
	}

	/** Great-circle distance in km. */
	static double km(double la1, double lo1, double la2, double lo2) {
		double p1 = Math.toRadians(la1);
		double p2 = Math.toRadians(la2);
		double dl = Math.toRadians(lo2 - lo1);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
