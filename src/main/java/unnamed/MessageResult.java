/*
 * Parses the message-list reply into PushMessage objects in array order.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the API's "messages" request.
 */
public class MessageResult {

	private final List<PushMessage> messages = new ArrayList<PushMessage>();

	/** Reads {"messages":[PushMessage...]}. */
	public static MessageResult parse(JSONObject data) {
		MessageResult result = new MessageResult();
		JSONArray array = data.optJSONArray("messages");
		// A missing "messages" key leaves the list empty. An element that is not an object reaches
		// PushMessage.parse as null.
		for (int i = 0; array != null && i < array.length(); i++) {
			result.messages.add(PushMessage.parse(array.optJSONObject(i)));
		}
		return result;
	}

	public List<PushMessage> getMessages() {
		return messages;
	}
}
