/*
 * Built from one element of the comments array; each field is read with optString, so a missing
 * key gives an empty string, never null.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One traveller's comment on a hotel.
 */
public class CommentItem {

	public String user;
	public String date;
	/** 好评, 中评 or 差评. */
	public String rating;
	public String content;

	public CommentItem(JSONObject json) {
		user = json.optString("user");
		date = json.optString("date");
		rating = json.optString("rating");
		content = json.optString("content");
	}
}
