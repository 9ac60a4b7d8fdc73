/*
 * send builds the address and posts every callback through post, and post drops each one once
 * cancel has run; SclConnection calls send on its worker thread and calls cancel from cancelAll.
 */
package com.dalritec.libs.connection.v2;

import android.os.Handler;

import java.io.IOException;
import java.net.URI;

import unnamed.ApiRequest;

/**
 * A request that a {@link SclConnection} sends. Its callbacks run on the handler's thread: the
 * start, then the answer's body or the error.
 */
public abstract class Request {

	private final RequestMethod method;
	private final String params;
	private final String url;
	private final Handler handler;
	/**
	 * Written by cancel on the caller's thread and read on the handler's thread, hence volatile.
	 */
	private volatile boolean cancelled;

	/** @param params the query ("a=1&b=2", non-ASCII characters as they are), or null */
	public Request(RequestMethod method, String params, String url, Handler handler) {
		this.method = method;
		this.params = params;
		this.url = url;
		this.handler = handler;
	}

	public abstract void onRequestStarted(SclConnection.RequestTask rt);

	public abstract void onRequestSccessful(SclConnection.RequestTask rt, String result);

	public abstract void onRequestError(SclConnection.RequestTask rt, String error);

	/** Sends the request on the calling thread and posts its callbacks. */
	void send(final SclConnection.RequestTask task, int timeout) {
		post(new Runnable() {
			@Override
			public void run() {
				onRequestStarted(task);
			}
		});
		String address = params == null || params.length() == 0 ? url : url + "?" + params;
		try {
			// toASCIIString percent-encodes non-ASCII characters; an address that URI.create
			// rejects throws IllegalArgumentException, which is not caught here.
			final String result = ApiRequest.get(URI.create(address).toASCIIString(), method.name(), timeout);
			post(new Runnable() {
				@Override
				public void run() {
					onRequestSccessful(task, result);
				}
			});
		} catch (final IOException e) {
			post(new Runnable() {
				@Override
				public void run() {
					onRequestError(task, String.valueOf(e));
				}
			});
		}
	}

	void cancel() {
		cancelled = true;
	}

	/**
	 * The cancelled flag is read when the callback runs, not when it is posted, so a cancel that
	 * comes in between still drops it.
	 */
	private void post(final Runnable callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callback.run();
				}
			}
		});
	}
}
