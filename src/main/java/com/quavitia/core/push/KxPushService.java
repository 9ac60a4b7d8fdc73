/*
 * Base class for a started background service: subclasses supply a logging switch and a protocol
 * version byte, onCreate logs both when logging is on, every start returns START_STICKY so the
 * system restarts the service after killing it, and binding is refused.
 */
package com.quavitia.core.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The base of the push service, a started service: the subclass says whether it logs its work
 * ({@link #debug()}) and the version of the push protocol it speaks ({@link #getVersion()}).
 */
public abstract class KxPushService extends Service {

	protected abstract boolean debug();

	protected abstract byte getVersion();

	@Override
	public void onCreate() {
		super.onCreate();
		if (debug()) {
			Log.d("KxPushService", getClass().getName() + " started, push protocol " + getVersion());
		}
	}

	/** A started push service stays; a start is handled here alone, not handed to onStart. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
