// Stand-in for the flight app's main screen (no part of the app): that app is not here. The
// flight splash opens it; it only says so.
package com.quavitia.plane;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PlaneMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("机票首页（替身：航班应用的主界面不在本应用中）");
		setContentView(text);
	}
}
