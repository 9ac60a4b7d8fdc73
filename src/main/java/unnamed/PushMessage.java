/*
 * parse is the only way to fill a PushMessage, and the fields have no setters, so a parsed message
 * never changes.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A message of the message center: its title, text and time, its icon (file name and the
 * address it is downloaded from) and the page it opens.
 */
public class PushMessage {

	private String title;
	private String content;
	private String time;
	private String name;
	private String url;
	private String link;

	/** Reads {"title", "content", "time", "name", "url" (icon), "link" (page)}. */
	public static PushMessage parse(JSONObject json) {
		PushMessage message = new PushMessage();
		// A missing key reads as null, so every getter can return null.
		message.title = json.optString("title", null);
		message.content = json.optString("content", null);
		message.time = json.optString("time", null);
		message.name = json.optString("name", null);
		message.url = json.optString("url", null);
		message.link = json.optString("link", null);
		return message;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	/** The icon's file name in the icons directory. */
	public String getName() {
		return name;
	}

	/** The icon's address. */
	public String getUrl() {
		return url;
	}

	/** The page the message opens. */
	public String getLink() {
		return link;
	}
}
