/*
 * Settings and small lists live in one private SharedPreferences file. Lists are stored as JSON
 * array strings: each getter parses the string into a new list, and each setter rewrites the whole
 * string. init must run first, because until then prefs is null, every preference method throws
 * NullPointerException and the hotline getters return null. Several methods are aliases that share
 * one key. Every write uses commit, so the value reaches the file before the setter returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.bean.Hotel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings and lists (shared preferences), read and written statically after
 * {@link #init}. Lists are returned as fresh, mutable copies.
 */
public class PhoneNumberProvider {

	/**
	 * Name of the preferences file that holds every key below.
	 */
	private static final String PREFS = "hotel_settings";
	private static SharedPreferences prefs;
	private static String defaultPhone;

	public static synchronized void init(Context context) {
		// Falls back to the passed context when getApplicationContext returns null.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The hotline is read from resources once here and then cached, so it only changes on
		// another init.
		defaultPhone = app.getString(R.string.service_phone);
	}

	// ---- hotline

	/** The service hotline (R.string.service_phone). */
	public static String getPhoneNumber() {
		return defaultPhone;
	}

	public static String getServicePhone() {
		return getPhoneNumber();
	}

	public static String getDefaultPhone() {
		return getPhoneNumber();
	}

	// ---- save traffic: no pictures away from Wi-Fi

	public static boolean isSaveTraffic() {
		// False until setSaveTraffic has stored a value.
		return prefs.getBoolean("save_traffic", false);
	}

	public static boolean isSaveTrafficMode() {
		return isSaveTraffic();
	}

	public static void setSaveTraffic(boolean on) {
		prefs.edit().putBoolean("save_traffic", on).commit();
	}

	// ---- favourite hotels

	public static List<Hotel> getFavoriteHotels() {
		// Each call parses the stored string again. Changing the returned list stores nothing
		// until saveFavoriteHotels is called.
		List<Hotel> hotels = new ArrayList<Hotel>();
		try {
			JSONArray array = new JSONArray(prefs.getString("favorite_hotels", "[]"));
			// If an entry is not a JSON object, the exception ends the loop and the hotels read
			// before it are still returned.
			for (int i = 0; i < array.length(); i++) {
				hotels.add(toHotel(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// a damaged list reads as empty
		}
		return hotels;
	}

	public static void saveFavoriteHotels(List<Hotel> hotels) {
		// The stored list is replaced as a whole, in the given order.
		JSONArray array = new JSONArray();
		try {
			for (Hotel hotel : hotels) {
				array.put(toJson(hotel));
			}
		} catch (JSONException e) {
			// put throws JSONException for a non-finite double, such as a NaN latitude or price.
			// It surfaces as IllegalArgumentException, and nothing is written.
			throw new IllegalArgumentException(e);
		}
		prefs.edit().putString("favorite_hotels", array.toString()).commit();
	}

	public static List<Hotel> getCollectedHotels() {
		// Uses the same key as the favourites, so collected and favourite hotels are one list.
		return getFavoriteHotels();
	}

	public static void saveCollectedHotels(List<Hotel> hotels) {
		saveFavoriteHotels(hotels);
	}

	private static JSONObject toJson(Hotel h) throws JSONException {
		JSONObject o = new JSONObject();
		// A null String field is left out of the object, because put with a null value removes the
		// key, and toHotel reads that missing key back as null.
		o.put("name", h.name).put("address", h.address).put("latitude", h.latitude)
				.put("longitude", h.longitude).put("tag", h.tag).put("label", h.label)
				.put("brief", h.brief).put("priceText", h.priceText).put("area", h.area)
				.put("price", h.price).put("comment", h.comment).put("district", h.district)
				.put("city", h.city).put("imageName", h.imageName).put("imageUrl", h.imageUrl)
				.put("score", h.score).put("starLevel", h.starLevel).put("brand", h.brand)
				.put("description", h.description).put("phone", h.phone)
				.put("website", h.website).put("extraInfo", h.extraInfo);
		return o;
	}

	private static Hotel toHotel(JSONObject o) {
		Hotel h = new Hotel();
		// Missing keys come back as null for text and 0 for numbers, so an entry saved with fewer
		// fields still loads.
		h.name = o.optString("name", null);
		h.address = o.optString("address", null);
		h.latitude = o.optDouble("latitude", 0);
		h.longitude = o.optDouble("longitude", 0);
		h.tag = o.optString("tag", null);
		h.label = o.optString("label", null);
		h.brief = o.optString("brief", null);
		h.priceText = o.optString("priceText", null);
		h.area = o.optString("area", null);
		h.price = o.optDouble("price", 0);
		h.comment = o.optString("comment", null);
		h.district = o.optString("district", null);
		h.city = o.optString("city", null);
		h.imageName = o.optString("imageName", null);
		h.imageUrl = o.optString("imageUrl", null);
		h.score = o.optInt("score", 0);
		h.starLevel = o.optString("starLevel", null);
		h.brand = o.optString("brand", null);
		h.description = o.optString("description", null);
		h.phone = o.optString("phone", null);
		h.website = o.optString("website", null);
		h.extraInfo = o.optString("extraInfo", null);
		return h;
	}

	// ---- search history, newest first

	public static List<String> getSearchKeywords() {
		// Returns the order exactly as stored; it is newest first only because callers save it
		// that way.
		List<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(prefs.getString("search_keywords", "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			// a damaged list reads as empty
		}
		return list;
	}

	public static void saveSearchKeywords(List<String> keywords) {
		// The list is stored in its given order, element by element.
		prefs.edit().putString("search_keywords", new JSONArray(keywords).toString()).commit();
	}

	public static List<String> getSearchHistory() {
		return getSearchKeywords();
	}

	public static void setSearchHistory(List<String> keywords) {
		saveSearchKeywords(keywords);
	}

	// ---- dates of the search, "checkInSeconds,checkOutSeconds"

	public static String getSavedDates() {
		// Returns "" when nothing has been saved; the string is stored and returned without any
		// check of its format.
		return prefs.getString("saved_dates", "");
	}

	public static void saveDates(String dates) {
		prefs.edit().putString("saved_dates", dates).commit();
	}

	// ---- home page state

	public static int getAlertState() {
		// Returns 0 when never set, which is the state before the tip is first shown.
		return prefs.getInt("alert_state", 0);
	}

	public static long getLastUpdateTime() {
		// Stays 0 until saveCityLists first runs, so a list that was never fetched counts as very
		// old.
		return prefs.getLong("last_update_time", 0);
	}

	/** 2 shows the home page's shake tip; 1 once it was closed; 0 before it was ever shown. */
	public static void setAlertState(int state) {
		prefs.edit().putInt("alert_state", state).commit();
	}

	// ---- city lists of the server (names and pinyin), and when they were fetched

	/** All cities of the server's list. */
	public static List<CityItem> getCityList() {
		return readCities("city_list");
	}

	/** The hot cities of the server's list. */
	public static List<CityItem> getHotCities() {
		return readCities("hot_cities");
	}

	/** Stores the server's city lists and the time of this update (ms). */
	public static void saveCityLists(List<CityItem> cities, List<CityItem> hotCities, long time) {
		// Both lists and the time go into one edit, so the single commit writes them together.
		prefs.edit().putString("city_list", writeCities(cities))
				.putString("hot_cities", writeCities(hotCities)).putLong("last_update_time", time).commit();
	}

	private static List<CityItem> readCities(String key) {
		List<CityItem> list = new ArrayList<CityItem>();
		try {
			JSONArray array = new JSONArray(prefs.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// getString throws when name or pinyin is missing, ending the read with the cities
				// parsed so far. The third CityItem argument is always false here.
				list.add(new CityItem(o.getString("name"), o.getString("pinyin"), false));
			}
		} catch (JSONException e) {
			// a damaged list reads as empty
		}
		return list;
	}

	private static String writeCities(List<CityItem> cities) {
		JSONArray array = new JSONArray();
		try {
			for (CityItem city : cities) {
				// A null name or pinyin drops that key, and readCities then stops at that entry.
				array.put(new JSONObject().put("name", city.getName()).put("pinyin", city.getPinyin()));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return array.toString();
	}

	// ---- searches not yet handed to the data manager

	public static List<HotelRecord> getHotelRecords() {
		List<HotelRecord> list = new ArrayList<HotelRecord>();
		try {
			JSONArray array = new JSONArray(prefs.getString("hotel_records", "[]"));
			for (int i = 0; i < array.length(); i++) {
				// HotelRecord.fromJson builds each record; an entry that fails ends the loop,
				// keeping the records before it.
				list.add(HotelRecord.fromJson(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// a damaged list reads as empty
		}
		return list;
	}

	public static void saveHotelRecords(List<HotelRecord> records) {
		JSONArray array = new JSONArray();
		try {
			for (HotelRecord record : records) {
				// A JSONException from record.toJson becomes IllegalArgumentException and leaves
				// the stored records unchanged.
				array.put(record.toJson());
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		prefs.edit().putString("hotel_records", array.toString()).commit();
	}

	// ---- version and guide: the guide shows while the flag is 0; an upgrade resets it

	public static int getStoredVersion() {
		// Returns 0 when no version has been stored yet.
		return prefs.getInt("stored_version", 0);
	}

	public static void setStoredVersion(int version) {
		prefs.edit().putInt("stored_version", version).commit();
	}

	public static int getGuideFlag() {
		// Returns 0 by default, so the guide shows on a first start.
		return prefs.getInt("guide_flag", 0);
	}

	public static void setGuideFlag(int flag) {
		prefs.edit().putInt("guide_flag", flag).commit();
	}

	public static void setStoredFlag(int flag) {
		// An alias of setGuideFlag: it writes guide_flag, not stored_version.
		setGuideFlag(flag);
	}

	// ---- the Alipay wallet's user who started the app

	public static void setAlipayUserInfo(String userId, String authCode) {
		// Both values go into one commit.
		prefs.edit().putString("alipay_user_id", userId).putString("alipay_auth_code", authCode).commit();
	}

	// ---- splash ad

	public static String getAdTitle() {
		// Returns an empty string until it is set; getAdUrl behaves the same.
		return prefs.getString("ad_title", "");
	}

	public static void setAdTitle(String title) {
		prefs.edit().putString("ad_title", title).commit();
	}

	public static String getAdUrl() {
		return prefs.getString("ad_url", "");
	}

	public static void setAdUrl(String url) {
		prefs.edit().putString("ad_url", url).commit();
	}
}
