/*
 * Checks that starting the push service sends the registration id held in MainApplication.REGID to
 * the stub server once. While that id is empty, a start sends nothing.
 */
package com.quavitia.model;

import static com.quavitia.dalritec.hotel.ChooserTestData.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.quavitia.apps.MainApplication;
import com.quavitia.dalritec.hotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class QuavitiaPushServiceTest {

	private static void start(Application app) {
		// The controller creates the service and then delivers one start command.
		Robolectric.buildService(QuavitiaPushService.class, new Intent(app, QuavitiaPushService.class))
				.create().startCommand(0, 1);
	}

	@Test
	public void aStartSendsTheRegistrationIdOnceAndNothingWithoutOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ApiServer server = ApiServer.start(app.getString(R.string.api_base_url));
		try {
			// REGID is still empty here, so this start must send nothing.
			start(app);
			MainApplication.REGID = "reg-0123";
			start(app);
			await(() -> server.data.has("pushRegistrations"));
			// A second sending of the same start would come at once.
			Thread.sleep(300);
			// Exactly one entry: the empty start added none and the second start sent once.
			assertEquals("[\"reg-0123\"]", server.data.get("pushRegistrations").toString());
		} finally {
			// REGID is static, so it is reset for later tests.
			MainApplication.REGID = "";
			server.stop();
		}
	}
}
