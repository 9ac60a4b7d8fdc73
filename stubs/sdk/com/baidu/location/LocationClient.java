// Stand-in for the Baidu location SDK's LocationClient (no part of the app), standing in for the
// device's position too: start() and requestLocation() report, on the main looper, the location
// that the system properties stub.location.latitude, stub.location.longitude and
// stub.location.city give, and report nothing while the coordinates are unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean started;

	/** The context is not needed by the stand-in. */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks a started client for a new fix. */
	public void requestLocation() {
		if (started) {
			report();
		}
	}

	/** Posts the current position to every listener, unless the client has stopped meanwhile. */
	private void report() {
		final BDLocation location = currentLocation();
		if (location == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				List<BDLocationListener> targets;
				synchronized (listeners) {
					targets = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation currentLocation() {
		String latitude = System.getProperty("stub.location.latitude");
		String longitude = System.getProperty("stub.location.longitude");
		if (latitude == null || longitude == null) {
			return null;
		}
		try {
			return new BDLocation(Double.parseDouble(latitude), Double.parseDouble(longitude),
					System.getProperty("stub.location.city"));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
