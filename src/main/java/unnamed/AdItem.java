/*
 * Parses one splash ad from the config. A null object gives an item with a null title, a null url
 * and no images.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A splash ad of the app config: its title, the page it opens and its two pictures.
 */
public class AdItem {

	private String title;
	private String url;
	private List<AdImage> images = new ArrayList<AdImage>();

	/** Reads {"title", "url", "images":[{"imageUrl"}...]}. */
	public static AdItem parse(JSONObject json) {
		AdItem item = new AdItem();
		if (json != null) {
			// The null defaults keep missing keys null, instead of the empty string that plain
			// optString gives.
			item.title = json.optString("title", null);
			item.url = json.optString("url", null);
			JSONArray images = json.optJSONArray("images");
			for (int i = 0; images != null && i < images.length(); i++) {
				AdImage image = new AdImage();
				// Each image gets only its URL, in array order; a missing "images" array leaves
				// the list empty.
				image.setImageUrl(images.optJSONObject(i).optString("imageUrl", null));
				item.images.add(image);
			}
		}
		return item;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public List<AdImage> getImages() {
		return images;
	}
}
