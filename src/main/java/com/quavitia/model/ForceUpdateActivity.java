/*
 * Shows an update prompt built from a JSON string passed in the launching intent: title, change
 * log, optional button text, download URL and a force flag. When the force flag is exactly "1",
 * the cancel button is hidden, the back key is swallowed, and confirming also sends a broadcast
 * before the activity closes. Otherwise cancel just closes the prompt. Every path reports an
 * analytics event, with separate event names for forced and optional updates.
 */
package com.quavitia.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceUpdateActivity extends Activity {
	/**
	 * Intent extra key under which the caller puts the whole JSON object as a string.
	 */
	public static final String ContentJSONString = "ForceUpdateActivity.ContentJSONString";

	private String url = "";
	/**
	 * Stays "-1" until the JSON is read. optString gives "" for a missing key, and anything other
	 * than exactly "1" counts as optional.
	 */
	private String force = "-1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_force_update);
		try {
			JSONObject obj = new JSONObject(getIntent().getStringExtra(
					ContentJSONString));
			if (obj != null) {
				force = obj.optString("force");
				url = obj.optString("download_url");
				((TextView) findViewById(R.id.title)).setText(obj
						.optString("new_version_title"));
				((TextView) findViewById(R.id.log)).setText(obj
						.optString("new_version_log"));
				findViewById(R.id.ok).setOnClickListener(okClickListener);
				// The button label is replaced only when button_text is non-empty; otherwise the
				// layout's own text stays.
				if(!TextUtils.isEmpty(obj.optString("button_text"))){
					((Button)findViewById(R.id.ok)).setText(obj
						.optString("button_text"));
				}
				
				if ("1".equals(force)) {
					findViewById(R.id.cancel).setVisibility(View.INVISIBLE);
					MobclickAgent.onEvent(this, "home.forceupdate.popup");
				} else {
					findViewById(R.id.cancel).setOnClickListener(
							onCancelClickListenr);
					MobclickAgent.onEvent(this, "home.update.popup");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener okClickListener = 
			new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only a URL starting with "http" opens a viewer. With an empty or other URL
					// the tap does nothing and the prompt stays open, which for a forced update
					// means it cannot be closed.
					if (url != null && url.startsWith("http")) {
		                Intent intent = new Intent(Intent.ACTION_VIEW,
		                        Uri.parse(url));
		                startActivity(intent);
		                if ("1".equals(force)) {
							MobclickAgent.onEvent(ForceUpdateActivity.this,"home.forceupdate.sure");
						}else{
							MobclickAgent.onEvent(ForceUpdateActivity.this,"home.update.sure");
						}
		                // finishs rather than finish, so a forced update also sends its broadcast.
		                finishs();
		            }
				}
			};
			
			
	private View.OnClickListener onCancelClickListenr = 
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(ForceUpdateActivity.this,
							"home.update.cancel");
					finish();
				}
			};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only for a forced update. Any other key, or back on an optional update,
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && "1".equals(force)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void finishs() {
		if (force.equals("1")) {
			// Sends a broadcast with this action string; it has effect only if a receiver is
			// registered for that action.
			Intent intent = new Intent("KxApplication.KillSelf");
			sendBroadcast(intent);
		}
		finish();
	}

}
