/*
 * Part of the hotel API server stand-in (see ApiServer): the flight search of the library's
 * connection demo (com.dalritec.libs.connection.test), at the path it asks.
 * "getFlightWithCity/android/1/Market|2.3|4.1.1/?depart=&arrive=&date=&startdate=&enddate=
 * &order=&offset=&length=": the flights of "flights" in flights.json from depart to arrive that
 * leave (time, unix seconds) from startdate (or date) to enddate, cheapest first for order=price,
 * else earliest first; the length of them from offset. Reply: {"total", "flights"}.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class FlightApi {

	static void register(final ApiServer api) {
		api.register("getFlightWithCity/android/1/Market|2.3|4.1.1/", q -> search(api, q));
	}

	static JSONObject search(ApiServer api, Map<String, String> q) throws Exception {
		long from = Long.parseLong(q.getOrDefault("startdate", q.get("date")));
		long to = Long.parseLong(q.get("enddate"));
		JSONArray all = api.data.getJSONArray("flights");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject f = all.getJSONObject(i);
			if (f.getString("depart").equals(q.get("depart")) && f.getString("arrive").equals(q.get("arrive"))
					&& f.getLong("time") >= from && f.getLong("time") <= to) {
				found.add(f);
			}
		}
		found.sort(Comparator.comparingLong(f -> f.optLong("price".equals(q.get("order")) ? "price" : "time")));
		int offset = HotelApi.parseInt(q.get("offset"), 0);
		int length = HotelApi.parseInt(q.get("length"), found.size());
		JSONArray flights = new JSONArray();
		for (int i = offset; i < found.size() && i < offset + length; i++) {
			flights.put(found.get(i));
		}
		return new JSONObject().put("total", found.size()).put("flights", flights);
	}
}
