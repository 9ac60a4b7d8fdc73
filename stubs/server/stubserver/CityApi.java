/*
 * Part of the hotel API server stand-in (see ApiServer).
 * "city/filters?city=NAME": the city's filter lists (the city's object in cities.json);
 * "city/list": {"cities":[{"name","pinyin"}], "hot":[names]} from citylist.json.
 */
package stubserver;

import org.json.JSONObject;

class CityApi {

	static void register(final ApiServer api) {
		api.register("city/filters", query -> {
			String city = query.get("city");
			JSONObject cities = api.data.getJSONObject("cities");
			if (city == null || city.isEmpty()) {
				throw new ApiServer.Refusal("40001", "缺少城市");
			}
			if (!cities.has(city)) {
				throw new ApiServer.Refusal("40401", "暂无" + city + "的酒店数据");
			}
			return cities.getJSONObject(city);
		});
		api.register("city/list", query -> new JSONObject()
				.put("cities", api.data.getJSONArray("cityList"))
				.put("hot", api.data.getJSONArray("hotCities")));
	}
}
