package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends config requests one after another on a background thread, each with the queue's
 * timeout. cancelAll drops the answers of the requests not yet delivered.
 */
public class RequestQueue {

	private final int timeout;
	private final List<ConfigRequest> requests = new ArrayList<ConfigRequest>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "RequestQueue");
			thread.setDaemon(true);
			return thread;
		}
	});

	/** @param timeout the connect and read timeout of each request, in ms */
	public RequestQueue(int timeout) {
		this.timeout = timeout;
	}

	public void add(final ConfigRequest request) {
		synchronized (requests) {
			requests.add(request);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				request.send(timeout);
				synchronized (requests) {
					requests.remove(request);
				}
			}
		});
	}

	public void cancelAll() {
		synchronized (requests) {
			for (ConfigRequest request : requests) {
				request.cancel();
			}
			requests.clear();
		}
		executor.shutdownNow();
	}
}
