/*
 * The start command (no part of the app): starts the API server stand-in, launches the
 * manifest's launcher activity (or -Dstart.activity=CLASS) under Robolectric, lets the looper,
 * timers and requests run for -Dstart.seconds (default 6), following the activities it starts,
 * then prints which activity is in front and the texts it shows, and writes a PNG of its window
 * to -Dstart.png (default target/start.png). Run it as the README says.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ApiServer server = ApiServer.start(context.getString(R.string.api_base_url));
		try {
			String name = System.getProperty("start.activity", "");
			Intent intent = name.isEmpty()
					? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
					: new Intent().setClassName(context, name);
			List<Activity> stack = new ArrayList<Activity>();
			stack.add(launch(intent));
			long end = System.currentTimeMillis()
					+ (long) (Double.parseDouble(System.getProperty("start.seconds", "6")) * 1000);
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
				Activity front = stack.get(stack.size() - 1);
				Intent next = shadowOf(front).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					stack.add(launch(next));
				} else if (front.isFinishing() && stack.size() > 1) {
					stack.remove(stack.size() - 1);
				}
			}
			Activity front = stack.get(stack.size() - 1);
			System.out.println("In front: " + front.getClass().getName()
					+ (front instanceof ActivityGroup && ((ActivityGroup) front).getCurrentActivity() != null
							? " showing " + ((ActivityGroup) front).getCurrentActivity().getClass().getName()
							: ""));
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
