/*
 * Adds or edits a passenger through POST queries and reports each outcome to one optional
 * listener. Both requests use the same endpoint: a type key-value parameter of add or edit picks
 * the operation, and the passenger is sent as JSON in the content parameter. onQueryCompleled runs
 * on a new thread, so listener calls and notifyDataSetChanged happen there rather than on the
 * delivering thread. Any success code also sends a PlaneInfosActModel.UpdatePassengerBroadcast
 * intent through the application.
 */
package com.quavitia.model.plane;

import android.content.Intent;

import com.quavitia.core.KxActModel;
import com.quavitia.core.KxApplication;
import com.quavitia.core.query.PostMethod;
import com.quavitia.core.query.QueryResult;
import com.quavitia.model.plane.bean.PlanePassenger;
import com.quavitia.model.plane.bean.PlaneUserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class PlaneEditPassengerActModel extends KxActModel {
	public static final String HttpPlaneAddPassenger_QueryAction = "PlaneEditPassengerActModel.HttpPlaneAddPassenger_QueryAction";
	public static final String HttpPlaneEditPassenger_QueryAction = "PlaneEditPassengerActModel.HttpPlaneEditPassenger_QueryAction";
	
	
	/**
	 * Optional; callers of it all test for null, so without a listener only the success broadcast
	 * reports a result.
	 */
	private PlaneEditPassengerActModelListener planeEditPassengerActModelListener;
	public void setPlaneEditPassengerActModelListener(PlaneEditPassengerActModelListener planeEditPassengerActModelListener) {
		this.planeEditPassengerActModelListener = planeEditPassengerActModelListener;
	}

	public PlaneEditPassengerActModel(KxApplication app) {
		super(app);
	}

	@Override
	protected void onQueryCompleled(final QueryResult queryResult) {
		super.onQueryCompleled(queryResult);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The shared completion callback is split by query action; replies for other
				// actions pass through untouched.
				if (HttpPlaneAddPassenger_QueryAction.equals(queryResult.getQuery().getAction())) {
					String code = queryResult.getApiCode();
					if ("10000".equals(code)) {
						Object object = queryResult.getObjectWithJsonKey("data");
						if (object!=null&&object instanceof JSONObject) {
							// On code 10000 the listener is called, with an empty message, only if
							// data is a JSONObject; the broadcast below is sent regardless.
							if (planeEditPassengerActModelListener!=null) {
								planeEditPassengerActModelListener.onPlaneAddPassengerComplement("", code);
							}
						}
						Intent bi = new Intent("PlaneInfosActModel.UpdatePassengerBroadcast");
						app.sendBroadcast(bi);

					}
					else {
						// On any other code the listener receives the text under data:msg along
						// with that code.
						String msg = (String)queryResult.getObjectWithJsonKey("data:msg");
						if (planeEditPassengerActModelListener!=null) {
							planeEditPassengerActModelListener.onPlaneAddPassengerComplement(msg, code);
						}
					}
					notifyDataSetChanged();
				}
				else if (HttpPlaneEditPassenger_QueryAction.equals(queryResult.getQuery().getAction())) {
					String code = queryResult.getApiCode();
					if ("10000".equals(code)) {
						Object object = queryResult.getObjectWithJsonKey("data");
						if (object!=null&&object instanceof JSONObject) {
							if (planeEditPassengerActModelListener!=null) {
								planeEditPassengerActModelListener.onPlaneEditPassengerComplement("", code);
							}
						}
						Intent bi = new Intent("PlaneInfosActModel.UpdatePassengerBroadcast");
						app.sendBroadcast(bi);

					}
					else {
						String msg = (String)queryResult.getObjectWithJsonKey("data:msg");
						if (planeEditPassengerActModelListener!=null) {
							planeEditPassengerActModelListener.onPlaneEditPassengerComplement(msg, code);
						}
					}
					notifyDataSetChanged();
				}
			}
		}).start();
	}

	public void httpPlaneAddPassenger(PlanePassenger passenger) {
		// While an add is in flight a further add is dropped rather than queued;
		// cancelHttpPlaneAddPassenger clears the way for a new one.
		if (!isQuerying(HttpPlaneAddPassenger_QueryAction)) {
			PostMethod get = new PostMethod();
			get.setAction(HttpPlaneAddPassenger_QueryAction);
			get.setUrl(getFullUrl("passengeroperation"));
			HashMap<String,String>kvparams = new HashMap<String, String>();
			kvparams.put("appname", getAPPNAME());
			kvparams.put("deviceid", getDEVICEID());

			PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
			if (userInfo!=null) {
				kvparams.put("token", userInfo.getToken());
			}
			// The operation type rides in the key-value parameters and the passenger JSON in the
			// ordinary ones. The edit request below differs only in this value and its action.
			kvparams.put("type","add");
			get.setKeyValueParams(kvparams);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("content", passenger.getJSONObject().toString());
			get.setParams(params);
			startQuery(get);
		}
	}
	public void cancelHttpPlaneAddPassenger() {
		if (isQuerying(HttpPlaneAddPassenger_QueryAction)) {
			cancelQuery(HttpPlaneAddPassenger_QueryAction);
		}
	}
	public void httpPlaneEditPassenger(PlanePassenger passenger) {
		// Each action has its own in-flight guard, so an edit and an add can run at the same time.
		if (!isQuerying(HttpPlaneEditPassenger_QueryAction)) {
			PostMethod get = new PostMethod();
			get.setAction(HttpPlaneEditPassenger_QueryAction);
			get.setUrl(getFullUrl("passengeroperation"));
			HashMap<String,String>kvparams = new HashMap<String, String>();
			kvparams.put("appname", getAPPNAME());
			kvparams.put("deviceid", getDEVICEID());

			PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
			if (userInfo!=null) {
				kvparams.put("token", userInfo.getToken());
			}
			kvparams.put("type","edit");
			get.setKeyValueParams(kvparams);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("content", passenger.getJSONObject().toString());
			get.setParams(params);
			startQuery(get);
		}
	}
	public void cancelHttpPlaneEditPassenger() {
		if (isQuerying(HttpPlaneEditPassenger_QueryAction)) {
			cancelQuery(HttpPlaneEditPassenger_QueryAction);
		}
	}

	public interface PlaneEditPassengerActModelListener {
		void onPlaneAddPassengerComplement(String dec,String state);
		void onPlaneEditPassengerComplement(String dec,String state);

	}
}
