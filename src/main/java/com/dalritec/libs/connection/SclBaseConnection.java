/*
 * Runs each query on a new thread named SclBaseConnection and leaves the work to the subclass's
 * operator and the news to the listener. connect reads the Handler and listener from the params,
 * so both must be set first; with a null handler, the first post throws on the calling thread.
 * Because the start is posted before the thread exists, onQueryStart always runs before the end or
 * error on that handler.
 */
package com.dalritec.libs.connection;

import android.os.Handler;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Runs a query's {@link #operator} on a background thread and tells the query's listener, on
 * its handler's thread, that it started, and then its result or its error.
 */
public abstract class SclBaseConnection {

	/**
	 * 15 000 ms, used for both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 15 * 1000;

	/** The Apache HTTP client's settings for the operator: connect and read timeouts. */
	protected HttpParams httpParames = new BasicHttpParams();

	public SclBaseConnection() {
		HttpConnectionParams.setConnectionTimeout(httpParames, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParames, TIMEOUT);
	}

	/** Does the query's work on the calling thread; its result, or null. */
	protected abstract SclBaseConnectionResult operator(SclBaseConnectionParams params);

	public void connect(final SclBaseConnectionParams params) {
		final Handler handler = params.mHandler;
		final SclConnectionListener listener = params.mListener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryStart();
			}
		});
		new Thread("SclBaseConnection") {
			@Override
			public void run() {
				// Only a RuntimeException is caught; it reaches onQueryError as its toString text,
				// such as "java.lang.IllegalStateException: msg".
				try {
					final SclBaseConnectionResult result = operator(params);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onQueryEnd(result);
						}
					});
				} catch (final RuntimeException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onQueryError(String.valueOf(e));
						}
					});
				}
			}
		}.start();
	}
}
