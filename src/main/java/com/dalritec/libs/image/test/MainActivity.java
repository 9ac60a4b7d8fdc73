/*
 * Shows an about screen from its layout and fills the options menu from the activity_main menu
 * resource. The activity keeps no state of its own.
 */
package com.dalritec.libs.image.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.quavitia.dalritec.hotel.R;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_about_quavitia_activity);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

}
