/*
 * Keeps, in static fields, the city the user last chose and the filter option lists of the city
 * last loaded. init must run first: it opens the preferences that getLastCity and setLastCity use,
 * and it empties every list through load. load replaces all lists in one synchronized call,
 * parsing each array with newLandmarks, groups, areas or lines. The getters hand out those same
 * list objects, some under several names. The filter groups stay outside load and change only
 * through setFilterLandmarkGroups.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavitia.dalritec.hotel.bean.AreaPosInfo;
import com.quavitia.dalritec.hotel.bean.Landmark;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The last city chosen (kept across starts) and the filter lists of the city last searched, as
 * the API's city reply gives them (see {@link #load}). The screens read the lists under several
 * names; an unknown list is empty.
 */
public class LastCityStore {

	/**
	 * Null until init runs, so getLastCity and setLastCity throw a NullPointerException before
	 * that.
	 */
	private static SharedPreferences prefs;

	private static String searchedCity;
	private static List<NewLandmark> priceList = new ArrayList<NewLandmark>();
	private static List<NewLandmark> starList = new ArrayList<NewLandmark>();
	private static List<NewLandmark> facilityList = new ArrayList<NewLandmark>();
	/**
	 * Each element is a one-entry map from a brand group's name to its brands, in the order groups
	 * builds them.
	 */
	private static List<Map<String, List<NewLandmark>>> brandGroups = new ArrayList<Map<String, List<NewLandmark>>>();
	/**
	 * load never touches this field, so it keeps its value when another city is loaded.
	 */
	private static List<Map<String, List<NewLandmark>>> filterGroups = new ArrayList<Map<String, List<NewLandmark>>>();
	private static List<AreaPosInfo> districts = new ArrayList<AreaPosInfo>();
	private static List<AreaPosInfo> circles = new ArrayList<AreaPosInfo>();
	private static List<AreaPosInfo> hotAreas = new ArrayList<AreaPosInfo>();
	private static List<AreaPosInfo> scenics = new ArrayList<AreaPosInfo>();
	private static List<AreaPosInfo> schools = new ArrayList<AreaPosInfo>();
	private static List<AreaPosInfo> hospitals = new ArrayList<AreaPosInfo>();
	private static List<Landmark> subways = new ArrayList<Landmark>();
	private static List<Landmark> traffics = new ArrayList<Landmark>();

	/** Opens the stored last city; the lists start empty. */
	public static synchronized void init(Context context) {
		prefs = context.getSharedPreferences("last_city", Context.MODE_PRIVATE);
		// An empty JSONObject makes every optJSONArray call return null, so each list comes back
		// empty and searchedCity becomes null.
		load(null, new JSONObject());
	}

	// ---- last city

	public static String getLastCity() {
		// Gives an empty string, not null, when no city has been saved yet.
		return prefs.getString("last_city", "");
	}

	public static void setLastCity(String city) {
		// commit writes synchronously before it returns.
		prefs.edit().putString("last_city", city).commit();
	}

	/** The city whose lists are loaded, or null. */
	public static String getSearchedCity() {
		return searchedCity;
	}

	/**
	 * Loads the city reply of the API: "price", "star", "facility" [{title,value}]; "brand"
	 * [{group, items[{title,value}]}]; "district", "circle", "hotArea", "scenic", "school",
	 * "hospital" [{title,value,la,lo}]; "subway", "traffic" [{name, stations[{title,value,la,lo}]}].
	 */
	public static synchronized void load(String city, JSONObject data) {
		// Each list is replaced by a new object rather than cleared, so a list a screen fetched
		// earlier still holds the previous city's items. A missing key gives null from
		// optJSONArray, and so an empty list.
		priceList = newLandmarks(data.optJSONArray("price"));
		starList = newLandmarks(data.optJSONArray("star"));
		facilityList = newLandmarks(data.optJSONArray("facility"));
		brandGroups = groups(data.optJSONArray("brand"));
		districts = areas(data.optJSONArray("district"));
		circles = areas(data.optJSONArray("circle"));
		hotAreas = areas(data.optJSONArray("hotArea"));
		scenics = areas(data.optJSONArray("scenic"));
		schools = areas(data.optJSONArray("school"));
		hospitals = areas(data.optJSONArray("hospital"));
		subways = lines(data.optJSONArray("subway"));
		traffics = lines(data.optJSONArray("traffic"));
		// Set after all the lists. If a parser throws partway, the lists already replaced keep
		// their new contents while searchedCity still names the earlier city.
		searchedCity = city;
	}

	/**
	 * Builds one NewLandmark per element, in array order, and a null array gives an empty list. An
	 * element that is not an object reaches the constructor as null.
	 */
	static List<NewLandmark> newLandmarks(JSONArray array) {
		List<NewLandmark> list = new ArrayList<NewLandmark>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new NewLandmark(array.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * Turns [{group, items}] into one single-entry map per element, so the list keeps the server's
	 * group order. A missing "group" gives optString's default as the key, and missing "items"
	 * give an empty brand list.
	 */
	static List<Map<String, List<NewLandmark>>> groups(JSONArray array) {
		List<Map<String, List<NewLandmark>>> list = new ArrayList<Map<String, List<NewLandmark>>>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject group = array.optJSONObject(i);
			Map<String, List<NewLandmark>> map = new HashMap<String, List<NewLandmark>>();
			map.put(group.optString("group"), newLandmarks(group.optJSONArray("items")));
			list.add(map);
		}
		return list;
	}

	private static List<AreaPosInfo> areas(JSONArray array) {
		List<AreaPosInfo> list = new ArrayList<AreaPosInfo>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new AreaPosInfo(array.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * Each line becomes a Landmark holding its array position as index, its name, and its stations
	 * parsed by areas. For example, the second line gets index 1.
	 */
	private static List<Landmark> lines(JSONArray array) {
		List<Landmark> list = new ArrayList<Landmark>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject line = array.optJSONObject(i);
			Landmark landmark = new Landmark();
			landmark.index = i;
			landmark.setName(line.optString("name"));
			landmark.setAreaPositions(areas(line.optJSONArray("stations")));
			list.add(landmark);
		}
		return list;
	}

	// ---- option lists

	public static List<NewLandmark> getPriceList() {
		return priceList;
	}

	public static List<NewLandmark> getStarList() {
		return starList;
	}

	public static List<NewLandmark> getFacilityList() {
		return facilityList;
	}

	/** Every brand of every group. */
	public static List<NewLandmark> getBrandList() {
		// Builds a new list on every call by flattening the groups in order, so
		// {A:[a1,a2]},{B:[b1]} gives [a1,a2,b1]. Changing the result leaves brandGroups untouched.
		List<NewLandmark> list = new ArrayList<NewLandmark>();
		for (Map<String, List<NewLandmark>> group : brandGroups) {
			for (List<NewLandmark> items : group.values()) {
				list.addAll(items);
			}
		}
		return list;
	}

	/** Brand groups, each a one-entry map of group name to its brands. */
	public static List<Map<String, List<NewLandmark>>> getBrandLandmarkGroups() {
		return brandGroups;
	}

	/** Brand groups that the custom filter screen got with its match count. */
	public static List<Map<String, List<NewLandmark>>> getFilterLandmarkGroups() {
		return filterGroups;
	}

	public static void setFilterLandmarkGroups(List<Map<String, List<NewLandmark>>> groups) {
		// Stores the caller's list as it is, and a null is stored too.
		filterGroups = groups;
	}

	// ---- areas

	public static List<AreaPosInfo> getDistrictAreas() {
		return districts;
	}

	/**
	 * Same list object as getDistrictAreas. Each alias below likewise returns its sibling's list.
	 */
	public static List<AreaPosInfo> getDistrictList() {
		return districts;
	}

	public static List<AreaPosInfo> getCircleAreas() {
		return circles;
	}

	public static List<AreaPosInfo> getCircleList() {
		return circles;
	}

	public static List<AreaPosInfo> getBusinessList() {
		return circles;
	}

	public static List<AreaPosInfo> getHotAreas() {
		return hotAreas;
	}

	public static List<AreaPosInfo> getHotAreaList() {
		return hotAreas;
	}

	public static List<AreaPosInfo> getAreaList() {
		return hotAreas;
	}

	public static List<AreaPosInfo> getScenicAreas() {
		return scenics;
	}

	public static List<AreaPosInfo> getScenicList() {
		return scenics;
	}

	/**
	 * Returns the scenic list.
	 */
	public static List<AreaPosInfo> getLandmarkList() {
		return scenics;
	}

	public static List<AreaPosInfo> getSchoolAreas() {
		return schools;
	}

	public static List<AreaPosInfo> getHospitalAreas() {
		return hospitals;
	}

	public static List<Landmark> getSubwayLandmarks() {
		return subways;
	}

	public static List<Landmark> getSubwayList() {
		return subways;
	}

	public static List<Landmark> getTrafficLandmarks() {
		return traffics;
	}

	public static List<Landmark> getTrafficList() {
		return traffics;
	}

	public static List<Landmark> getTypeList() {
		return traffics;
	}
}
