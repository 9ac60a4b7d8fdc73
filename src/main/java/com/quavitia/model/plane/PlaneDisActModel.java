/*
 * Holds a cheap-flight search between a departure and an arrival city, along with its result list
 * and sort order. httpPlaneDis turns both city names into codes through PlaneCityDatabaseHelper
 * and sends a GET query. onQueryCompleled parses the reply on a new thread and fills in each
 * result's city names through PlaneAirportsDatabaseHelper. If the reply code fails, it retries
 * once with the arrival reset to its default. City choices come in as broadcasts, registered in
 * onCreate and unregistered in onDestroy, and each one starts a new search.
 */
package com.quavitia.model.plane;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quavitia.apps.Tools;
import com.quavitia.core.KxActModel;
import com.quavitia.core.KxActivity;
import com.quavitia.core.KxApplication;
import com.quavitia.core.query.GetMethod;
import com.quavitia.core.query.QueryResult;
import com.quavitia.model.plane.bean.PlaneDis;
import com.quavitia.model.plane.bean.PlaneUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaneDisActModel extends KxActModel {
	public static final String HttpPlaneDis_QueryAction = "PlaneDisActModel.HttpPlaneDis_QueryAction";
	
	public static final int SortType_None = 0;
	public static final int SortType_Price_Asc = 1;
	public static final int SortType_Price_Desc = 2;
	public static final int SortType_Date_Asc = 3;
	public static final int SortType_Date_Desc = 4;
	
	private String depart = "北京";
	/**
	 * reHttpPlaneDis puts this value back when a search fails, so the retry keeps the departure
	 * and searches with the arrival at this default.
	 */
	private String arrive = "不限";
	
	/**
	 * Set only by the retry, to name the city pair that gave no results; a later search does not
	 * clear it.
	 */
	private String noTipString = "";
	private boolean isHasDises = false;
	/**
	 * True once the single fallback retry has been sent; httpPlaneDis and onCreate set it back to
	 * false.
	 */
	private boolean isReload = false;
	private int sortType = SortType_None; //0:无  1:价格升序 2：价格降序 3：时间升序 4：时间降序
	
	private ArrayList<PlaneDis> dises = new ArrayList<PlaneDis>();
	public String getNoTipString() {
		return noTipString;
	}

	public boolean isHasDises() {
		return isHasDises;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
		this.notifyDataSetChanged();
	}

	public String getArrive() {
		return arrive;
	}

	public void setArrive(String arrive) {
		this.arrive = arrive;
		this.notifyDataSetChanged();
	}
	public void setDepartArrive(String d,String a)
	{
		depart = d;
		arrive = a;
		this.notifyDataSetChanged();
	}

	public ArrayList<PlaneDis> getDises() {
		return dises;
	}

	public int getSortType() {
		return sortType;
	}

	public void sortByPriceAsc()
	{
		Collections.sort(dises, new Comparator<PlaneDis>() {
			@Override
			public int compare(PlaneDis lhs, PlaneDis rhs) {
				// Orders by the int difference of prices: 800 against 1200 gives -400, so the
				// cheaper flight comes first. The list is sorted in place.
				return lhs.getPrice()-rhs.getPrice();
			}
		});
		sortType = SortType_Price_Asc;
		notifyDataSetChanged();
	}
	public void sortByPriceDesc()
	{
		Collections.sort(dises, new Comparator<PlaneDis>() {
			@Override
			public int compare(PlaneDis lhs, PlaneDis rhs) {
				return rhs.getPrice()-lhs.getPrice();
			}
		});
		sortType = SortType_Price_Desc;
		notifyDataSetChanged();

	}
	
	public void sortByDateAsc()
	{
		Collections.sort(dises, new Comparator<PlaneDis>() {
			@Override
			public int compare(PlaneDis lhs, PlaneDis rhs) {
				// Dates are longs, so this returns -1, 1 or 0 from explicit comparisons instead of
				// a long difference that would need narrowing to int.
				return (lhs.getDateLong()<rhs.getDateLong()?-1:(lhs.getDateLong()>rhs.getDateLong()?1:0));
			}
		});
		sortType = SortType_Date_Asc;
		notifyDataSetChanged();

	}
	public void sortByDateDesc()
	{
		Collections.sort(dises, new Comparator<PlaneDis>() {
			@Override
			public int compare(PlaneDis lhs, PlaneDis rhs) {
				// Same three-way comparison with the results swapped, so later dates come first.
				return (lhs.getDateLong()<rhs.getDateLong()?1:(lhs.getDateLong()>rhs.getDateLong()?-1:0));
			}
		});
		sortType = SortType_Date_Desc;
		notifyDataSetChanged();

	}
	
	public PlaneDisActModel(KxApplication app) {
		super(app);
	}
	
	
	@Override
	public KxActModel onCreate(KxActivity act) {
		KxActModel model = super.onCreate(act);
		// This model is itself the receiver, so the two city actions are delivered to onReceive;
		// nothing is registered without an activity.
		if (this.act!=null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("PlaneSelectCityActModel.SelectedDepartCityBroadcast");
			filter.addAction("PlaneSelectCityActModel.SelectedArraiveCityBroadcast");
			
			this.act.registerReceiver(this, filter);
		}
		isReload = false;
		isHasDises = false;
		return model;
	}

	@Override
	public void onDestroy(KxActivity act) {
		// Unregisters only for the activity it was registered with; destroying a different
		// activity leaves the registration in place.
		if (this.act!=null&&this.act==act) {
			this.act.unregisterReceiver(this);
		}
		super.onDestroy(act);
	}

	@Override
	protected void onQueryCompleled(final QueryResult queryResult) {
		super.onQueryCompleled(queryResult);
		// Parsing and database lookups run on a new thread, so notifyDataSetChanged below is
		// called from that thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (HttpPlaneDis_QueryAction.equals(queryResult.getQuery().getAction())) {
					String code = queryResult.getApiCode();
					if ("10000".equals(code)) {
						ArrayList<PlaneDis> tmp = new ArrayList<PlaneDis>();
						Object object = queryResult.getObjectWithJsonKey("data");
						// If data is missing or not an array, dises keeps its current contents,
						// which httpPlaneDis has already emptied.
						if (object!=null&&object instanceof JSONArray) {
							JSONArray arr = (JSONArray) object;
							
							PlaneAirportsDatabaseHelper cdh = new PlaneAirportsDatabaseHelper(app);
							cdh.open();
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.optJSONObject(i);
								PlaneDis dis = new PlaneDis(obj);
								dis.setDepartCity(cdh.getCityByCode(dis.getDepart()));
								dis.setArriveCity(cdh.getCityByCode(dis.getArrive()));
								tmp.add(dis);
							}
							cdh.close();
							// The field is pointed at a new list rather than refilled, so a list
							// obtained earlier from getDises keeps the old results.
							dises = tmp;
						}
						// Three flights from the first search give true. After the fallback retry,
						// isReload is true, so this stays false whatever the retry returns.
						isHasDises = ((dises.size()>0)&&(!isReload));
					}
					else {
						// Any code other than 10000 leads here; after the one retry, further
						// failures send no more queries.
						reHttpPlaneDis();
					}

					notifyDataSetChanged();
				}
			}
		}).start();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if ("PlaneSelectCityActModel.SelectedDepartCityBroadcast".equals(action)||"PlaneSelectCityActModel.SelectedArraiveCityBroadcast".equals(action)) {
			String city = intent.getStringExtra("PlaneSelectCityActModel.SelectedCityName");
			int flag = intent.getIntExtra("PlaneSelectCityActModel.SelectedCityFlag", 0);
			//设置城市
			if (!Tools.isEmpty(city)) {
				// Flag 5 selects the departure and 6 the arrival. An empty name or any other flag
				// changes nothing and sends no query.
				if (flag==5) {
					setDepart(city);
					httpPlaneDis();
				}
				else if (flag==6) {
					setArrive(city);
					httpPlaneDis();
				}
			}
		}
	}


	private void reHttpPlaneDis() {
		if (!isReload) {
			
			// Built before arrive is reset, so the message names the pair that failed.
			noTipString = String.format("没有找到%s-%s的特价航班，请重新选择城市", getDepart(),getArrive());
			arrive = "不限";
			httpPlaneDis();
			// Set after httpPlaneDis because that call clears isReload at its start. In the other
			// order the flag would be lost, and every failure would retry again.
			isReload = true;
		}
	}
	public void httpPlaneDis() {
		// A search resets the retry flag and the sort, and empties the shown list, before the
		// request. A request still in flight is cancelled, so the new cities' one is sent.
		isReload = false;
		dises.clear();
		sortType = SortType_None;
		notifyDataSetChanged();
		cancelHttpPlaneDis();
		if (!isQuerying(HttpPlaneDis_QueryAction)) {
			GetMethod get = new GetMethod();
			get.setAction(HttpPlaneDis_QueryAction);
			get.setUrl(getFullUrl("getcheapflights"));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("appname", getAPPNAME());
			params.put("deviceid", getDEVICEID());

			PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
			if (userInfo!=null) {
				params.put("token", userInfo.getToken());
			}
			PlaneCityDatabaseHelper cdh = new PlaneCityDatabaseHelper(app);
			cdh.open();
			// Cities are kept as names and converted to codes on each search; the query carries
			// only the codes.
			String depart = cdh.getCodeByName(getDepart());
			String arrive = cdh.getCodeByName(getArrive());
			cdh.close();
			params.put("depart", depart);
			params.put("arrive", arrive);
			get.setParams(params);
			startQuery(get);
		}
	}

	public void cancelHttpPlaneDis() {
		if (isQuerying(HttpPlaneDis_QueryAction)) {
			cancelQuery(HttpPlaneDis_QueryAction);
		}
	}
}
