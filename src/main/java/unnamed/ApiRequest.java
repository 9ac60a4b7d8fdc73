/*
 * Subclasses supply a path, parameters and a parser. url() joins the base URL, the path and the
 * non-empty parameters. run() fetches that URL, checks the reply code and passes the reply's data
 * to parse, all on the calling thread. The static get does the HTTP part and is also called
 * directly by ActivityStack.load.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET request to the hotel API. The reply is {"code":"10000","message":"...","data":...};
 * {@link #parse} turns its data into the result handed to the callback.
 */
public abstract class ApiRequest {

	public static final String CODE_OK = "10000";

	public Handler handler;
	public CommentCallback callback;

	/** Path below the API's base URL, e.g. "hotel/list". */
	protected abstract String path();

	/** Query parameters; empty values are left out. */
	protected abstract void params(Map<String, String> params);

	/** The result of the reply's data (a JSONObject, or null when the reply holds none). */
	protected abstract Object parse(JSONObject data) throws JSONException;

	public String url(String baseUrl) {
		// A LinkedHashMap keeps the parameters in the order params() put them, so the query string
		// is stable.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params(params);
		Uri.Builder builder = Uri.parse(baseUrl + path()).buildUpon();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Example: {"city":"x","page":""} yields base + path + "?city=x", with the empty page
			// dropped; the builder URL-encodes the values.
			if (e.getValue() != null && e.getValue().length() > 0) {
				builder.appendQueryParameter(e.getKey(), e.getValue());
			}
		}
		return builder.build().toString();
	}

	/** Runs the request on the calling thread. */
	public Object run(String baseUrl) throws IOException, JSONException, ApiException {
		JSONObject reply = new JSONObject(get(url(baseUrl)));
		if (!CODE_OK.equals(reply.optString("code"))) {
			// The exception message is the reply's "message", or "error " plus the code when there
			// is none; code 500 gives "error 500".
			throw new ApiException(reply.optString("message", "error " + reply.optString("code")));
		}
		// A "data" that is missing or not an object reaches parse as null.
		return parse(reply.optJSONObject("data"));
	}

	public static String get(String url) throws IOException {
		return get(url, "GET", 15000);
	}

	/** The body of the answer to a request by the HTTP method. */
	public static String get(String url, String method, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		try {
			// Any status other than 200 becomes an IOException naming the status and the URL, and
			// the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			// The body is decoded as UTF-8. The finally block disconnects whether reading succeeds
			// or throws.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** A reply whose code is not "10000". */
	public static class ApiException extends Exception {
		public ApiException(String message) {
			super(message);
		}
	}
}
