package unnamed;

/**
 * Answer of a request run by {@link RequestManager}: called on the request's handler thread.
 */
public interface CommentCallback {

	/** The parsed data of a reply whose code is "10000". */
	void onSuccess(Object result);

	/** The server's message, or the reason the request failed. */
	void onError(String message);
}
