/*
 * Shows a screen whose button queues a GET request on a shared connection built in onCreate. Each
 * request is created with the activity's Handler and three callbacks: start and error are logged,
 * and success is logged and shown in a dialog.
 */
package com.dalritec.libs.connection.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.quavitia.dalritec.hotel.R;
import com.dalritec.libs.connection.v2.Request;
import com.dalritec.libs.connection.v2.RequestMethod;
import com.dalritec.libs.connection.v2.SclConnection;

public class MainActivity extends Activity {

	private SclConnection connection;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_quavitia);
		Button btn = (Button) findViewById(R.id.ButtonPrivacy);
		btn.setOnClickListener(clickListener);
		// Created in onCreate, before any click can happen, so each Request built in onClick
		// receives a non-null handler.
		handler = new Handler();
		connection = new SclConnection(10 * 1000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each click appends a new Request, so repeated clicks queue repeated identical
			// requests.
			connection.appendRequest(new Request(
					RequestMethod.GET,
					"appname=QuavitiaPlane&arrive=上海&date=1347506450&depart=北京&deviceId=357474046649816&enddate=1348111250&length=100&offset=0&order=price&startdate=1347506450&authToken=YOUR_AUTH_TOKEN",
					getString(R.string.flight_api_url) + "getFlightWithCity/android/1/Market%7C2.3%7C4.1.1/",
					handler) {
				@Override
				public void onRequestStarted(SclConnection.RequestTask rt) {
					Log.i("MainActivity", "RequestStarted Flag = " + rt.getFlag());
				}
				
				@Override
				public void onRequestError(SclConnection.RequestTask rt, String error) {
					Log.i("MainActivity", "Request Flag = " + rt.getFlag() + " Error = " + error);
				}
				
				@Override
				public void onRequestSccessful(SclConnection.RequestTask rt, String result) {
					Log.i("MainActivity", "Request Flag = " + rt.getFlag() + " Result = " + result);
					// MainActivity.this is needed as the dialog context because plain this here is
					// the anonymous Request.
					AlertDialog dlg = new AlertDialog.Builder(MainActivity.this).create();
					dlg.setMessage(result);
					dlg.show();
				}
			});
		}
	};

	/**
	 * The listener above reads this field only when clicked, so declaring it after the listener is
	 * harmless.
	 */
	private Handler handler;
}
