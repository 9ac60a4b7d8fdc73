/*
 * Sends add and edit requests for a contact as POST queries and reports each outcome to one
 * optional listener. Both requests go to the same endpoint. A type key-value parameter of add or
 * edit tells them apart, and the contact travels as JSON in the content parameter.
 * onQueryCompleled handles the reply on a new thread, so listener callbacks and
 * notifyDataSetChanged run on that thread. On a success code it also sends a
 * PlaneInfosActModel.UpdateContactsBroadcast intent through the application.
 */
package com.quavitia.model.plane;

import android.content.Intent;

import com.quavitia.core.KxActModel;
import com.quavitia.core.KxApplication;
import com.quavitia.core.query.PostMethod;
import com.quavitia.core.query.QueryResult;
import com.quavitia.model.plane.bean.PlaneContacts;
import com.quavitia.model.plane.bean.PlaneUserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class PlaneEditContactsActModel extends KxActModel {
	public static final String HttpPlaneAddContacts_QueryAction = "PlaneEditContactsActModel.HttpPlaneAddContacts_QueryAction";
	public static final String HttpPlaneEditContacts_QueryAction = "PlaneEditContactsActModel.HttpPlaneEditContacts_QueryAction";
	
	
	/**
	 * May stay null; every callback site checks for that, and then only the success broadcast is
	 * left as a result.
	 */
	private PlaneEditContactsActModelListener planeEditContactsActModelListener;
	public void setPlaneEditContactsActModelListener(PlaneEditContactsActModelListener planeEditContactsActModelListener) {
		this.planeEditContactsActModelListener = planeEditContactsActModelListener;
	}

	public PlaneEditContactsActModel(KxApplication app) {
		super(app);
	}

	@Override
	protected void onQueryCompleled(final QueryResult queryResult) {
		super.onQueryCompleled(queryResult);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The query action routes the shared completion callback; replies for any other
				// action are ignored.
				if (HttpPlaneAddContacts_QueryAction.equals(queryResult.getQuery().getAction())) {
					String code = queryResult.getApiCode();
					if ("10000".equals(code)) {
						Object object = queryResult.getObjectWithJsonKey("data");
						if (object!=null&&object instanceof JSONObject) {
							// On code 10000 the listener is told only when data is a JSONObject,
							// with an empty message; the broadcast below goes out either way.
							if (planeEditContactsActModelListener!=null) {
								planeEditContactsActModelListener.onPlaneAddContactsComplement("", code);
							}
						}
						Intent bi = new Intent("PlaneInfosActModel.UpdateContactsBroadcast");
						app.sendBroadcast(bi);

					}
					else {
						// On failure the listener gets the text found under data:msg together with
						// the returned code.
						String msg = (String)queryResult.getObjectWithJsonKey("data:msg");
						if (planeEditContactsActModelListener!=null) {
							planeEditContactsActModelListener.onPlaneAddContactsComplement(msg, code);
						}
					}
					notifyDataSetChanged();
				}
				else if (HttpPlaneEditContacts_QueryAction.equals(queryResult.getQuery().getAction())) {
					String code = queryResult.getApiCode();
					if ("10000".equals(code)) {
						Object object = queryResult.getObjectWithJsonKey("data");
						if (object!=null&&object instanceof JSONObject) {
							if (planeEditContactsActModelListener!=null) {
								planeEditContactsActModelListener.onPlaneEditContactsComplement("", code);
							}
						}
						Intent bi = new Intent("PlaneInfosActModel.UpdateContactsBroadcast");
						app.sendBroadcast(bi);

					}
					else {
						String msg = (String)queryResult.getObjectWithJsonKey("data:msg");
						if (planeEditContactsActModelListener!=null) {
							planeEditContactsActModelListener.onPlaneEditContactsComplement(msg, code);
						}
					}
					notifyDataSetChanged();
				}
			}
		}).start();
	}


	public void httpPlaneAddContacts(PlaneContacts contacts) {
		// A second add while one is still in flight is ignored, not queued;
		// cancelHttpPlaneAddContacts frees the action for a new call.
		if (!isQuerying(HttpPlaneAddContacts_QueryAction)) {
			PostMethod get = new PostMethod();
			get.setAction(HttpPlaneAddContacts_QueryAction);
			get.setUrl(getFullUrl("contactsoperation"));
			HashMap<String,String>kvparams = new HashMap<String, String>();
			kvparams.put("appname", getAPPNAME());
			kvparams.put("deviceid", getDEVICEID());

			PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
			if (userInfo!=null) {
				kvparams.put("token", userInfo.getToken());
			}
			// type goes with the key-value parameters and the contact JSON with the ordinary ones.
			// The edit request differs from this one only in this value and its query action.
			kvparams.put("type","add");
			get.setKeyValueParams(kvparams);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("content", contacts.getJSONObject().toString());
			get.setParams(params);
			startQuery(get);
		}
	}
	public void cancelHttpPlaneAddContacts() {
		if (isQuerying(HttpPlaneAddContacts_QueryAction)) {
			cancelQuery(HttpPlaneAddContacts_QueryAction);
		}
	}
	public void httpPlaneEditContacts(PlaneContacts contacts) {
		// Guarded on its own action, so an edit can run while an add is in flight, and the
		// reverse.
		if (!isQuerying(HttpPlaneEditContacts_QueryAction)) {
			PostMethod get = new PostMethod();
			get.setAction(HttpPlaneEditContacts_QueryAction);
			get.setUrl(getFullUrl("contactsoperation"));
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
			params.put("content", contacts.getJSONObject().toString());
			get.setParams(params);
			startQuery(get);
		}
	}
	public void cancelHttpPlaneEditContacts() {
		if (isQuerying(HttpPlaneEditContacts_QueryAction)) {
			cancelQuery(HttpPlaneEditContacts_QueryAction);
		}
	}

	public interface PlaneEditContactsActModelListener {
		void onPlaneAddContactsComplement(String dec,String state);
		void onPlaneEditContactsComplement(String dec,String state);

	}
}
