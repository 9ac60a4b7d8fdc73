package unnamed;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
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
		configAnswers++;
		notifyAll();
	}

	public synchronized int getConfigAnswers() {
		return configAnswers;
	}

	/** Waits up to ms for an answer after the first {@code seen}; tells whether one came. */
	public synchronized boolean awaitAppConfig(int seen, long ms) throws InterruptedException {
		if (configAnswers == seen) {
			wait(ms);
		}
		return configAnswers != seen;
	}

	private java.io.File messageFile() {
		return new java.io.File(context.getCacheDir(), "messages.json");
	}

	/** Fetches the API's messages in the background into the file getMessageResult reads. */
	public void load(Context ctx) {
		final String url = ctx.getString(com.quavitia.dalritec.hotel.R.string.api_base_url) + "messages";
		Thread thread = new Thread("load-messages") {
			public void run() {
				try {
					org.json.JSONObject reply = new org.json.JSONObject(ApiRequest.get(url));
					if (ApiRequest.CODE_OK.equals(reply.optString("code"))) {
						java.io.File file = messageFile();
						java.io.File part = new java.io.File(file.getPath() + ".part");
						java.nio.file.Files.write(part.toPath(), reply.getJSONObject("data").toString()
								.getBytes("UTF-8"));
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
	public MessageResult getMessageResult() throws java.io.IOException {
		String text = new String(java.nio.file.Files.readAllBytes(messageFile().toPath()), "UTF-8");
		try {
			return MessageResult.parse(new org.json.JSONObject(text));
		} catch (org.json.JSONException e) {
			throw new java.io.IOException(e);
		}
	}
}
