/*
 * Part of the hotel API server stand-in (see ApiServer).
 * "config": the splash ads and the latest version of the app, from "config" in app.json, with
 * their pages, pictures and APK as addresses of the served files;
 * "messages": the message center's messages of app.json, newest first, with their icons and
 * pages as addresses of the served files.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ConfigApi {

	static void register(final ApiServer api) {
		api.register("config", query -> {
			JSONObject config = api.data.getJSONObject("config");
			JSONArray ads = new JSONArray();
			JSONArray items = config.getJSONArray("ads");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONArray images = new JSONArray();
				JSONArray names = item.getJSONArray("images");
				for (int j = 0; j < names.length(); j++) {
					images.put(new JSONObject().put("imageUrl", api.fileUrl(names.getString(j))));
				}
				ads.put(new JSONObject().put("title", item.getString("title"))
						.put("url", api.fileUrl(item.getString("page"))).put("images", images));
			}
			JSONObject v = config.getJSONObject("version");
			JSONObject version = new JSONObject().put("versionCode", v.getInt("versionCode"))
					.put("versionName", v.getString("versionName")).put("title", v.getString("title"))
					.put("log", v.getString("log")).put("downloadUrl", api.fileUrl(v.getString("apk")));
			return new JSONObject().put("ads", ads).put("version", version);
		});
		api.register("messages", query -> {
			JSONArray all = api.data.getJSONArray("messages");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = 0; i < all.length(); i++) {
				list.add(all.getJSONObject(i));
			}
			list.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
			JSONArray messages = new JSONArray();
			for (JSONObject m : list) {
				messages.put(new JSONObject().put("title", m.getString("title"))
						.put("content", m.getString("content")).put("time", m.getString("time"))
						.put("name", m.getString("icon")).put("url", api.fileUrl(m.getString("icon")))
						.put("link", api.fileUrl(m.getString("page"))));
			}
			return new JSONObject().put("messages", messages);
		});
	}
}
