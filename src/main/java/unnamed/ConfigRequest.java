/*
 * Sent by the welcome screen; the connection library calls onRequestSccessful or onRequestError,
 * and both end in setAppConfig, so the waiting ConfigThread always receives an answer.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.dalritec.libs.connection.v2.Request;
import com.dalritec.libs.connection.v2.RequestMethod;
import com.dalritec.libs.connection.v2.SclConnection;
import com.quavitia.dalritec.hotel.TheApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app config request. Its answer, the parsed {@link AppConfig} or null when the request
 * failed, is handed on the handler's thread to the data manager, where the welcome screen's
 * ConfigThread waits for it.
 */
public class ConfigRequest extends Request {

	private final ActivityStack dataManager;

	/** @param params the query ("a=1&b=2"), or null */
	public ConfigRequest(Context context, HttpMethod method, String params, String url, Handler handler) {
		// The HttpMethod is matched to RequestMethod by constant name, so both enums must keep the
		// same names or valueOf throws.
		super(RequestMethod.valueOf(method.name()), params, url, handler);
		this.dataManager = ((TheApplication) context.getApplicationContext()).getCacheManager();
	}

	@Override
	public void onRequestStarted(SclConnection.RequestTask rt) {
	}

	@Override
	public void onRequestSccessful(SclConnection.RequestTask rt, String result) {
		AppConfig config = null;
		try {
			config = AppConfig.parse(new JSONObject(result));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dataManager.setAppConfig(config);
	}

	@Override
	public void onRequestError(SclConnection.RequestTask rt, String error) {
		dataManager.setAppConfig(null);
	}
}
