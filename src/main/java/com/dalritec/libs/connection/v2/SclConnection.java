/*
 * Keeps the requests not yet finished in a list so that cancelAll can reach them, while a single
 * daemon thread runs them in the order they were appended.
 */
package com.dalritec.libs.connection.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the appended requests one after another on a background thread, each with the
 * connection's timeout. cancelAll drops the answers of the requests not yet delivered.
 */
public class SclConnection {

	/** One appended request; its flag tells it from the others of the connection. */
	public static class RequestTask {
		private final int flag;

		private RequestTask(int flag) {
			this.flag = flag;
		}

		public int getFlag() {
			return flag;
		}
	}

	private final int timeout;
	/**
	 * Counter behind the flags: the first request gets 1 and the next gets 2, always under the
	 * requests lock.
	 */
	private int tasks;
	private final List<Request> requests = new ArrayList<Request>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "SclConnection");
			thread.setDaemon(true);
			return thread;
		}
	});

	/** @param timeoutMs the connect and read timeout of each request */
	public SclConnection(int timeoutMs) {
		this.timeout = timeoutMs;
	}

	public void appendRequest(final Request request) {
		final RequestTask task;
		synchronized (requests) {
			requests.add(request);
			task = new RequestTask(++tasks);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				request.send(task, timeout);
				// Removed after send returns, so the list holds only requests that are queued or
				// running.
				synchronized (requests) {
					requests.remove(request);
				}
			}
		});
	}

	public void cancelAll() {
		synchronized (requests) {
			for (Request request : requests) {
				request.cancel();
			}
			requests.clear();
		}
		// shutdownNow interrupts the running send and drops the queued ones; after that execute
		// rejects new work, so appendRequest throws RejectedExecutionException and the connection
		// cannot be used again.
		executor.shutdownNow();
	}
}
