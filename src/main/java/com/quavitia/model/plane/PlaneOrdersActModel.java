/*
 * Builds and sends GET requests for an order list, one order's details, an SMS code and an image
 * code, then turns each result into model state and listener calls. Each request is tagged with
 * one of four action strings. The base class's isQuerying check drops a second request with the
 * same tag while one is running, and onQueryCompleled matches the tag to pick the handler. Results
 * are handled on a fresh thread: the list goes into the application object, details into the order
 * field, and the image into a Bitmap for the listener. The SMS request also starts a countdown on
 * a Timer.
 */
package com.quavitia.model.plane;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.quavitia.apps.MainApplication;
import com.quavitia.apps.Tools;
import com.quavitia.core.KxActModel;
import com.quavitia.core.KxApplication;
import com.quavitia.core.query.GetMethod;
import com.quavitia.core.query.QueryResult;
import com.quavitia.model.plane.bean.PlaneOrder;
import com.quavitia.model.plane.bean.PlaneOrders;
import com.quavitia.model.plane.bean.PlaneUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaneOrdersActModel extends KxActModel {
	/**
	 * These strings are the keys passed to isQuerying and cancelQuery, and compared against the
	 * finished query's action in onQueryCompleled, so each must stay unique.
	 */
	public static final String	HttpPlaneOrderList_QueryAction		= "PlaneOrdersActModel.HttpPlaneOrderList_QueryAction";
	public static final String	HttpPlaneOrderDetails_QueryAction	= "PlaneOrdersActModel.HttpPlaneOrderDetails_QueryAction";
	public static final String	HttpPlaneSMSCode_QueryAction		= "PlaneOrdersActModel.HttpPlaneSMSCode_QueryAction";
	public static final String	HttpPlaneImageCode_QueryAction		= "PlaneOrdersActModel.HttpPlaneImageCode_QueryAction";

	public PlaneOrdersActModel(KxApplication app) {
		super(app);
	}

	/**
	 * Only one listener is held; setting a new one replaces the old, and null turns all callbacks
	 * off.
	 */
	private PlaneOrdersActModelListener	planeOrdersActModelListener;

	public void setPlaneOrdersActModelListener(PlaneOrdersActModelListener listener) {
		planeOrdersActModelListener = listener;
	}

	public ArrayList<PlaneOrders> getOrders() {
		// The list lives in MainApplication, so every model sharing that application sees the same
		// list. The cast throws if app is any other KxApplication.
		return ((MainApplication) app).getOrders();
	}

	/**
	 * Filled either by setOrder or by a details result whose data is a JSON object.
	 */
	private PlaneOrder	order;

	public PlaneOrder getOrder() {
		return order;
	}

	public void setOrder(PlaneOrder order) {
		this.order = order;
	}

	/**
	 * Only set and read through its accessors here; no request in this class changes it.
	 */
	private PlaneOrders	orders;

	public PlaneOrders getPlaneOrders() {
		return orders;
	}

	public void setPlaneOrders(PlaneOrders orders) {
		this.orders = orders;
	}

	@Override
	protected void onQueryCompleled(final QueryResult queryResult) {
		super.onQueryCompleled(queryResult);
		// The work runs on a new thread, so notifyDataSetChanged and every listener completion
		// callback run off the thread that delivered the result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (HttpPlaneOrderList_QueryAction.equals(queryResult.getQuery().getAction())) {
					String code = queryResult.getApiCode();
					// With code 10000 and array data, the shared list is swapped for a freshly
					// built one. With code 10001 it is emptied in place. Any other code, or data
					// that is not an array, leaves it as it was.
					if ("10000".equals(code)) {
						ArrayList<PlaneOrders> tmp = new ArrayList<PlaneOrders>();
						Object object = queryResult.getObjectWithJsonKey("data");
						if (null != object && object instanceof JSONArray) {
							JSONArray arr = (JSONArray) object;
							for (int i = 0; i < arr.length(); i++) {
								// optJSONObject gives null for an element that is not an object,
								// and that null is passed on to the PlaneOrders constructor.
								JSONObject obj = arr.optJSONObject(i);
								tmp.add(new PlaneOrders(obj));
							}
							((MainApplication) app).setOrders(tmp);
						}
					} else if ("10001".equals(code)) {
						((MainApplication) app).getOrders().clear();
					}
					// Change notice and listener call happen for every code, so the listener must
					// check code itself.
					notifyDataSetChanged();
					if (null != planeOrdersActModelListener) {
						planeOrdersActModelListener.onOrderListCompleled(code, queryResult);
					}
				} else if (HttpPlaneOrderDetails_QueryAction.equals(queryResult.getQuery().getAction())) {
					String code = queryResult.getApiCode();
					if ("10000".equals(code)) {
						Object object = queryResult.getObjectWithJsonKey("data");
						// If data is missing or not an object, the previous order stays in place
						// rather than being cleared.
						if (null != object && object instanceof JSONObject) {
							JSONObject obj = (JSONObject) object;
							order = new PlaneOrder();
							order.setDetailsJSONObject(obj);
						}
					}
					notifyDataSetChanged();
					if (null != planeOrdersActModelListener) {
						planeOrdersActModelListener.onOrderDetailCompleled(code, queryResult);
					}
				} else if (HttpPlaneSMSCode_QueryAction.equals(queryResult.getQuery().getAction())) {
					String code = queryResult.getApiCode();
					if ("10000".equals(code)) {
						Object object = queryResult.getObjectWithJsonKey("data");
						if (null != object && object instanceof JSONObject) {
							JSONObject json = (JSONObject) object;
						}
					}
					// The listener is called whatever the code, and this branch leaves all model
					// state unchanged.
					notifyDataSetChanged();
					if (null != planeOrdersActModelListener) {
						planeOrdersActModelListener.onSMSCodeCompleled(code, queryResult);
					}
				} else if (HttpPlaneImageCode_QueryAction.equals(queryResult.getQuery().getAction())) {
					String code = queryResult.getApiCode();
					Bitmap image = null;
					if ("10000".equals(code)) {
						Object object = queryResult.getObjectWithJsonKey("data");
						if (null != object && object instanceof String) {
							String base64Image = (String) object;
							// Base64.decode throws IllegalArgumentException on malformed input,
							// while decodeByteArray returns null for bytes that are not an image.
							// In the null case the listener below gets a null image.
							byte[] data = Base64.decode(base64Image, Base64.DEFAULT);
							image = BitmapFactory.decodeByteArray(data, 0, data.length);
						}
					}
					notifyDataSetChanged();
					// Told once, with the image or, when there is none, null.
					if (null != planeOrdersActModelListener) {
						planeOrdersActModelListener.onImageCodeCompleled(code, queryResult, image);
					}
				}
			}
		}).start();
	}

	// ========================================================================================================================================================================================================================================================================================================================================================================================================================
	// HttpPlaneOrderList
	// ========================================================================================================================================================================================================================================================================================================================================================================================================================
	public void httpPlaneOrderList() {
		// Passes null for the phone number, SMS code and image code, leaving the optional fields
		// to the checks in the full form.
		httpPlaneOrderList(null,null,null);
	}

	public void httpPlaneOrderList(String number,String smscode,String imagecode) {
		// A call made while a list query is running does nothing at all, not even
		// onOrderListStart.
		if (!isQuerying(HttpPlaneOrderList_QueryAction)) {
			if (null != planeOrdersActModelListener) {
				planeOrdersActModelListener.onOrderListStart();
			}
			GetMethod get = new GetMethod();
			get.setAction(HttpPlaneOrderList_QueryAction);
			get.setUrl(getFullUrl("newgetorderlist"));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("appname", getAPPNAME());
			params.put("deviceid", getDEVICEID());
			PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
			if (null != userInfo) {
				params.put("token", userInfo.getToken());
			}
			// Each optional value is added only when non-empty, so the same endpoint serves both
			// the plain call and the verified call.
			if (!Tools.isEmpty(number)) {
				params.put("phonenum", number);
			}
			if (!Tools.isEmpty(smscode)) {
				params.put("smscode", smscode);
			}
			if (!Tools.isEmpty(imagecode)) {
				params.put("imgcode", imagecode);
			}
			get.setParams(params);
			startQuery(get);
		}
	}

	public void cancelHttpPlaneOrderList() {
		// Cancelling sends no callback from this class.
		if (isQuerying(HttpPlaneOrderList_QueryAction)) {
			cancelQuery(HttpPlaneOrderList_QueryAction);
		}
	}

	// ========================================================================================================================================================================================================================================================================================================================================================================================================================
	// HttpPlaneOrderDetails
	// ========================================================================================================================================================================================================================================================================================================================================================================================================================
	public void  httpPlaneOrderDetails(PlaneOrders planeOrders) {
		// Dropped like the list query while a details query is running.
		if (!isQuerying(HttpPlaneOrderDetails_QueryAction)) {
			if (null != planeOrdersActModelListener) {
				planeOrdersActModelListener.onOrderDetailStart();
			}
			GetMethod get = new GetMethod();
			get.setAction(HttpPlaneOrderDetails_QueryAction);
			get.setUrl(getFullUrl("newgetorderdetail"));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("appname", getAPPNAME());
			params.put("deviceid", getDEVICEID());
			PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
			if (null != userInfo) {
				params.put("token", userInfo.getToken());
			}
			// planeOrders must not be null, or this line throws before the query starts.
			params.put("orderid", planeOrders.getOrderid());
			get.setParams(params);
			startQuery(get);
		}
	}

	public void cancelHttpPlaneOrderDetails() {
		if (isQuerying(HttpPlaneOrderDetails_QueryAction)) {
			cancelQuery(HttpPlaneOrderDetails_QueryAction);
		}
	}
	
	private Timer		 sMSCodeTimer;
	/**
	 * Seconds left before another SMS request is allowed; reset to 90 each time a countdown
	 * starts.
	 */
	private int			 sMSCodeTimerCount	= 90;
	
	public void httpPlaneSMSCode(String number) {
		if (!isQuerying(HttpPlaneSMSCode_QueryAction)) {
			// The request is sent only when no countdown is running. Calls during the countdown,
			// even after the previous query has finished, are ignored.
			if(sMSCodeTimer == null) {
				// counts down once per second until a new code may be requested
				sMSCodeTimer = new Timer();
				sMSCodeTimerCount = 90;
				// With delay 0 and period 1000 ms, the first tick fires at once and reports 89.
				// Each tick after that comes a second later, so 0 is reported about 89 seconds in.
				// Then the timer stops and is cleared, which lets the next call start again.
				sMSCodeTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer's own thread, so onSMSCodeProgress arrives on a
						// different thread from the other callbacks.
						sMSCodeTimerCount--;
						if(null != planeOrdersActModelListener) {
							planeOrdersActModelListener.onSMSCodeProgress(sMSCodeTimerCount);
						}
						if(0 >= sMSCodeTimerCount) {
							sMSCodeTimer.cancel();
							sMSCodeTimer = null;
						}
					}
				}, 0, 1000);
				if (null != planeOrdersActModelListener) {
					planeOrdersActModelListener.onSMSCodeStart();
				}
				GetMethod get = new GetMethod();
				get.setAction(HttpPlaneSMSCode_QueryAction);
				get.setUrl(getFullUrl("getsmscaptcha"));
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("appname", getAPPNAME());
				params.put("deviceid", getDEVICEID());
				PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
				if (null != userInfo) {
					params.put("token", userInfo.getToken());
				}
				params.put("phonenum", number);
				get.setParams(params);
				startQuery(get);
			}
		}
	}

	public void httpPlaneImageCode() {
		// Sends only the common appname, deviceid and token fields. The image itself comes back in
		// the result's data as a Base64 string.
		if (!isQuerying(HttpPlaneImageCode_QueryAction)) {
			if (null != planeOrdersActModelListener) {
				planeOrdersActModelListener.onImageCodeStart();
			}
			GetMethod get = new GetMethod();
			get.setAction(HttpPlaneImageCode_QueryAction);
			get.setUrl(getFullUrl("getimagecaptcha"));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("appname", getAPPNAME());
			params.put("deviceid", getDEVICEID());
			PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
			if (null != userInfo) {
				params.put("token", userInfo.getToken());
			}
			get.setParams(params);
			startQuery(get);
		}
	}
	// ========================================================================================================================================================================================================================================================================================================================================================================================================================
	// Listener
	// ========================================================================================================================================================================================================================================================================================================================================================================================================================
	public interface PlaneOrdersActModelListener {
		public void onOrderListStart();

		/**
		 * code is the API code from the result and may be any value. The shared list has already
		 * been updated by the time this is called.
		 */
		public void onOrderListCompleled(String code, QueryResult queryResult);

		public void onOrderDetailStart();

		public void onOrderDetailCompleled(String code, QueryResult queryResult);

		public void onSMSCodeStart();
		/**
		 * seconds runs down from 89 to 0, once per tick.
		 */
		public void onSMSCodeProgress(int seconds);
		public void onSMSCodeCompleled(String code, QueryResult queryResult);
		public void onImageCodeStart();
		/**
		 * image is null unless the code was 10000 and the data decoded to a bitmap.
		 */
		public void onImageCodeCompleled(String code, QueryResult queryResult,Bitmap image);
	}
}
