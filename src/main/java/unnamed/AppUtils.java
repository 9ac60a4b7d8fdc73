/*
 * Static helpers the screens share: string checks, network and image checks, Baidu location
 * options, screen sizing, the soft keyboard, package and channel queries, search-record filtering
 * and SMS. Most keep no state; only scaleSize caches the screen width, which init sets and which
 * stays fixed until init runs again. Several methods are alternate names that forward to one
 * implementation, so a change belongs in the method that holds the code.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalritec.libs.util.SclTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings switches and small helpers shared by the screens.
 */
public class AppUtils {

	/** Analytics switches: the events and sessions sent to the analytics SDK. */
	public static boolean umengEnabled = true;
	public static boolean analyticsEnabled = true;
	public static boolean statisticsEnabled = true;
	public static boolean debug = true;
	public static boolean REPORT_ERRORS = true;
	/** Session tracking and debug logs. */
	public static boolean DEBUG = false;

	/** Width of the screen the layouts were drawn for; sizes scale from it. */
	private static final int DESIGN_WIDTH = 480;
	/**
	 * A value of 0 means not yet read. scaleSize calls init on first use, and later rotations do
	 * not change the cached value unless init or initScreen runs again.
	 */
	private static int screenWidth;

	// ---- strings

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		// Unlike isEmpty, text of only whitespace counts as blank, so "  " is blank but not empty.
		return s == null || s.trim().length() == 0;
	}

	/** The located city without the "市" suffix the location service adds. */
	public static String formatCity(String city) {
		if (city == null) {
			return null;
		}
		city = city.trim();
		// The length check keeps a lone suffix character as it is instead of returning "". Spaces
		// are trimmed first, and "X市" becomes "X".
		if (city.endsWith("市") && city.length() > 1) {
			city = city.substring(0, city.length() - 1);
		}
		return city;
	}

	// ---- network and images

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connectivity service or an active network, the answer is false rather than an
		// exception.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Pictures load unless save-traffic is on and the phone is not on Wi-Fi. */
	public static boolean canDownloadImages(Context context) {
		// With save-traffic off, pictures always load; with it on, they load only on Wi-Fi.
		return !PhoneNumberProvider.isSaveTraffic() || isWifiConnected(context);
	}

	public static boolean isGetPicture(Context context) {
		return canDownloadImages(context);
	}

	public static Bitmap loadBitmap(String path) {
		// A null path or a missing file gives null, as decodeFile does for data it cannot decode.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
		// so each side is at least 1 px.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	// ---- location

	/** Applies the location options: GPS on, Baidu coordinates, a fix every scanSpan ms. */
	public static void setLocationOption(LocationClient client, boolean retry, int scanSpan) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(scanSpan);
		client.setLocOption(option);
		// requestLocation is asked for only when retry is set and the client is already started;
		// otherwise only the options change.
		if (retry && client.isStarted()) {
			client.requestLocation();
		}
	}

	public static void configureLocation(LocationClient client, boolean retry, int scanSpan) {
		setLocationOption(client, retry, scanSpan);
	}

	// ---- screen

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	public static void initScreen(Activity activity) {
		init(activity);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** A size drawn for a 480 px wide screen, scaled to this one. */
	public static int scaleSize(Context context, int size) {
		if (screenWidth == 0) {
			init(context);
		}
		// Example: a 48 px design size on a 720 px screen gives 48 * 720 / 480 = 72. Integer
		// division truncates, so 10 on a 500 px screen gives 10.
		return size * screenWidth / DESIGN_WIDTH;
	}

	public static int dip2px(Context context, int dip) {
		return SclTools.dp2px(context, dip);
	}

	public static int dipToPx(Context context, int dip) {
		return dip2px(context, dip);
	}

	// ---- keyboard

	public static void showSoftInput(Context context, EditText editText) {
		// Focus comes first because the input method shows for the focused view.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showKeyboard(Activity activity, EditText editText) {
		showSoftInput(activity, editText);
	}

	public static void hideKeyboard(Activity activity, EditText editText) {
		hideSoftInput(activity, editText);
	}

	// ---- installed apps, channel, version

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Only the lookup's outcome matters: NameNotFoundException means the package is not
			// installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		return isAppInstalled(context, packageName);
	}

	/**
	 * Copies the WeChat account name to the clipboard, for the user to add it in WeChat, and
	 * tells whether WeChat is installed.
	 */
	public static boolean isAppInstalled(String account, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The account is copied before the check, so it lands on the clipboard whether or not
		// WeChat is installed; the account is used as both the label and the text.
		clipboard.setPrimaryClip(ClipData.newPlainText(account, account));
		return isAppInstalled(context, "com.tencent.mm");
	}

	/** Whether the app was built for the given distribution channel (UMENG_CHANNEL). */
	public static boolean isChannel(Context context, String channel) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Missing meta-data or a different UMENG_CHANNEL value gives false.
			return info.metaData != null && channel.equals(info.metaData.getString("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isMarketInstalled(Context context, String channel) {
		return isChannel(context, channel);
	}

	public static int getVersionCode(Context context, String packageName) {
		try {
			// An app that is not installed reads as version 0.
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	// ---- base data and records

	/** Whether the city database has been prepared in this run. */
	public static boolean isDataReady() {
		return CityRepository.isReady();
	}

	/** The searches worth keeping: those with a city, each search once (its first record). */
	public static List<HotelRecord> filterRecords(List<HotelRecord> records) {
		List<HotelRecord> kept = new ArrayList<HotelRecord>();
		for (HotelRecord record : records) {
			// Records with a null or empty city are dropped before the duplicate check.
			if (isEmpty(record.city)) {
				continue;
			}
			boolean repeated = false;
			for (HotelRecord k : kept) {
				// Each record is compared with every kept one, so order matters. For records A, B,
				// A' where A' is the same search as A, the result is A, B, and A' is dropped.
				repeated |= k.sameSearch(record);
			}
			if (!repeated) {
				kept.add(record);
			}
		}
		return kept;
	}

	// ---- sharing

	/** Opens the SMS editor holding the text. */
	public static void sendSms(String body, Context context) {
		// The bare "smsto:" URI opens the editor with no recipient filled in.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", body);
		// A context that is not an Activity has no task to start into, so Android requires
		// FLAG_ACTIVITY_NEW_TASK there.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
