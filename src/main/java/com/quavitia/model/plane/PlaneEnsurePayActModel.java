/*
 * Backs the payment-confirmation step with two server calls: a GET that checks the status of the
 * application's current order, and a POST that reports a payment result. httpPlaneCheckOrderStatus
 * tells the listener it has started, then tags its query with
 * HttpPlaneCheckOrderStatus_QueryAction. When that query finishes, onQueryCompleled matches the
 * tag on a new thread, notifies observers, and passes the API code to the listener. The listener
 * must be set before the check starts, or neither callback fires.
 */
package com.quavitia.model.plane;

import com.quavitia.apps.MainApplication;
import com.quavitia.apps.Tools;
import com.quavitia.core.KxActModel;
import com.quavitia.core.KxApplication;
import com.quavitia.core.query.GetMethod;
import com.quavitia.core.query.PostMethod;
import com.quavitia.core.query.QueryResult;
import com.quavitia.model.plane.bean.PlaneOrder;
import com.quavitia.model.plane.bean.PlaneUserInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaneEnsurePayActModel extends KxActModel
{
	private PlaneEnsurePayActModelListener planeEnsurePayActModelListener;
	
	public void setPlaneEnsurePayActModelListener(
		PlaneEnsurePayActModelListener planeEnsurePayActModelListener)
	{
		this.planeEnsurePayActModelListener = planeEnsurePayActModelListener;
	}

	public PlaneEnsurePayActModel(KxApplication app)
	{
		super(app);
	}

	@Override
	protected void onQueryCompleled(final QueryResult queryResult)
	{
		super.onQueryCompleled(queryResult);
		// Everything after the base call runs on a newly started thread, so listener callbacks
		// never arrive on the thread that delivered the result.
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// Only status-check results are handled here; results of the "PostPayResult" query
				// pass through with no notification or callback.
				if (HttpPlaneCheckOrderStatus_QueryAction.equals(queryResult.getQuery().getAction()))
				{
					String code = queryResult.getApiCode();
					if ("10000".equals(code))
					{
						Object object = queryResult.getObjectWithJsonKey("data");
						if (object != null && object instanceof JSONObject)
						{
							JSONObject obj = (JSONObject)object;
						}
					}
					
					// Observers are notified whatever the code, so a failed check still triggers a
					// refresh.
					notifyDataSetChanged();
					
					if (planeEnsurePayActModelListener != null)
						planeEnsurePayActModelListener.onCheckOrderStatusCompleled(code, queryResult);
				}
			}
		}).start();
	}
	
	/**
	 * This tag identifies the query to isQuerying and to result dispatch in onQueryCompleled.
	 */
	public static final String HttpPlaneCheckOrderStatus_QueryAction = "PlaneEnsurePayActModel.HttpPlaneCheckOrderStatus_QueryAction";
	
	public void httpPlaneCheckOrderStatus()
	{
		// A second call while a check is running is dropped before onCheckOrderStatusStart, so
		// start callbacks are never doubled.
		if (isQuerying(HttpPlaneCheckOrderStatus_QueryAction)) return;
		
		PlaneOrder order = ((MainApplication)app).getOrder();
		// With no current order the call returns silently and the listener hears nothing.
		if (order == null) return;
		
		if (planeEnsurePayActModelListener != null)
			planeEnsurePayActModelListener.onCheckOrderStatusStart();
		
		GetMethod query = new GetMethod();
		query.setAction(HttpPlaneCheckOrderStatus_QueryAction);
		query.setUrl(getFullUrl("getOrderStatus"));
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appname", getAPPNAME());
		params.put("deviceid", getDEVICEID());
		
		PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
		// The token is added only when login info exists; otherwise the request carries only app
		// name, device id and order id.
		if (userInfo != null)
		{
			params.put("token", userInfo.getToken());
		}
		
		params.put("orderid", order.getOrderid());
		query.setParams(params);
		
		startQuery(query);
		
	}

	public void httpPlanePostPayResult(String orderid, String payResult){
		// If either argument is empty, nothing is sent.
		if(Tools.isEmpty(orderid) || Tools.isEmpty(payResult)){
			return;
		}
		PostMethod query = new PostMethod();
		query.setAction("PostPayResult");
		query.setUrl(getFullUrl("pushLog"));
		//申请参数
		HashMap<String, String> kvparams = new HashMap<String, String>();
		kvparams.put("appname", getAPPNAME());
		kvparams.put("deviceid", getDEVICEID());

		PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
		if (userInfo != null)
		{
			kvparams.put("token", userInfo.getToken());
		}

		// The identifying fields go as key-value params, kept apart from the "content" param set
		// below.
		query.setKeyValueParams(kvparams);
		
		HashMap<String, String> params = new HashMap<String, String>();
		JSONArray array = new JSONArray();
		// For orderid "A1" and payResult "ok", content becomes
		// [{"evt":"alipay_result","ordersn":"A1","result":"ok"}].
		JSONObject obj = new JSONObject();
		try {
			obj.put("evt", "alipay_result");
			obj.put("ordersn", orderid);
			obj.put("result", payResult);
			array.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("content", array.toString());

		query.setParams(params);
		
		startQuery(query);
	}

	
	public static interface PlaneEnsurePayActModelListener
	{
		void onCheckOrderStatusStart();
		void onCheckOrderStatusCompleled(String code, QueryResult queryResult);
	}
}
