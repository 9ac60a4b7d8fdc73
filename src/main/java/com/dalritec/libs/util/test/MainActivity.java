/*
 * Test screen that runs the shared SclRsadesUtil helper on startup and wires a button to build a
 * database helper. Nested params, result and connection classes describe a two-step key exchange.
 * First a GET reads the server key from the authKey field of a JSON reply. On success
 * mGetSKListener stores that key in mSclRsadesUtil and starts PostKConnection with the device's
 * encrypted key. Both steps report through SclConnectionListener callbacks, and mHandler travels
 * inside the post parameters.
 */
package com.dalritec.libs.util.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.quavitia.dalritec.hotel.R;
import com.dalritec.libs.connection.SclBaseConnection;
import com.dalritec.libs.connection.SclBaseConnectionParams;
import com.dalritec.libs.connection.SclBaseConnectionResult;
import com.dalritec.libs.connection.SclConnectionListener;
import com.dalritec.libs.image.SclUploadImageModel;
import com.dalritec.libs.util.SclHttpUtil;
import com.dalritec.libs.util.SclRsadesUtil;
import com.dalritec.libs.util.SclTools;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends Activity {
	/**
	 * Created in onCreate on the main thread, so it is bound to that thread's looper; it is handed
	 * to every PostKParams.
	 */
	private Handler mHandler;
	/**
	 * Holds the server key set by mGetSKListener and builds the post payload, so it must be
	 * assigned before either listener runs.
	 */
	private SclRsadesUtil mSclRsadesUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		mSclRsadesUtil = SclRsadesUtil.defaultInstance(this);
		setContentView(R.layout.hotel_about_quavitia_activity);
		String jsonStr = "Q3LrA7pA4XWtYaCFPf8+/yzU3rvcoCKApyidvKuQcfCSo4lNPnRnShQsmTPGjU+bZDTAs3zb"+
				"FYQ8pP0BYaW1zjwiXDZxHy0f+xn3XL75x2eaMqdlugiiCCuslDJ/PqJ60HpDBc8CZQzZ5iv7"+
				"6HheT0TG2nxf0w+L+c4N4WCu3qg=";
		// Decrypts a fixed Base64 string at startup through the same helper.
		mSclRsadesUtil.decrypt(jsonStr);
		((Button)findViewById(R.id.ButtonPrivacy)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A fresh helper is built on every click, with this activity as its
						// context.
						SclMakeDatabaseUtil makeDatabaseUtil = new SclMakeDatabaseUtil(MainActivity.this);
					}
				});
	}
	
	private SclConnectionListener mGetSKListener = new SclConnectionListener() {
		@Override
		public void onQueryStart() { }
		@Override
		public void onQueryEnd(SclBaseConnectionResult result) {
			// GetSKConnection returns null on any network or protocol error, so a failed fetch
			// ends the exchange here and nothing is posted.
			if (result != null) {
				// The cast holds only for results made by GetSKConnection; any other result type
				// throws ClassCastException.
				GetSKResult res = (GetSKResult)result;
				String spk = res.getPublicKey();
				// An empty or missing authKey also stops the chain.
				if (!SclTools.isEmpty(spk)) {
					mSclRsadesUtil.setServerPublicKeyString(spk);
					// Send to Server
					PostKParams params = new PostKParams();
					// The payload depends on the key set just above, so the call order matters.
					params.setContent(mSclRsadesUtil.encryptDeviceidPublicKeyUseSendtoServer());
					params.setHandler(mHandler);
					params.setConnectionListener(mPostKListener);
					PostKConnection conn = new PostKConnection();
					conn.connect(params);
				}
			}
		}
		@Override
		public void onQueryCanceled() { }
		@Override
		public void onQueryError(String error) { }
	};
	
	/**
	 * Every callback is empty, so the post's outcome shows only in the log lines inside
	 * PostKConnection.
	 */
	private SclConnectionListener mPostKListener = new SclConnectionListener() {
		@Override
		public void onQueryStart() { }
		@Override
		public void onQueryEnd(SclBaseConnectionResult result) { }
		@Override
		public void onQueryCanceled() { }
		@Override
		public void onQueryError(String error) { }
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	public class GetSKParams extends SclBaseConnectionParams {
		@Override
		public String getFullUri() {
			return "http://10.30.1.28/auth/server.php?task=getAuthKey";
		}
	}
	
	public class GetSKResult extends SclBaseConnectionResult {
		private String mPublicKey;

		public GetSKResult(String json) {
			super(json);
			if (mJsonRootObject != null) {
				// optString gives an empty string when authKey is absent, so mPublicKey stays null
				// only when the JSON root did not parse.
				mPublicKey = mJsonRootObject.optString("authKey");
			}
		}
		
		public String getPublicKey() {
			return mPublicKey;
		}
	}
	
	public class GetSKConnection extends SclBaseConnection {
		@Override
		protected SclBaseConnectionResult operator(
				SclBaseConnectionParams params) {
			HttpGet get = new HttpGet(params.getFullUri());
			try {
				HttpResponse httpResponse = 
						new DefaultHttpClient(httpParames).execute(get);
				String res = SclHttpUtil.httpEntityToString(httpResponse.getEntity());
				Log.i("GetServerKey Result", res);
				return new GetSKResult(res);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after a logged protocol or I/O error; the listener treats null as "do
			// nothing".
			return null;
		}
	}
	
	public class PostKParams extends SclBaseConnectionParams {
		private String mContent;
		@Override
		public String getFullUri() {
			return "http://10.30.1.28/auth/server.php?task=pushClientKey";
		}
		
		public String getContent() {
			return mContent;
		}
		
		public void setContent(String content) {
			mContent = content;
		}
	}
	
	public class PostKResult extends SclBaseConnectionResult {
		public PostKResult(String json) {
			super(json);
		}
	}
	
	public class PostKConnection extends SclBaseConnection {
		@Override
		protected SclBaseConnectionResult operator(
				SclBaseConnectionParams params) {
			PostKResult result = null;
			try {
				// Only PostKParams are accepted. Any other params type throws ClassCastException,
				// which is caught below and gives a null result.
				PostKParams pkParams = (PostKParams) params;
				String content = pkParams.getContent();
				Log.i("Post Content", content);
				// Posts the text content through the upload helper, with null as the third
				// argument and 15000 as the fourth.
				String res = SclUploadImageModel.uploadBitmapToHttpServer(
						params.getFullUri(), content, null, 15000);
				Log.i("Post Result", res);
				result = new PostKResult(res);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
