/*
 * Parses a config reply into plain fields once, which callers then read through the getters; the
 * three static helpers only forward to AppUtils. A missing "data" or "version" leaves the ad list
 * empty and the version fields at 0 or null.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app config the API's "config" request answers: the reply's code, the splash ads and the
 * latest version of the app. Also the small helpers (empty text, screen size) that SearchCityActivity
 * calls.
 */
public class AppConfig {

	private String code;
	private List<AdItem> adItems = new ArrayList<AdItem>();
	private int versionCode;
	private String versionName;
	private String updateTitle;
	private String updateLog;
	private String downloadUrl;

	/**
	 * Reads a reply {"code":..., "data":{"ads":[AdItem...], "version":{"versionCode",
	 * "versionName", "title", "log", "downloadUrl"}}}.
	 */
	public static AppConfig parse(JSONObject reply) {
		AppConfig config = new AppConfig();
		// A reply without "code" leaves code null rather than the empty string.
		config.code = reply.optString("code", null);
		JSONObject data = reply.optJSONObject("data");
		if (data != null) {
			JSONArray ads = data.optJSONArray("ads");
			for (int i = 0; ads != null && i < ads.length(); i++) {
				// Ads keep the reply's order. A non-object entry reaches AdItem.parse as null and
				// becomes an empty ad.
				config.adItems.add(AdItem.parse(ads.optJSONObject(i)));
			}
			JSONObject version = data.optJSONObject("version");
			if (version != null) {
				// optInt gives 0 for a missing or non-numeric versionCode, so a config without a
				// version reads as 0.
				config.versionCode = version.optInt("versionCode");
				config.versionName = version.optString("versionName", null);
				config.updateTitle = version.optString("title", null);
				config.updateLog = version.optString("log", null);
				config.downloadUrl = version.optString("downloadUrl", null);
			}
		}
		return config;
	}

	public String getCode() {
		return code;
	}

	public List<AdItem> getAdItems() {
		return adItems;
	}

	/** The latest version's code; 0 when the config names none. */
	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUpdateTitle() {
		return updateTitle;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	/** Where the latest version's APK is. */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/** Whether the text is null or empty. */
	public static boolean isEmpty(String s) {
		// Gives the same results as AppUtils.isEmpty. The screen-size helpers read the current
		// display metrics on each call.
		return AppUtils.isEmpty(s);
	}

	/** The screen's width in pixels. */
	public static int getScreenWidth(Context context) {
		return AppUtils.getScreenWidth(context);
	}

	/** The screen's height in pixels. */
	public static int getScreenHeight(Context context) {
		return AppUtils.getScreenHeight(context);
	}
}
