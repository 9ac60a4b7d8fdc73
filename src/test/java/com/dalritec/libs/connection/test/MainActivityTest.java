/*
 * Runs the activity against a stub API server that starts before and stops after each test, at the
 * app's base URL resource. tap opens the options menu, clicks the button n times, and waits until
 * n dialogs are shown. It then reads the flights array from the JSON in the latest dialog's
 * message.
 */
package com.dalritec.libs.connection.test;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.quavitia.dalritec.hotel.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Taps the button n times; the flights of the dialogs' answers. */
	private JSONArray tap(int n) throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.openOptionsMenu();
		for (int i = 0; i < n; i++) {
			activity.findViewById(R.id.ButtonPrivacy).performClick();
		}
		// Blocks until exactly n dialogs have been shown, one per tap.
		await(() -> ShadowDialog.getShownDialogs().size() == n);
		String answer = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
		return new JSONObject(answer).getJSONObject("data").getJSONArray("flights");
	}

	@Test
	public void twoTapsShowTheFlightsFromBeijingToShanghaiInTheWeekCheapestFirst() throws Exception {
		JSONArray flights = tap(2);
		// Expects three flights in the latest answer, HO1252 first and CA1519 last. It also
		// expects a log result line for each of request flags 1 and 2, showing that both taps were
		// answered.
		assertEquals(3, flights.length());
		assertEquals("HO1252", flights.getJSONObject(0).getString("flightNo"));
		assertEquals("CA1519", flights.getJSONObject(2).getString("flightNo"));
		String log = ShadowLog.getLogsForTag("MainActivity").toString();
		assertTrue(log.contains("Request Flag = 1 Result") && log.contains("Request Flag = 2 Result"));
	}
}
