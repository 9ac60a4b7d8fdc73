/*
 * Carries what SclBaseConnection.connect needs from a query; connect reads the Handler and
 * listener set here straight from these package-private fields.
 */
package com.dalritec.libs.connection;

import android.os.Handler;

/**
 * A query of a {@link SclBaseConnection}: its address, and the listener that hears it on the
 * handler's thread.
 */
public abstract class SclBaseConnectionParams {

	Handler mHandler;
	SclConnectionListener mListener;

	public abstract String getFullUri();

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setConnectionListener(SclConnectionListener listener) {
		mListener = listener;
	}
}
