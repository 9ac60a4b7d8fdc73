/*
 * The start command (no part of the app): starts the API server stand-in, launches the
 * manifest's launcher activity (or -Dstart.activity=CLASS, with the extras -Dstart.extra.KEY=VALUE,
 * a number as an int) under Robolectric, lets the looper,
 * timers and requests run for -Dstart.seconds (default 6), following the activities it starts
 * and tapping, 1.5 s apart, the views that -Dstart.taps names (ids, also on the pages of an
 * activity group; "back" presses the Back key, "swipe" turns a pager to its next page, "row=N"
 * taps a list's row N, "open=CLASS" starts that activity by its intent), handing
 * the result of an activity that finishes to the one below,
 * then prints which activity is in front and the texts it shows, and writes a PNG of its window
 * to -Dstart.png (default target/start.png). Run it as the README says.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.ChildActivities;
import com.quavitia.dalritec.hotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		ChildActivities.allow(context);
		// A phone with its storage card in: the app keeps its pictures and downloads there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ApiServer server = ApiServer.start(context.getString(R.string.api_base_url));
		try {
			String name = System.getProperty("start.activity", "");
			Intent intent = name.isEmpty()
					? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
					: new Intent().setClassName(context, name);
			for (String key : System.getProperties().stringPropertyNames()) {
				String value = System.getProperty(key);
				if (key.startsWith("start.extra.") && value.matches("-?\\d+")) {
					intent.putExtra(key.substring(12), Integer.parseInt(value));
				} else if (key.startsWith("start.extra.")) {
					intent.putExtra(key.substring(12), value);
				}
			}
			List<Activity> stack = new ArrayList<Activity>();
			stack.add(launch(intent));
			List<String> taps = new ArrayList<String>();
			for (String tap : System.getProperty("start.taps", "").split(",")) {
				if (!tap.trim().isEmpty()) {
					taps.add(tap.trim());
				}
			}
			long lastAction = System.currentTimeMillis();
			long end = System.currentTimeMillis()
					+ (long) (Double.parseDouble(System.getProperty("start.seconds", "6")) * 1000);
			while (System.currentTimeMillis() < end) {
				// Due work runs a bounded number of tasks at a time, then the clock moves on: a view
				// that re-posts its scroll at once would never let an idle() end.
				ShadowLooper main = shadowOf(Looper.getMainLooper());
				for (int n = 0; n < 500 && !main.isIdle(); n++) {
					main.runOneTask();
				}
				ShadowSystemClock.advanceBy(Duration.ofMillis(100));
				Thread.sleep(50);
				Activity front = stack.get(stack.size() - 1);
				Intent next = shadowOf(front).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					stack.add(launch(next));
					lastAction = System.currentTimeMillis();
				} else if (front.isFinishing() && stack.size() > 1) {
					stack.remove(stack.size() - 1);
					back(front, stack.get(stack.size() - 1));
				} else if (!taps.isEmpty() && System.currentTimeMillis() - lastAction > 1500
						&& taps.get(0).startsWith("open=")) {
					stack.add(launch(new Intent().setClassName(context, taps.remove(0).substring(5))));
					lastAction = System.currentTimeMillis();
				} else if (!taps.isEmpty() && System.currentTimeMillis() - lastAction > 1500
						&& tap(front, taps.get(0))) {
					taps.remove(0);
					lastAction = System.currentTimeMillis();
				}
			}
			Activity front = stack.get(stack.size() - 1);
			Activity page = front instanceof ActivityGroup
					? ((ActivityGroup) front).getLocalActivityManager().getCurrentActivity() : null;
			System.out.println("In front: " + front.getClass().getName()
					+ (page != null ? " showing " + page.getClass().getName() : ""));
			View root = front.getWindow().getDecorView();
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			System.out.println("Texts:");
			printTexts(root);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Window: " + png);
		} finally {
			server.stop();
		}
	}

	/** Hands a finished activity's result to the one below, when that one asked for it. */
	private static void back(Activity finished, Activity below) {
		try {
			shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
					shadowOf(finished).getResultIntent());
		} catch (NullPointerException notForResult) {
			// started without asking for a result
		}
	}

	/** Taps the named view when it shows, or presses Back; whether it was done. */
	private static boolean tap(Activity front, String name) {
		if (name.equals("back")) {
			System.out.println("Pressing Back");
			front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return true;
		}
		if (name.equals("swipe")) {
			ViewPager pager = (ViewPager) find(front.getWindow().getDecorView(), 0, ViewPager.class);
			if (pager == null) {
				return false;
			}
			System.out.println("Swiping to page " + (pager.getCurrentItem() + 2));
			pager.setCurrentItem(pager.getCurrentItem() + 1);
			return true;
		}
		if (name.startsWith("row=")) {
			AdapterView<?> list = (AdapterView<?>) find(front.getWindow().getDecorView(), 0, AdapterView.class);
			int row = Integer.parseInt(name.substring(4));
			if (list == null || list.getAdapter() == null || list.getAdapter().getCount() <= row) {
				return false;
			}
			System.out.println("Tapping row " + row);
			list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
			return true;
		}
		int id = front.getResources().getIdentifier(name, "id", front.getPackageName());
		View view = id == 0 ? null : find(front.getWindow().getDecorView(), id, null);
		if (view == null) {
			return false;
		}
		System.out.println("Tapping " + name);
		view.performClick();
		return true;
	}

	/**
	 * The first shown view with the id (or, for id 0, of the type), also inside the windows of an
	 * activity group's pages, which findViewById does not enter.
	 */
	private static View find(View view, int id, Class<?> type) {
		if ((id != 0 ? view.getId() == id : type.isInstance(view)) && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), id, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Activity launch(Intent intent) {
		System.out.println("Starting " + intent.getComponent().getClassName());
		return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
