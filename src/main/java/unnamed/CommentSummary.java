/*
 * Filled once from the reply's summary object and read-only after that; CommentLoadCallback hands
 * it to the activity for the first page only.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The review site's rating of a hotel (out of 5), its comment counts and its page of the hotel.
 */
public class CommentSummary {

	private float rating;
	private int totalCount;
	private int goodCount;
	private int moderateCount;
	private int badCount;
	private String url;

	public CommentSummary(JSONObject json) {
		// Missing keys give 0 for the rating and counts and an empty string for the url, so the
		// summary view shows zeros rather than failing.
		rating = (float) json.optDouble("rating", 0);
		totalCount = json.optInt("totalCount");
		goodCount = json.optInt("goodCount");
		moderateCount = json.optInt("moderateCount");
		badCount = json.optInt("badCount");
		url = json.optString("url");
	}

	public float getRating() {
		return rating;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getGoodCount() {
		return goodCount;
	}

	public int getModerateCount() {
		return moderateCount;
	}

	public int getBadCount() {
		return badCount;
	}

	public String getUrl() {
		return url;
	}
}
