/*
 * Shows a forced-upgrade panel. start() asks the server for the app configuration, and when its
 * version block has force set to 1, the response handler stores the new version's name, title, log
 * and download URL and makes the panel visible. The single button then runs a DownloadTask that
 * streams the APK into the application's hotel root folder as Hotel_<name>.apk and reports percent
 * progress to the bar. Once the task reports success, the same button opens the package installer
 * on that file instead of downloading again. The name and url fields are shared by the response
 * handler and the download, delete and install steps, so all of them build the same file path.
 */
package com.quavitia.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitia.apps.MainApplication;
import com.quavitia.model.hotel.HotelMainActModel;
import com.quavitia.dalritec.hotel.R;
import com.dalritec.libs.connection.v2.Request;
import com.dalritec.libs.connection.v2.RequestMethod;
import com.dalritec.libs.connection.v2.SclConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelForceUpgradeView extends RelativeLayout {
	private MainApplication mMainApplication;
	private RelativeLayout rlUpdateDownloadRoot;
	private TextView tvTitle;
	private TextView tvContent;
	private ProgressBar pbProgressBar;
	private TextView tvBili;
	private Button bLeft;
	private View mRootView;
	private DownloadTask downloadTask;
	private HotelMainActModel mHotelMainActModel;
	private Handler mHandler;
	
	/**
	 * These are filled only by AppConfigRequest on a forced-version response and are null until
	 * then. A click before that passes a null url, so the download returns null and shows the
	 * failure message.
	 */
	private String name, title, log, url;
	/**
	 * Switches the button between downloading and installing; it is set only in onPostExecute.
	 */
	private boolean downloadOK = false;
    
	/**
	 * Runs the download off the UI thread. The params are the download URL and the file name, and
	 * the result is "OK" on success or null on any failure.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {
		@Override
        protected void onCancelled() {
			super.onCancelled();
			
    	    // Restores the text view and hides the progress views, then removes any partly written
    	    // APK so a later install cannot pick it up.
    	    tvContent.setVisibility(View.VISIBLE);
    	    pbProgressBar.setVisibility(View.INVISIBLE);
    	    tvBili.setVisibility(View.INVISIBLE);
    	    
    	    deleteApkFile();
        }

		@Override
        protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
    	    tvContent.setVisibility(View.VISIBLE);
    	    pbProgressBar.setVisibility(View.INVISIBLE);
    	    tvBili.setVisibility(View.INVISIBLE);
    	    
    	    // Any other result, including null from an early return or an exception, counts as
    	    // failure. The button is re-enabled either way so the user can retry or install.
    	    if ("OK".equals(result)) {
    	    	downloadOK = true;
    	    	
    	    	tvContent.setText("下载完成，点击安装");
    	    	bLeft.setText("安装");
    	    	bLeft.setEnabled(true);
    	    } else {
    	    	downloadOK = false;
    	    	
    	    	tvContent.setText("升级失败，请重试");
    	    	bLeft.setEnabled(true);
    	    }
        }

		@Override
        protected void onPreExecute() {
	        super.onPreExecute();
	        
    	    tvContent.setVisibility(View.INVISIBLE);
    	    pbProgressBar.setVisibility(View.VISIBLE);
    	    tvBili.setVisibility(View.VISIBLE);
    	    pbProgressBar.setProgress(0);
    	    tvBili.setText("0%");
    	    // The button stays disabled during the download, so one click cannot start a second
    	    // task alongside this one.
    	    bLeft.setEnabled(false);
        }

		@Override
        protected void onProgressUpdate(Integer... values) {
	        super.onProgressUpdate(values);
	        
        	pbProgressBar.setProgress(values[0]);
    	    tvBili.setText(values[0] + "%");
        }

		@Override
        protected String doInBackground(String... params) {
            String url = params[0]; //url地址
            String path = mMainApplication.getHotelRootPath(); //文件存储路径
            String name = params[1]; //文件名
            
            // A null or empty value in any of the three returns null, which onPostExecute shows as
            // failure.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
                return null;
            }
            
            HttpGet httpGet = new HttpGet(url);
            try {
                HttpParams httpParames = new BasicHttpParams();
                // Both the connect and the socket read time out after 15000 ms; a timeout lands in
                // the outer catch and returns null.
                HttpConnectionParams.setConnectionTimeout(httpParames, 15000);
                HttpConnectionParams.setSoTimeout(httpParames, 15000);

                DefaultHttpClient httpClient = new DefaultHttpClient(httpParames);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // Any status other than 200 counts as failure and no file is written.
                if (statusCode != HttpStatus.SC_OK) {
                    return null;
                }
                
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                	// This is -1 when the server sends no length; see the check inside the read
                	// loop.
                	long cl = entity.getContentLength();
                    
                    InputStream is = null;
                    FileOutputStream fos = null;
                    int lenght = 0;
                    File file = new File(path + File.separator + name);
                    // Rejects a name that resolves outside the root folder, such as one containing
                    // a separator or "..", because isInFolder compares canonical parents.
                    if (!isInFolder(path, file)) {
                        return null;
                    }
                    if (file != null) {
                        // An old file is removed first so createNewFile can succeed. If
                        // createNewFile still returns false, the method falls through and returns
                        // null.
                        if (file.exists()) {
                            file.delete();
                        }
                        if (file.createNewFile()) {
                            fos = new FileOutputStream(file);
                            byte[] buff = new byte[10 * 1024];
                            try {
                            	long sum = 0;
                                is = entity.getContent();
                                while ((lenght = is.read(buff, 0, buff.length)) > 0) {
                                    fos.write(buff, 0, lenght);
                                    
                                    sum += lenght;
                                    // Example: with cl = 204800, after the first full 10240-byte
                                    // buffer sum is 10240, fbili is 0.05 and ibili is 5, so the
                                    // bar shows 5%.
                                    float fbili = sum / (float)cl;
                                    int ibili = (int) (fbili * 100.0f);
                                    // With no known length (-1) no progress can be told.
                                    if (cl > 0) {
                                        publishProgress(ibili);
                                    }
                                }
                                fos.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            } finally {
                                // The streams are closed and the entity released even after an
                                // exception; a failing close propagates to the outer catch.
                                if (is != null) {
                                    is.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                                entity.consumeContent();
                            }
                            return "OK";
                        }
                    }
                }
            } catch (Exception e) {
                // Aborting releases the connection held by a request that failed partway.
                httpGet.abort();
                e.printStackTrace();
            }
            return null;
        }
	}
	
	public HotelForceUpgradeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HotelForceUpgradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HotelForceUpgradeView(Context context) {
		super(context);
		init(context);
	}
	
	public void setModel(HotelMainActModel model) {
		mHotelMainActModel = model;
	}
	
	public void setHandler(Handler handler) {
		mHandler = handler;
	}
	
	private void init(Context context) {
		// The context must be a MainApplication because it is cast to one. The panel layout is
		// inflated and added as the only child, with the progress views hidden until a download
		// starts.
		mMainApplication = (MainApplication) context;
		
		mRootView = View.inflate(context, R.layout.view_hotel_force_upgrade, null);
		rlUpdateDownloadRoot = (RelativeLayout) mRootView.findViewById(R.id.RelativeLayoutUpdateDownload);
		tvTitle = (TextView) mRootView.findViewById(R.id.TextViewTitle);
	    tvContent = (TextView) mRootView.findViewById(R.id.TextViewContent);
	    pbProgressBar = (ProgressBar) mRootView.findViewById(R.id.ProgressBar);
	    tvBili = (TextView) mRootView.findViewById(R.id.TextViewBili);
	    pbProgressBar.setVisibility(View.INVISIBLE);
	    tvBili.setVisibility(View.INVISIBLE);
	    
	    bLeft = (Button) mRootView.findViewById(R.id.ButtonLeft);
	    bLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After a successful download the click installs. Otherwise any running task is
				// cancelled and replaced, so only the newest download writes the file.
				if (downloadOK) {
					setupApk();
				} else {
					if (downloadTask != null) {
						downloadTask.cancel(true);
						downloadTask = null;
					}
					downloadTask = new DownloadTask();
					downloadTask.execute(url, "Hotel_" + name + ".apk");
				}
			}
		});
	    
	    addView(mRootView);
	}
	
	public void start() {
		// Does nothing until setModel and setHandler have both supplied values. The request URL
		// carries the app name and device id as query parameters.
		if (mHotelMainActModel != null && mHandler != null) {
			SclConnection conn = new SclConnection(2000);
			String url = mHotelMainActModel.getFullUrl("appconfig")
					+ "?appname=" + mHotelMainActModel.getAPPNAME()
					+ "&deviceid=" + mHotelMainActModel.getDEVICEID();
			AppConfigRequest request = new AppConfigRequest(RequestMethod.GET, null, url, mHandler);
			conn.appendRequest(request);
		}
	}
	
	/**
	 * Handles the app-config response; its callbacks go through the handler given to the
	 * constructor.
	 */
	private class AppConfigRequest extends Request {
		public AppConfigRequest(RequestMethod method, String params, String url, Handler handler) {
			super(method, params, url, handler);
		}

		@Override
		public void onRequestStarted(SclConnection.RequestTask rt) {
			android.util.Log.i("WelcomeActivity", "AppConfig Start ****************************");
		}

		@Override
		public void onRequestSccessful(SclConnection.RequestTask rt, String result) {
			android.util.Log.i("PageMainActivity", "AppConfig Result : " + result + " ****************************");
			
			try {
				JSONObject obj = new JSONObject(result);
				if (obj != null) {
					String code = obj.optString("apicode");
					// The panel appears only for apicode "10000" with a data.version object whose
					// force is 1. Missing keys yield empty defaults through opt* and leave the
					// panel unchanged, and a malformed body is caught and only logged.
					if (code != null && code.equals("10000")) {
						JSONObject dataObj = obj.optJSONObject("data");
						if (dataObj != null) {
							JSONObject verObj = dataObj.optJSONObject("version");
							if (verObj != null) {
								int force = verObj.optInt("force");
								if (force == 1) {
									name = verObj.optString("new_version_name");
									title = verObj.optString("new_version_title");
									log = verObj.optString("new_version_log");
									url = verObj.optString("download_url");
									
									rlUpdateDownloadRoot.setVisibility(View.VISIBLE);
									tvTitle.setText(title);
									tvContent.setText(log);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onRequestError(SclConnection.RequestTask rt, String error) {
			android.util.Log.i("PageMainActivity", "AppConfig Error : " + error + " ****************************");
		}
	}
	
	private void deleteApkFile() {
		// Builds the same path as the download and install steps, and deletes the file only when
		// it exists and lies directly inside the root folder.
		String filepath = mMainApplication.getHotelRootPath() + File.separator + "Hotel_" + name + ".apk";
		File f = new File(filepath);
		if (f != null && f.exists() && isInFolder(mMainApplication.getHotelRootPath(), f)) {
			f.delete(); 
		}
	}
	
	private static boolean isInFolder(String folder, File file) {
		try {
			// Canonical paths resolve ".." and symbolic links, so the file counts as inside only
			// when its real parent equals the real folder. Subfolders do not count, and any
			// IOException answers false.
			String base = new File(folder).getCanonicalPath();
			String parent = file.getCanonicalFile().getParent();
			return base.equals(parent);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
	 * context rather than from an activity. The file URI and the package-archive MIME type hand
	 * the downloaded APK to the system installer.
	 */
	private void setupApk() {
		//生成启动新的activity
		Intent i = new Intent();
		//设置标志
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//设置动作
		i.setAction(Intent.ACTION_VIEW);
		//设置安装包路径
		String filepath = mMainApplication.getHotelRootPath() + File.separator + "Hotel_" + name + ".apk";
		//设置数据和类型
		i.setDataAndType(Uri.parse("file://" + filepath), "application/vnd.android.package-archive");
		//调用启动
		mMainApplication.startActivity(i);
	}
}
