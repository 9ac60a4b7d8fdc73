/*
 * Reports the push registration id to the API. execute queues this request on MainApplication's
 * request manager. path and params describe "push/register" with a "regid" parameter. parse
 * ignores the reply's data and returns null, so the request yields no result.
 */
package com.quavitia.push;

import android.content.Context;

import com.quavitia.apps.MainApplication;
import com.quavitia.core.push.KxPushService;

import org.json.JSONObject;

import java.util.Map;

import unnamed.ApiRequest;

/**
 * Sends the push SDK's registration id to the API ("push/register?regid=ID") in the background,
 * through the app's request manager; the answer is not used.
 */
public class RegisetToKCM extends ApiRequest {

	private final Context context;
	private final String regId;

	/** The service is the push service that asks. */
	public RegisetToKCM(Context context, KxPushService service, String regId) {
		this.context = context;
		this.regId = regId;
	}

	/**
	 * The application object must be a MainApplication, or the cast throws ClassCastException.
	 */
	public void execute() {
		((MainApplication) context.getApplicationContext()).getRequestManager().submit(this);
	}

	@Override
	protected String path() {
		return "push/register";
	}

	@Override
	protected void params(Map<String, String> params) {
		params.put("regid", regId);
	}

	@Override
	protected Object parse(JSONObject data) {
		return null;
	}
}
