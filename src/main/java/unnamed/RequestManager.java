/*
 * submit records the current generation, runs the request on one of two pool threads, and then
 * posts the result or the error text to the handler. The posted Runnable compares the generation
 * again, so a cancel drops any answer not yet delivered. The request itself still runs to its end.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavitia.dalritec.hotel.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs API requests off the main thread and hands each answer to the request's callback on the
 * request's handler. The screens enqueue under several names (submit, execute, request, add,
 * addRequest) and drop what is in flight under several (cancelAll, cancel, clear, pause).
 */
public class RequestManager {

	private final String baseUrl;
	/**
	 * Two threads, so at most two requests run at once and later ones wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	/** Answers of requests sent before the last cancel are dropped. */
	private final AtomicInteger generation = new AtomicInteger();

	public RequestManager(Context context) {
		baseUrl = context.getString(R.string.api_base_url);
	}

	public void submit(final ApiRequest request) {
		// Example: a request submitted at generation 0, then cancelAll raises it to 1. When the
		// answer is posted, 0 != 1, so the callback is skipped.
		final int sent = generation.get();
		final Handler handler = request.handler != null ? request.handler
				: new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				String error = null;
				try {
					result = request.run(baseUrl);
				} catch (Exception e) {
					// Any exception becomes error text; when it has no message, its toString,
					// which includes the class name, is used instead.
					error = e.getMessage() != null ? e.getMessage() : e.toString();
				}
				final Object answer = result;
				final String message = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the handler's thread at delivery time, so a cancel made just
						// before still takes effect. A request with no callback runs, but its
						// answer is discarded.
						if (sent != generation.get() || request.callback == null) {
							return;
						}
						if (message == null) {
							request.callback.onSuccess(answer);
						} else {
							request.callback.onError(message);
						}
					}
				});
			}
		});
	}

	public void execute(ApiRequest request) {
		submit(request);
	}

	public void request(ApiRequest request) {
		submit(request);
	}

	public void add(ApiRequest request) {
		submit(request);
	}

	public void addRequest(ApiRequest request) {
		submit(request);
	}

	public void cancelAll() {
		// Only answers still pending are affected; requests submitted afterwards carry the new
		// generation and deliver normally.
		generation.incrementAndGet();
	}

	public void cancel() {
		cancelAll();
	}

	public void clear() {
		cancelAll();
	}

	public void pause() {
		cancelAll();
	}
}
