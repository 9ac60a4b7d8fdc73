/*
 * Keeps app-wide state in one instance: the activity in front, the config answer and the cached
 * messages. Screens call setActivity or one of its aliases when shown, and unregister when
 * leaving. Config requests report through setAppConfig, and a waiter pairs getConfigAnswers with
 * awaitAppConfig. load fetches messages into a cache file on a daemon thread, and getMessageResult
 * reads that file back, so it needs a finished load first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.List;

/**
 * The app's data manager: it knows the screen in front, the app config and the messages.
 * Screens record themselves under several names (setActivity, register, add, push).
 */
public class ActivityStack {

	private final Context context;
	private Activity current;

	public ActivityStack(Context context) {
		// The application context is kept so this long-lived object does not hold on to a screen.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setActivity(Activity activity) {
		current = activity;
	}

	public void register(Activity activity) {
		setActivity(activity);
	}

	public void add(Activity activity) {
		setActivity(activity);
	}

	public void push(Activity activity) {
		setActivity(activity);
	}

	/**
	 * Appends the searches to the app's record file, one JSON object a line; true when written.
	 */
	public boolean saveRecords(List<HotelRecord> records) {
		try {
			// The true flag appends, so each call adds lines after the earlier ones. On
			// IOException or JSONException the method returns false, possibly after some lines
			// were already written.
			Writer out = new OutputStreamWriter(new FileOutputStream(
					new File(context.getFilesDir(), "search_records.txt"), true), "UTF-8");
			try {
				for (HotelRecord record : records) {
					out.write(record.toJson().toString());
					out.write('\n');
				}
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		} catch (JSONException e) {
			return false;
		}
	}

	public void unregister(Activity activity) {
		// Clears the field only when the leaving screen is still the current one, so a later
		// screen that has already registered is not forgotten.
		if (current == activity) {
			current = null;
		}
	}

	// ---- the app config and the messages

	private AppConfig appConfig;
	/** How many config requests have answered. */
	private int configAnswers;

	/** The address of the API's config request. */
	public String getConfigUrl() {
		return context.getString(com.quavitia.dalritec.hotel.R.string.api_base_url) + "config";
	}

	/** The config the last config request brought; null when it failed or none answered. */
	public synchronized AppConfig getAppConfig() {
		return appConfig;
	}

	/** Keeps a config request's answer (null when it failed) and wakes those waiting for one. */
	public synchronized void setAppConfig(AppConfig config) {
		appConfig = config;
		// Counting every answer, failures included, lets a waiter tell a new answer from the old
		// one even when both configs are null.
		configAnswers++;
		notifyAll();
	}

	public synchronized int getConfigAnswers() {
		return configAnswers;
	}

	/** Waits up to ms for an answer after the first {@code seen}; tells whether one came. */
	public synchronized boolean awaitAppConfig(int seen, long ms) throws InterruptedException {
		// Example: a caller reads getConfigAnswers() as 2, starts a request, then calls
		// awaitAppConfig(2, 5000). If the answer already came, the count is 3 and it returns true
		// at once; otherwise it waits up to 5000 ms. An ms of 0 waits with no limit, and a wake
		// without a new answer returns false.
		if (configAnswers == seen) {
			wait(ms);
		}
		return configAnswers != seen;
	}

	private File messageFile() {
		return new File(context.getCacheDir(), "messages.json");
	}

	/** Fetches the API's messages in the background into the file getMessageResult reads. */
	public void load(Context ctx) {
		final String url = ctx.getString(com.quavitia.dalritec.hotel.R.string.api_base_url) + "messages";
		Thread thread = new Thread("load-messages") {
			@Override
			public void run() {
				try {
					JSONObject reply = new JSONObject(ApiRequest.get(url));
					// Any other code, a failed request or bad JSON leaves the old file untouched;
					// the error is only printed.
					if (ApiRequest.CODE_OK.equals(reply.optString("code"))) {
						File file = messageFile();
						// Writing to a ".part" file and then renaming it keeps getMessageResult
						// from reading a half-written file.
						File part = new File(file.getPath() + ".part");
						Writer out = new OutputStreamWriter(new FileOutputStream(part), "UTF-8");
						try {
							out.write(reply.getJSONObject("data").toString());
						} finally {
							out.close();
						}
						part.renameTo(file);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/** The messages that load() fetched last. */
	public MessageResult getMessageResult() throws IOException {
		StringBuilder text = new StringBuilder();
		// Before any load has written the file, this throws FileNotFoundException, an IOException;
		// bad JSON is also rethrown as IOException.
		Reader in = new InputStreamReader(new FileInputStream(messageFile()), "UTF-8");
		try {
			char[] buf = new char[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				text.append(buf, 0, n);
			}
		} finally {
			in.close();
		}
		try {
			return MessageResult.parse(new JSONObject(text.toString()));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
