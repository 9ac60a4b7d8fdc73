/*
 * Extends KxPushService so that every start, through either onStart or onStartCommand, sends the
 * registration id held in MainApplication.REGID to the server with RegisetToKCM, as long as that
 * id is non-empty. It also answers the base class's debug and version hooks with fixed values.
 */
package com.quavitia.model;

import android.content.Intent;
import android.text.TextUtils;

import com.quavitia.apps.MainApplication;
import com.quavitia.core.push.KxPushService;
import com.quavitia.push.RegisetToKCM;

public class QuavitiaPushService extends KxPushService {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// TextUtils.isEmpty is true for both null and "", so registration is skipped until REGID
		// has a value.
		if(!TextUtils.isEmpty(MainApplication.REGID)){
			//向K传送推送ID
			new RegisetToKCM(this, this, MainApplication.REGID).execute();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(!TextUtils.isEmpty(MainApplication.REGID)){
			//向K传送推送ID
			new RegisetToKCM(this, this, MainApplication.REGID).execute();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	

	@Override
	protected boolean debug() {
		return true;
	}

	@Override
	protected byte getVersion() {
		return 5;
	}

}
