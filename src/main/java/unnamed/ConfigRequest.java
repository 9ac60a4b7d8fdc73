package unnamed;

import android.content.Context;
import android.os.Handler;

import com.quavitia.dalritec.hotel.TheApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The app config request. Its answer, the parsed {@link AppConfig} or null when the request
 * failed, is handed on the handler's thread to the data manager, where the welcome screen's
 * ConfigThread waits for it.
 */
public class ConfigRequest {

	private final ActivityStack dataManager;
	private final HttpMethod method;
	private final String params;
	private final String url;
	private final Handler handler;
	private volatile boolean cancelled;

	/** @param params the query ("a=1&b=2"), or null */
	public ConfigRequest(Context context, HttpMethod method, String params, String url, Handler handler) {
		this.dataManager = ((TheApplication) context.getApplicationContext()).getCacheManager();
		this.method = method;
		this.params = params;
		this.url = url;
		this.handler = handler;
	}

	/** Sends the request on the calling thread and posts its answer. */
	void send(int timeout) {
		AppConfig config = null;
		try {
			config = AppConfig.parse(new JSONObject(fetch(timeout)));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final AppConfig answer = config;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					dataManager.setAppConfig(answer);
				}
			}
		});
	}

	void cancel() {
		cancelled = true;
	}

	private String fetch(int timeout) throws IOException {
		String address = params == null ? url : url + (url.contains("?") ? "&" : "?") + params;
		return ApiRequest.get(address, method.name(), timeout);
	}
}
