/*
 * Wraps SclConnection: the timeout goes to its constructor, and add hands each ConfigRequest to
 * appendRequest.
 */
package unnamed;

import com.dalritec.libs.connection.v2.SclConnection;

/**
 * Sends config requests one after another on a background thread, each with the queue's
 * timeout. cancelAll drops the answers of the requests not yet delivered.
 */
public class RequestQueue extends SclConnection {

	/** @param timeout the connect and read timeout of each request, in ms */
	public RequestQueue(int timeout) {
		super(timeout);
	}

	public void add(ConfigRequest request) {
		appendRequest(request);
	}
}
