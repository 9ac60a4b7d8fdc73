/*
 * Model for the welcome screen. Creating it sends the "start" query at once; the "getjdconf" query
 * is sent only when httpJDisStart is called. Both queries send the app name and device id. The
 * start query also adds the stored login token when a login record exists, and each query's action
 * constant labels the result it produces.
 */
package com.quavitia.model;

import com.quavitia.core.KxActModel;
import com.quavitia.core.KxActivity;
import com.quavitia.core.KxApplication;
import com.quavitia.core.query.GetMethod;
import com.quavitia.model.plane.PlaneLoginActModel;
import com.quavitia.model.plane.bean.PlaneUserInfo;

import java.util.HashMap;

public class WelcomeActModel extends KxActModel {
	public static final String HttpAppStart_QueryAction = "WelcomeActModel.HttpAppStart_QueryAction";
	public static final String HttpJDisStart_QueryAction = "WelcomeActModel.HttpJDisStart_QueryAction";

	@Override
	public KxActModel onCreate(KxActivity act) {
		// super.onCreate runs first so the model is attached to its activity before the query
		// starts.
		KxActModel am = super.onCreate(act);
		httpAppStart();
		return am;
	}

	public WelcomeActModel(KxApplication app) {
		super(app);
	}

	protected void httpAppStart() {
		GetMethod get = new GetMethod();
		get.setAction(HttpAppStart_QueryAction);
		get.setUrl(getFullUrl("start"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appname", getAPPNAME());
		params.put("deviceid", getDEVICEID());

		PlaneUserInfo info = PlaneLoginActModel.getPlaneUserInfo(app);
		// The token is added only when a stored login record exists; without one the server sees
		// an anonymous start.
		if (info != null) {
			params.put("token", info.getToken());
		}

		get.setParams(params);
		startQuery(get);
	}

	public void httpJDisStart() {
		GetMethod get = new GetMethod();
		get.setAction(HttpJDisStart_QueryAction);
		get.setUrl(getFullUrl("getjdconf"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appname", getAPPNAME());
		params.put("deviceid", getDEVICEID());
		get.setParams(params);
		startQuery(get);
	}
}
