/*
 * Backs a flight order-commit screen. It holds the chosen flight, OTA, passengers, contacts and
 * receiver, sends HTTP queries through KxActModel's startQuery, and fills its JSON sections from
 * the replies. onCreate must run first: it registers for two update broadcasts, builds empty lists
 * and JSON objects, and restores the last saved order from SharedPreferences. A price check needs
 * flight and ota set; it stores session, message, flight, ota, price and static data, and its
 * reply code decides canCommitOrder. Commit posts the order held by MainApplication and on success
 * sends an SMS query; replies are handled on a new thread that then notifies and calls the
 * listener.
 */
package com.quavitia.model.plane;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.quavitia.apps.MainApplication;
import com.quavitia.core.KxActModel;
import com.quavitia.core.KxActivity;
import com.quavitia.core.KxApplication;
import com.quavitia.core.query.GetMethod;
import com.quavitia.core.query.PostMethod;
import com.quavitia.core.query.QueryResult;
import com.quavitia.model.plane.bean.PlaneContacts;
import com.quavitia.model.plane.bean.PlaneFlight;
import com.quavitia.model.plane.bean.PlaneOrder;
import com.quavitia.model.plane.bean.PlaneOta;
import com.quavitia.model.plane.bean.PlanePassenger;
import com.quavitia.model.plane.bean.PlaneReceiver;
import com.quavitia.model.plane.bean.PlaneUserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaneCommitOrderActModel extends KxActModel{
	
	/**
	 * Private preferences file holding the save-order flag and the last saved order JSON; the
	 * constructor opens it and useSavedCommitOrderInfo reads it.
	 */
	private SharedPreferences sp;
	
	// 乘机人列表
	public final static String HttpPlanePassenger_QueryAction = "PlaneCommitOrderActModel.HttpPlanePassenger_QueryAction";
	// 联系人列表
	public final static String HttpPlaneContacts_QueryAction = "PlaneCommitOrderActModel.HttpPlaneContacts_QueryAction";
	// 航班价格检查
	public final static String HttpPlaneCheckFlightPrice_QueryAction = "PlaneCommitOrderActModel.HttpPlaneCheckFlightPrice_QueryAction";
	// 提交订单
	public final static String HttpPlaneCommitOrder_QueryAction = "PlaneCommitOrderActModel.HttpPlaneCommitOrder_QueryAction";
	
	/**
	 * Only stored and returned by its accessors; nothing else in this class reads it.
	 */
	private boolean hasReceiver;
	
	/**
	 * Empty until a price-check reply with code "50001" or "10000" carries a string at
	 * data:sessid; a reply without it keeps the previous value.
	 */
	private String sessid;
	/**
	 * Filled the same way as sessid, from data:msg.
	 */
	private String checkFlightPriceMsg;
	
	/**
	 * These JSON sections start empty in onCreate and are swapped for the matching sections of a
	 * price-check reply, so their getters return opt defaults until then; expressinfoObj and
	 * insuranceObj are taken from inside the ota section.
	 */
	private JSONObject flightObj;
	private JSONObject otaObj;
	private JSONObject expressinfoObj;
	private JSONObject insuranceObj;
	private JSONObject priceObj;
	private JSONObject staticdataObj;
	
	/**
	 * Set by the caller; the ota getters return "" while it is null, but httpPlaneCheckFlightPrice
	 * reads its mSign directly, so it has to be set before a check.
	 */
	private PlaneOta ota;
	
	/**
	 * Read field by field in httpPlaneCheckFlightPrice, so it has to be set before a check starts.
	 */
	private PlaneFlight flight;
	
	/**
	 * True from the start of httpPlaneCheckFlightPrice until the reply thread has stored the
	 * result and notified; it is cleared before the listener's completion callback.
	 */
	private boolean isCheckFlightPriceRunning;
	
	/**
	 * Set to "" when a check starts, otherwise the api code of the last check reply, including
	 * failure codes.
	 */
	private String checkFlightPriceStatus = "";
	
	/**
	 * The selected passengers: created in onCreate, filled from the saved order, and replaced by
	 * setPassengers.
	 */
	private ArrayList<PlanePassenger> passengers;
	
	private PlaneContacts contacts;
	
	private PlaneReceiver receiver;
	
	/**
	 * Start callbacks run on the caller's thread before the query is sent; completion callbacks
	 * run on the new thread made in onQueryCompleled.
	 */
	public static interface PlaneCommitOrderActModelListener{
		public void onCheckFlightPriceStart();
		public void onCheckFlightPriceCompleted(String apicode);
		public void onCommitOrderStart();
		public void onCommitOrderCompleted(String apicode,QueryResult queryresult);
	}
	
	private PlaneCommitOrderActModelListener planeCommitOrderActModelListener;

	public void setPlaneCommitOrderActModelListener(
			PlaneCommitOrderActModelListener planeCommitOrderActModelListener) {
		this.planeCommitOrderActModelListener = planeCommitOrderActModelListener;
	}

	/**
	 * Only opens the preferences file; the lists and JSON sections stay null until onCreate builds
	 * them.
	 */
	@SuppressLint("CommitPrefEdits")
	public PlaneCommitOrderActModel(KxApplication application) {
		super(application);
		sp = application.getSharedPreferences("PlaneCommitOrderActModel", Context.MODE_PRIVATE);
	}
	
	public JSONObject getFlightObj() {
		return flightObj;
	}

	public JSONObject getOtaObj() {
		return otaObj;
	}

	public JSONObject getPriceObj() {
		return priceObj;
	}
	
	public JSONObject getStaticdataObj() {
		return staticdataObj;
	}
	
	public boolean isCheckFlightPriceRunning() {
		return isCheckFlightPriceRunning;
	}

	public String getCheckFlightPriceStatus() {
		return checkFlightPriceStatus;
	}
	
	/**
	 * True only when the last check reply carried "50001" or "10000"; a reply with "10001", or a
	 * check still running (status ""), gives false.
	 */
	public boolean canCommitOrder(){
		return "50001".equals(checkFlightPriceStatus)||"10000".equals(checkFlightPriceStatus);
	}

	public PlaneFlight getFlight() {
		return flight;
	}

	public void setFlight(PlaneFlight flight) {
		this.flight = flight;
	}

	public PlaneOta getOta() {
		return ota;
	}
	
	/**
	 * Each ota-backed getter returns "" when no ota is set, so callers always get text rather than
	 * null.
	 */
	public String getOtaName() {
		return ota==null?"":ota.mOta;
	}
	
	public String getOtaServerTel() {
		return ota==null?"":ota.mServer;
	}
	
	public String getOtaServerTime() {
		return ota==null?"":ota.mServerTime;
	}
	
	public String getOtaEmerTel() {
		return ota==null?"":ota.mEmerTel;
	}
	
	public String getOtaDm() {
		return ota==null?"":ota.mDm;
	}
	
	public String getOtaSiteNo() {
		return ota==null?"":ota.mSiteno;
	}
	
	/**
	 * Reads the ota section of the last check reply, not the ota object; a missing key gives "".
	 */
	public String getOtaMode() {
		return otaObj.optString("mode");
	}
	
	/**
	 * Id and name come from the insurance section, "" when absent; setPassengers copies them into
	 * each insured passenger.
	 */
	public String getOtainsurancetypeid() {
		return insuranceObj.optString("id");
	}
	
	public String getOtainsuranceName() {
		return insuranceObj.optString("name");
	}
	
	public String getOtaEi() {
		return ota==null?"":ota.mPd;
	}
	
	/**
	 * Taken from the flight section of the last check reply, "" when absent.
	 */
	public String getFlightSeatspacecode() {
		return flightObj.optString("seatspacecode");
	}

	public void setOta(PlaneOta ota) {
		this.ota = ota;
	}

	public boolean isHasReceiver() {
		return hasReceiver;
	}

	public void setHasReceiver(boolean hasReceiver) {
		this.hasReceiver = hasReceiver;
	}
	
	/**
	 * Defaults to true when the flag has never been written.
	 */
	public boolean isSaveOrderInfo(){
		return sp.getBoolean("isSaveOrderInfo", true);
	}
	
	/**
	 * commit() writes synchronously, so this call waits for the file write to finish.
	 */
	public void setSaveOrderInfo(boolean isSave){
		sp.edit().putBoolean("isSaveOrderInfo", isSave).commit();
	}
	
	// 获取本地保存的乘机人
	public ArrayList<PlanePassenger> getHasPassengers() {
		// The list held by MainApplication, filled by the passenger query reply;
		// httpPlanePassenger empties it before querying.
		return ((MainApplication) app).getPassengers();
	}

	// 获取本地保存的联系人
	public ArrayList<PlaneContacts> getHasContacts() {
		return ((MainApplication) app).getContacts();
	}
	
	public ArrayList<PlanePassenger> getPassengers() {
		return passengers;
	}
	

	/**
	 * Keeps the given list itself. Each passenger with at least one selected insurance gets the
	 * insurance id, name and amount from the last check and price type 1; all others get type 2.
	 * Example: an insurance section without "amount" gives insured passengers 20. Called before
	 * any check, id and name are "". A null list is ignored and the old selection stays.
	 */
	public void setPassengers(ArrayList<PlanePassenger> passengers) {
		if(passengers != null){
			this.passengers = passengers;
			for(PlanePassenger p:this.passengers){
				if(p.getSelectinsurancecount() > 0){
					p.setInsuranceid(getOtainsurancetypeid());
					p.setInsurancename(getOtainsuranceName());
					p.setInsuranceamount(getOtaInsuranceAmount());
					p.setTicketPriceType(1);
				}else{
					p.setTicketPriceType(2);
				}
			}
		}
	}

	/**
	 * remove relies on PlanePassenger equality; null is ignored and views are notified after a
	 * removal.
	 */
	public void cancelSelectPassenger(PlanePassenger passenger){
		if(passenger != null){
			this.passengers.remove(passenger);
			notifyDataSetChanged();
		}
	}
	
	public PlaneContacts getContacts() {
		return contacts;
	}

	public void setContacts(PlaneContacts contacts) {
		this.contacts = contacts;
	}

	public PlaneReceiver getReceiver() {
		return receiver;
	}

	public void setReceiver(PlaneReceiver receiver) {
		this.receiver = receiver;
	}

	// 是否可以显示乘机人
	public boolean canShowSelectPassenger(){
		// Lists with the same members both ways give false. Otherwise true only when the saved
		// list is longer. Example: 3 saved, 2 selected gives true; 2 saved, 2 selected with one
		// different gives false. containsAll ignores how often an item repeats.
		ArrayList<PlanePassenger> passengers = this.getHasPassengers();
		if(passengers.containsAll(this.passengers)
				&& this.passengers.containsAll(passengers)){
			return false;
		}
		if(passengers.size() > this.passengers.size()){
			// 不等
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * && binds tighter than ||, so this is true when some saved contact differs from the current
	 * one. Example: saved [A] with current A gives false, saved [A, B] with current A gives true,
	 * and an empty list gives false.
	 */
	public boolean canShowSelectContacts(){
		ArrayList<PlaneContacts> contacts_temp = this.getHasContacts();
		if(contacts_temp.size()>0 && !contacts_temp.contains(contacts)
				|| contacts_temp.contains(contacts) && contacts_temp.size()>1){
			return true;
		}else{
			return false;
		}
	}
	
	public int getOtaInsuranceType() {
		// Gives -1 when the insurance section has no type.
		return insuranceObj.optInt("type", -1);
	}
	
	public int getOtaInsuranceAmount() {
		// Gives 20 when the insurance section has no amount; this is the amount setPassengers
		// copies.
		return insuranceObj.optInt("amount", 20);
	}
	
	
	public boolean isDisFlight(){
		// A missing htp counts as 0, so only an explicit 1 gives true.
		return expressinfoObj.optInt("htp", 0) == 1;
	}
	
	public String getPostcodefrefix() {
		// Read from the ota section; "" when absent.
		return otaObj.optString("postcodefrefix", "");
	}
	
	public int getExpressPrice0() {
		// Both express prices are read from the insurance section, with defaults 10 and 20.
		return insuranceObj.optInt("price0", 10);
	} 
	
	public int getExpressPrice1() {
		return insuranceObj.optInt("price1", 20);
	} 
	
	/**
	 * Every price getter reads the price section with default 0, so before a check each returns 0;
	 * optInt also converts numeric strings, so "adultprice":"980" gives 980.
	 */
	public int getAdultprice() {
		return priceObj.optInt("adultprice", 0);
	}
	
	public int getAdultnopackageprice() {
		return priceObj.optInt("adultnopackageprice", 0);
	}
	
	public int getAdultairportfee() {
		return priceObj.optInt("adultairportfee", 0);
	}
	
	public int getAdultfueltax() {
		return priceObj.optInt("adultfueltax", 0);
	}
	
	public int getChildprice() {
		return priceObj.optInt("childprice", 0);
	}
	
	public int getChildnopackageprice() {
		return priceObj.optInt("childnopackageprice", 0);
	}
	
	public int getChildairportfee() {
		return priceObj.optInt("childairportfee", 0);
	}
	
	public int getChildfueltax() {
		return priceObj.optInt("childfueltax", 0);
	}
	
	public String getSessid() {
		return sessid;
	}
	
	
	public String getCheckFlightPriceMsg() {
		return checkFlightPriceMsg;
	}



	/**
	 * Only the two actions registered in onCreate trigger a refetch of the saved passengers or
	 * contacts; any other action goes only to super.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if("PlaneInfosActModel.UpdatePassengerBroadcast".equals(action)){
			// 更新乘机人
			this.httpPlanePassenger();
		}else if("PlaneInfosActModel.UpdateContactsBroadcast".equals(action)){
			// 更新联系人
			this.httpPlaneContacts();
		}
	}

	@Override
	public KxActModel onCreate(KxActivity act) {
		// The setup order matters: the lists and holders must exist before
		// useSavedCommitOrderInfo, which clears and refills passengers.
		KxActModel model = super.onCreate(act);
		IntentFilter filter = new IntentFilter();
		filter.addAction("PlaneInfosActModel.UpdatePassengerBroadcast");
		filter.addAction("PlaneInfosActModel.UpdateContactsBroadcast");
		// Registered on the activity; onDestroy unregisters only when given the same activity.
		act.registerReceiver(this, filter);
		// 初始化乘机人列表
		passengers = new ArrayList<PlanePassenger>();
		// 初始化联系人
		contacts = new PlaneContacts();
		// 初始化收件人
		receiver = new PlaneReceiver();
		flightObj = new JSONObject();
		otaObj = new JSONObject();
		expressinfoObj = new JSONObject();
		insuranceObj = new JSONObject();
		priceObj = new JSONObject();
		staticdataObj = new JSONObject();
		sessid = "";
		checkFlightPriceMsg = "";
		this.useSavedCommitOrderInfo();
		((MainApplication)app).clearOrder();
		return model;
	}

	@Override
	public void onDestroy(KxActivity act) {
		// Skips unregistering when the stored activity is not the one being destroyed.
		if(this.act != null && this.act == act){
			act.unregisterReceiver(this);
		}
		super.onDestroy(act);
	}
	
	/**
	 * Overwrites the saved order with the app's current one; does nothing when the app has no
	 * order.
	 */
	public void saveCommitOrderInfo(){
		PlaneOrder order = ((MainApplication)app).getOrder();
		if(order != null){
			sp.edit().putString("CommitOrderInfo", order.getJSONObject().toString()).commit();
		}
	}
	
	/**
	 * Loads the saved JSON into the app's order (a new one if none) and takes passengers, contacts
	 * and receiver from it, using empty holders when the order has none. Text that is not a JSON
	 * object makes the constructor throw JSONException, which is printed and leaves the current
	 * selection as it was.
	 */
	public void useSavedCommitOrderInfo(){
		String jsonStr = sp.getString("CommitOrderInfo", "");
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			PlaneOrder order = ((MainApplication)app).getOrder();
			if(order == null){
				order = new PlaneOrder();
			}
			order.setJSONObject(jsonObj);
			((MainApplication)app).setOrder(order);
			// Clearing and refilling keeps the same list object that getPassengers already handed
			// out.
			passengers.clear();
			passengers.addAll(order.getPassengers());
			contacts = order.getContacts();
			if(contacts == null){
				contacts = new PlaneContacts();
			}
			receiver = order.getReceiver();
			if(receiver == null){
				receiver = new PlaneReceiver();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onQueryCompleled(final QueryResult queryResult) {
		super.onQueryCompleled(queryResult);
		// Each reply is handled on its own new thread, dispatched on the query's action string.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On "10000" with an array at data, every element becomes a passenger handed to
				// the app. "10001" empties the saved list, and any other code leaves it as
				// httpPlanePassenger cleared it; views are notified in every case.
				if(HttpPlanePassenger_QueryAction.equals(queryResult.getQuery().getAction())){
					String code = queryResult.getApiCode();
					if("10000".equals(code)){
						ArrayList<PlanePassenger> tmp = new ArrayList<PlanePassenger>();
						Object data = queryResult.getObjectWithJsonKey("data");
						if(data != null && data instanceof JSONArray){
							JSONArray jsonarr = (JSONArray) data;
							for(int i=0; i<jsonarr.length(); i++){
								JSONObject obj = jsonarr.optJSONObject(i);
								tmp.add(new PlanePassenger(obj));
							}
							((MainApplication)app).setPassengers(tmp, true);
						}
					}else if("10001".equals(code)){
						((MainApplication)app).getPassengers().clear();
					}
					notifyDataSetChanged();
				}else if(HttpPlaneContacts_QueryAction.equals(queryResult.getQuery().getAction())){
					String code = queryResult.getApiCode();
					if("10000".equals(code)){
						// 获得保存的联系人
						ArrayList<PlaneContacts> tmp = new ArrayList<PlaneContacts>();
						Object data = queryResult.getObjectWithJsonKey("data");
						if(data != null && data instanceof JSONArray){
							JSONArray jsonarr = (JSONArray) data;
							for(int i=0; i<jsonarr.length(); i++){
								JSONObject obj = jsonarr.optJSONObject(i);
								tmp.add(new PlaneContacts(obj));
							}
							((MainApplication)app).setContacts(tmp, true);
						}
					}else if("10001".equals(code)){
						((MainApplication)app).getContacts().clear();
					}
					notifyDataSetChanged();
				}else if(HttpPlaneCheckFlightPrice_QueryAction.equals(queryResult.getQuery().getAction())){
					String code = queryResult.getApiCode();
					// Each section is replaced only when present with the expected type; missing
					// ones keep values from an earlier check.
					if("50001".equals(code) || "10000".equals(code)){
						Object data = queryResult.getObjectWithJsonKey("data:sessid");
						if(data != null && data instanceof String){
							sessid = (String)data;
						}
						
						data = queryResult.getObjectWithJsonKey("data:msg");
						if(data != null && data instanceof String){
							checkFlightPriceMsg = (String)data;
						}
						
						data = queryResult.getObjectWithJsonKey("data:flight");
						if(data != null && data instanceof JSONObject){
							flightObj = (JSONObject)data;
						}
						
						data = queryResult.getObjectWithJsonKey("data:ota");
						if(data != null && data instanceof JSONObject){
							otaObj = (JSONObject)data;
							// expressinfo and insurance are taken again from every new ota object;
							// one that it lacks is empty, as before any check.
							expressinfoObj = otaObj.optJSONObject("expressinfo");
							insuranceObj = otaObj.optJSONObject("insurance");
							if(expressinfoObj == null){
								expressinfoObj = new JSONObject();
							}
							if(insuranceObj == null){
								insuranceObj = new JSONObject();
							}
						}
						
						
						data = queryResult.getObjectWithJsonKey("data:price");
						if(data != null && data instanceof JSONObject){
							priceObj = (JSONObject)data;
						}
						
						
						data = queryResult.getObjectWithJsonKey("data:staticdata");
						if(data != null && data instanceof JSONObject){
							staticdataObj = (JSONObject)data;
						}
						
					}
					// The status is stored for any code before notifying, so views see it; the
					// running flag is cleared after that, before the listener runs.
					checkFlightPriceStatus = code;
					notifyDataSetChanged();
					isCheckFlightPriceRunning = false;
					if(planeCommitOrderActModelListener != null){
						planeCommitOrderActModelListener.onCheckFlightPriceCompleted(code);
					}
				}else if(HttpPlaneCommitOrder_QueryAction.equals(queryResult.getQuery().getAction())){
					String code = queryResult.getApiCode();
					// On these codes the order id and backdm are read and the SMS query is sent at
					// once; then the whole data object is stored on the app's order. The listener
					// gets the code and full result for any code.
					if("50001".equals(code) || "10000".equals(code)){
						// 读取订单号和出票方
						String orderid = (String)queryResult.getObjectWithJsonKey("data:orderid");
						String backdm = (String)queryResult.getObjectWithJsonKey("data:backdm");
						PlaneCommitOrderActModel.this.httpPlaneCommitOrderSms(orderid, backdm);
						Object data = queryResult.getObjectWithJsonKey("data");
						if(data != null && data instanceof JSONObject){
							JSONObject jso = (JSONObject)data;
							PlaneOrder order = ((MainApplication)app).getOrder();
							order.setCommitResultDataJSONObject(jso);
						}
					}
					notifyDataSetChanged();
					if(planeCommitOrderActModelListener != null){
						planeCommitOrderActModelListener.onCommitOrderCompleted(code,queryResult);
					}
				}
			}
		}).start();
	}
	
	/**
	 * The saved list is cleared and views notified before the in-flight check, so a repeat call
	 * empties the list while the earlier query is still pending. A token is sent only when a user
	 * is logged in.
	 */
	public void httpPlanePassenger(){
		((MainApplication)app).getPassengers().clear();
		notifyDataSetChanged();
		if(this.isQuerying(HttpPlanePassenger_QueryAction)){
			return;
		}
		GetMethod query = new GetMethod();
		query.setAction(HttpPlanePassenger_QueryAction);
		query.setUrl(this.getFullUrl("getpassengerlist"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appname", this.getAPPNAME());
		params.put("deviceid", this.getDEVICEID());
		PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
		if(userInfo != null){
			params.put("token", userInfo.getToken());
		}
		query.setParams(params);
		this.startQuery(query);
	}
	
	public void cancelHttpPlanePassengers(){
		// Cancels only when that query is in flight; the cancel methods below work the same way.
		if(this.isQuerying(HttpPlanePassenger_QueryAction)){
			this.cancelQuery(HttpPlanePassenger_QueryAction);
		}
	}
	
	public void httpPlaneContacts(){
		((MainApplication)app).getContacts().clear();
		notifyDataSetChanged();
		if(this.isQuerying(HttpPlaneContacts_QueryAction)){
			return;
		}
		GetMethod query = new GetMethod();
		query.setAction(HttpPlaneContacts_QueryAction);
		query.setUrl(this.getFullUrl("getcontactslist"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appname", this.getAPPNAME());
		params.put("deviceid", this.getDEVICEID());
		PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
		if(userInfo != null){
			params.put("token", userInfo.getToken());
		}
		query.setParams(params);
		this.startQuery(query);
	}
	
	public void cancelHttpPlaneContacts(){
		if(this.isQuerying(HttpPlaneContacts_QueryAction)){
			this.cancelQuery(HttpPlaneContacts_QueryAction);
		}
	}
	
	public void httpPlaneCheckFlightPrice(){
		// An in-flight check returns here, before the status, running flag or listener are
		// touched.
		if(this.isQuerying(HttpPlaneCheckFlightPrice_QueryAction)){
			return;
		}
		checkFlightPriceStatus = "";
		isCheckFlightPriceRunning = true;
		if(planeCommitOrderActModelListener != null){
			planeCommitOrderActModelListener.onCheckFlightPriceStart();
		}
		GetMethod query = new GetMethod();
		query.setAction(HttpPlaneCheckFlightPrice_QueryAction);
		query.setUrl(this.getFullUrl("flightpricecheck"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appname", this.getAPPNAME());
		params.put("deviceid", this.getDEVICEID());
		PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
		if(userInfo != null){
			params.put("token", userInfo.getToken());
		}
		
		PlaneAirportsDatabaseHelper apdh = new PlaneAirportsDatabaseHelper(app);
		PlaneCityDatabaseHelper cdh = new PlaneCityDatabaseHelper(app);
		// Airport code maps to a city name in the airport database, then to a city code in the
		// city database; both helpers are closed before the query starts.
		params.put("depart", cdh.getCodeByName(apdh.getCityByCode(flight.getsAirport())));
		params.put("arrive", cdh.getCodeByName(apdh.getCityByCode(flight.getaAirport())));
		
		params.put("date", flight.getDate());
		params.put("fn", flight.getFn());
		params.put("queryid", flight.getQueryid());
		params.put("otasign", ota.mSign);
		params.put("sharefn", flight.getShareFn());
		query.setParams(params);
		apdh.close();
		cdh.close();
		this.startQuery(query);
	}
	
	public void cancelHttpPlaneCheckFlightPrice(){
		if(this.isQuerying(HttpPlaneCheckFlightPrice_QueryAction)){
			this.cancelQuery(HttpPlaneCheckFlightPrice_QueryAction);
		}
	}
	
	public void httpPlaneCommitOrder(){
		// Does nothing when a commit is already in flight or the app has no order, and the start
		// callback is then skipped too.
		if(this.isQuerying(HttpPlaneCommitOrder_QueryAction)){
			return;
		}
		PlaneOrder order = ((MainApplication)app).getOrder();
		if(order == null){
			return;
		}
		if(planeCommitOrderActModelListener != null){
			planeCommitOrderActModelListener.onCommitOrderStart();
		}
		PostMethod query = new PostMethod();
		query.setAction(HttpPlaneCommitOrder_QueryAction);
		query.setUrl(this.getFullUrl("orderpricecheck"));
		HashMap<String, String> kvparams = new HashMap<String, String>();
		kvparams.put("appname", this.getAPPNAME());
		kvparams.put("deviceid", this.getDEVICEID());
		PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
		if(userInfo != null){
			kvparams.put("token", userInfo.getToken());
		}
		// appname, deviceid and token go as key-value params, apart from the body param "content"
		// that carries the order JSON.
		query.setKeyValueParams(kvparams);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content", order.getCommitOrderJSONObject().toString());
		query.setParams(params);
		this.startQuery(query);
		// Builds the order JSON a second time, after the query has started.
		Log.i("CommitOrder", "content = "+order.getCommitOrderJSONObject().toString());
	}
	
	public void cancelHttpPlaneCommitOrder(){
		if(this.isQuerying(HttpPlaneCommitOrder_QueryAction)){
			this.cancelQuery(HttpPlaneCommitOrder_QueryAction);
		}
	}
	
	/**
	 * Has no in-flight check, and its action string matches no branch in onQueryCompleled, so its
	 * reply only reaches super.
	 */
	public void httpPlaneCommitOrderSms(String orderid,String backdm){
		GetMethod query = new GetMethod();
		query.setAction("PlaneCommitOrderSms");
		query.setUrl(this.getFullUrl("ordersuccessfulsms"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appname", this.getAPPNAME());
		params.put("deviceid", this.getDEVICEID());
		PlaneUserInfo userInfo = PlaneLoginActModel.getPlaneUserInfo(app);
		if(userInfo != null){
			params.put("token", userInfo.getToken());
		}
		
		params.put("orderid", orderid);
		params.put("backdm", backdm);
		query.setParams(params);
		this.startQuery(query);
	}

}
