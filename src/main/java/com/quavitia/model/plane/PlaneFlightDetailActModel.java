/*
 * Fetches the detail of one OTA entry, identified by a sign, and exposes it through getOta.
 * httpPlaneOtaDetail clears the held detail and notifies observers, so views show an empty state,
 * then sends the query unless one is already running. When the query finishes, onQueryCompleled
 * handles its tagged result on a new thread, fills ota, and notifies again.
 * cancelHttpPlaneOtaDetail stops a query that is still in flight.
 */
package com.quavitia.model.plane;

import com.quavitia.core.KxActModel;
import com.quavitia.core.KxApplication;
import com.quavitia.core.query.GetMethod;
import com.quavitia.core.query.QueryResult;
import com.quavitia.model.plane.bean.PlaneOta;
import com.quavitia.model.plane.bean.PlaneUserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class PlaneFlightDetailActModel extends KxActModel
{
	/**
	 * Written by the completion thread and read through getOta, so a reader may see null until a
	 * successful reply arrives.
	 */
	private PlaneOta ota;

	public PlaneOta getOta()
	{
		return ota;
	}

	public PlaneFlightDetailActModel(KxApplication app)
	{
		super(app);
	}

	@Override
	protected void onQueryCompleled(final QueryResult queryResult)
	{
		super.onQueryCompleled(queryResult);
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// Only results carrying this model's detail tag are handled; any other completed
				// query is ignored here.
				if (HttpPlaneOtaDetail_QueryAction.equals(queryResult.getQuery().getAction()))
				{
					String code = queryResult.getApiCode();
					if ("10000".equals(code))
					{
						Object object = queryResult.getObjectWithJsonKey("data");
						if (object != null && object instanceof JSONObject)
						{
							JSONObject obj = (JSONObject)object;
							// ota is set only for code "10000" with an object "data". In every
							// other case it stays null, and observers are still notified. It is
							// set once filled, so readers never see a half-filled detail.
							PlaneOta detail = new PlaneOta();
							detail.setJSONObject(obj);
							ota = detail;
						}
					}
					
					// Runs on every completion of the detail query, including failures, which
					// leave ota null.
					notifyDataSetChanged();
					
				}
			}
		}).start();
	}
	
	public static final String HttpPlaneOtaDetail_QueryAction = "PlaneFlightDetailActModel.HttpPlaneOtaDetail_QueryAction";
	
	public void httpPlaneOtaDetail(String sign)
	{
		// Clearing happens before the busy check, so a repeat call while a query runs empties ota,
		// and the earlier query's reply refills it.
		ota = null;
		notifyDataSetChanged();
		
		if (isQuerying(HttpPlaneOtaDetail_QueryAction)) return;
		
		GetMethod query = new GetMethod();
		query.setAction(HttpPlaneOtaDetail_QueryAction);
		query.setUrl(getFullUrl("getOTADetail"));
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appname", getAPPNAME());
		params.put("deviceid", getDEVICEID());
		
		PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
		if (userInfo != null)
		{
			params.put("token", userInfo.getToken());
		}
		
		// The sign is passed on unchecked; the rest of the request matches the other plane
		// queries.
		params.put("sign", sign);
		query.setParams(params);
		
		startQuery(query);
	}

	
	public void cancelHttpPlaneOtaDetail()
	{
		// Calling this when no detail query is running does nothing.
		if (isQuerying(HttpPlaneOtaDetail_QueryAction))
		{
			cancelQuery(HttpPlaneOtaDetail_QueryAction);
			
		}
	}
}
