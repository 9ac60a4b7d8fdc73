/*
 * Holds one train option between two stops, read from a JSON object with top-level number, type
 * description and stop ids, a nested route object with station names, times and prices, and a
 * count object of tickets per seat type. Every input path ends in setJSONObject: the JSON
 * constructor calls it directly, and the Parcel constructor reaches it through readFromParcel.
 * getJSONObject writes the same key layout back, so parcelling is a JSON round trip. Prices, the
 * seat list and the type-to-seat map are rebuilt together and must stay in step, since counts are
 * written through the map but totalled from the list.
 */
package com.quavitia.model.huoche.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Huoche implements Parcelable {
	private String name = "";
	private String namedesc = "";
	private String usetime = "";
	private int fromstop = 0; // 出发站编号
	private int tostop = 0; // 目的站编号
	/**
	 * These defaults survive only when the JSON has no route object; each route key overwrites its
	 * field even when missing, as optString then gives an empty string and optInt zero.
	 */
	private String depart = "北京南"; // 出发站名
	private String arrive = "上海虹桥"; // 到达站名
	private String departpy = "beijingnan"; // 出发站拼音
	private String arrivepy = "shanghaihongqiao"; // 到达站拼音
	private String fromtime = "07:00"; // 出发时间
	private String totime = "12:36"; // 到达时间
	private int spanminute = 336; // 路程时间
	private String departtime = "07:00"; // 出发时间
	private String arrivetime = "12:36(当天)"; // 到达时间
	private int totimeday = 0; // 第几天到达
	/**
	 * Shares its reference through getPrices, so a caller's edits change this train's prices;
	 * setJSONObject fills it with the renamed type keys.
	 */
	private HashMap<String, Integer> prices = new HashMap<String, Integer>(); // 座位价格列表
																				// key座位类型；value价格
	private String showSeatType = "无座"; // 起售价显示座位类型
	private int showSeatTypePrice = 0; // 起售价格
	/**
	 * Holds the same seat objects as seatmap, sorted by HuocheSeatType.getSortValue;
	 * allTicketCount is the sum of their counts as of the last putSeatTicketCount or
	 * clearSeatTicket call.
	 */
	private ArrayList<HuocheSeat> seats = new ArrayList<HuocheSeat>();
	private HashMap<String, HuocheSeat> seatmap = new HashMap<String, HuocheSeat>();
	private int allTicketCount = 0; // 所有票数

	public Huoche() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Trimmed so equals and the first-letter check in updateShowSeatType ignore padding; a
		// null argument throws here.
		this.name = name.trim();
	}

	public String getNamedesc() {
		return namedesc;
	}

	public void setNamedesc(String namedesc) {
		this.namedesc = namedesc;
	}

	public int getFromstop() {
		return fromstop;
	}

	public void setFromstop(int fromstop) {
		this.fromstop = fromstop;
	}

	public int getTostop() {
		return tostop;
	}

	public void setTostop(int tostop) {
		this.tostop = tostop;
	}

	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public String getArrive() {
		return arrive;
	}

	public void setArrive(String arrive) {
		this.arrive = arrive;
	}

	public String getDepartpy() {
		return departpy;
	}

	public void setDepartpy(String departpy) {
		this.departpy = departpy;
	}

	public String getArrivepy() {
		return arrivepy;
	}

	public void setArrivepy(String arrivepy) {
		this.arrivepy = arrivepy;
	}

	public String getFromtime() {
		return fromtime;
	}

	public void setFromtime(String fromtime) {
		this.fromtime = fromtime;
	}

	public String getTotime() {
		return totime;
	}

	public void setTotime(String totime) {
		this.totime = totime;
	}

	public int getSpanminute() {
		return spanminute;
	}

	public void setSpanminute(int spanminute) {
		this.spanminute = spanminute;
	}

	public String getDeparttime() {
		return departtime;
	}

	public void setDeparttime(String departtime) {
		this.departtime = departtime;
	}

	public String getArrivetime() {
		return arrivetime;
	}

	public void setArrivetime(String arrivetime) {
		this.arrivetime = arrivetime;
	}

	public int getTotimeday() {
		return totimeday;
	}

	public void setTotimeday(int totimeday) {
		this.totimeday = totimeday;
	}

	public HashMap<String, Integer> getPrices() {
		return prices;
	}

	public String getShowSeatType() {
		return showSeatType;
	}

	public int getShowSeatTypePrice() {
		return showSeatTypePrice;
	}

	public ArrayList<HuocheSeat> getSeats() {
		return seats;
	}

	/**
	 * Zeroes the per-seat counts and the total.
	 */
	public void clearSeatTicket() {
		for (HuocheSeat seat : seats) {
			seat.setCount(0);
		}
		allTicketCount = 0;
	}

	/**
	 * Sets the count on the seat of that type, then rebuilds the total from the whole list instead
	 * of adjusting it, so repeated calls for one type don't double count. An unknown type changes
	 * no seat but still rebuilds the total. Example: seats yz=3 and yw=0, then
	 * putSeatTicketCount("yw", 2) gives a total of 5.
	 */
	public void putSeatTicketCount(String type, int count) {
		HuocheSeat seat = seatmap.get(type);
		if (seat != null) {
			seat.setCount(count);
		}
		allTicketCount = 0;
		for (int i = 0; i < seats.size(); i++) {
			HuocheSeat seat1 = seats.get(i);
			allTicketCount += seat1.getCount();
		}
	}

	public int getAllTicketCount() {
		return allTicketCount;
	}

	public boolean hasTicket() {
		return allTicketCount > 0;
	}

	public String getTicketCountString() {
		return (hasTicket()) ? allTicketCount + "张" : "无票";
	}

	public Huoche(Parcel p) {
		this();
		readFromParcel(p);
	}

	public Huoche(JSONObject obj) {
		this();
		setJSONObject(obj);
	}

	/**
	 * A null obj changes nothing. The name is set first because updateShowSeatType reads its first
	 * letter, and the count object is read last because counts can only land on seats already
	 * built from the price object.
	 */
	public void setJSONObject(JSONObject obj) {
		if (obj != null) {
			setName(obj.optString("number"));
			setNamedesc(obj.optString("traintypedesc"));
			setFromstop(obj.optInt("fromstop"));
			setTostop(obj.optInt("tostop"));

			JSONObject route = obj.optJSONObject("route");
			if (route != null) {
				setDepart(route.optString("depart"));
				setArrive(route.optString("arrive"));
				setDepartpy(route.optString("departpy"));
				setArrivepy(route.optString("arrivepy"));
				setDeparttime(route.optString("departtime"));
				setArrivetime(route.optString("arrivetime"));
				setFromtime(route.optString("fromtime"));
				setTotime(route.optString("totime"));
				setSpanminute(route.optInt("spanminute"));
				setUsetime(route.optString("time"));
				setTotimeday(route.optInt("totimeday"));

				// Cleared together so prices, seats and seatmap cover the same set of types; with
				// no route object, these and the route fields keep their previous values.
				prices.clear();
				seats.clear();
				seatmap.clear();
				JSONObject price = route.optJSONObject("price");
				if (price != null) {
					JSONArray names = price.names();
					if (names != null) {
						for (int i = 0; i < names.length(); i++) {
							String name = names.optString(i);
							int value = price.optInt(name);
							// yws and rws are stored as yw and rw, while ywz, ywx and rwx are
							// dropped. Example: {"yws":300,"ywx":320,"yz":150} becomes prices
							// {yw:300, yz:150} with two seats.
							if ("yws".equals(name)) {
								name = HuocheSeatType.yw;
							} else if ("ywz".equals(name)) {
								continue;
							} else if ("ywx".equals(name)) {
								continue;
							} else if ("rws".equals(name)) {
								name = HuocheSeatType.rw;
							} else if ("rwx".equals(name)) {
								continue;
							}

							prices.put(name, value);
							HuocheSeat seat = new HuocheSeat();
							seat.setType(name);
							seat.setPrice(value);

							seats.add(seat);

							seatmap.put(name, seat);
						}
					}
				}
				updateShowSeatType();
				// Sorts ascending by rank, with types unknown to getSortValue ranked 1;
				// Collections.sort is stable, so equal ranks keep the order JSONObject.names gave.
				// Example: ydz 2, edz 0, tdz 3 ends as edz, ydz, tdz.
				Collections.sort(seats, new Comparator<HuocheSeat>() {
					@Override
					public int compare(HuocheSeat lhs, HuocheSeat rhs) {
						int l = HuocheSeatType.getSortValue(lhs.getType());
						int r = HuocheSeatType.getSortValue(rhs.getType());
						return l - r;
					}
				});
			}

			JSONObject count = obj.optJSONObject("count");
			if (count != null) {
				JSONArray names = count.names();
				if (names != null) {
					for (int i = 0; i < names.length(); i++) {
						String t = names.optString(i);
						// getInt throws on a value that isn't a number; that key is logged and
						// skipped and the rest still apply. Keys must be the renamed types, so a
						// raw yws key matches no seat.
						try {
							int c = count.getInt(t);
							putSeatTicketCount(t, c);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Writes the keys setJSONObject reads, with prices and counts already in renamed form, so
	 * reading the result back rebuilds the same seats. showSeatType and allTicketCount aren't
	 * written; they are recomputed on read.
	 */
	public JSONObject getJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("number", getName());
			obj.put("traintypedesc", getNamedesc());
			obj.put("fromstop", getFromstop());
			obj.put("tostop", getTostop());

			JSONObject route = new JSONObject();
			route.put("depart", getDepart());
			route.put("arrive", getArrive());
			route.put("departpy", getDepartpy());
			route.put("arrivepy", getArrivepy());
			route.put("departtime", getDeparttime());
			route.put("arrivetime", getArrivetime());
			route.put("fromtime", getFromtime());
			route.put("totime", getTotime());
			route.put("spanminute", getSpanminute());
			route.put("time", getUsetime());
			route.put("totimeday", getTotimeday());

			JSONObject price = new JSONObject();
			for (String key : prices.keySet()) {
				int val = prices.get(key);
				price.put(key, val);
			}
			route.put("price", price);

			obj.put("route", route);

			JSONObject count = new JSONObject();
			for (HuocheSeat s : seats) {
				count.put(s.getType(), s.getCount());
			}
			obj.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * Picks the starting price shown for the train: names starting with G or D in either case try
	 * edz, ydz, tdz and then sleeper types, other names try yz, yw and onward in the order below.
	 * The first type present wins and its display name comes from HuocheSeatType; with none, 无座 at
	 * price 0 is used. Example: G101 with {ydz:933, edz:553} shows edz at 553; K21 with {yz:150,
	 * yw:300} shows yz at 150.
	 */
	private void updateShowSeatType() {
		// 车次名为空时按普通列车处理
		char c = name.length() > 0 ? name.charAt(0) : 0;

		if ('G' == c || 'g' == c || 'D' == c || 'd' == c) {
			if (prices.containsKey(HuocheSeatType.edz)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.edz);
				showSeatTypePrice = prices.get(HuocheSeatType.edz);
			} else if (prices.containsKey(HuocheSeatType.ydz)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.ydz);
				showSeatTypePrice = prices.get(HuocheSeatType.ydz);
			} else if (prices.containsKey(HuocheSeatType.tdz)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.tdz);
				showSeatTypePrice = prices.get(HuocheSeatType.tdz);
			} else if (prices.containsKey(HuocheSeatType.rw)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.rw);
				showSeatTypePrice = prices.get(HuocheSeatType.rw);
			} else if (prices.containsKey(HuocheSeatType.rws)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.rws);
				showSeatTypePrice = prices.get(HuocheSeatType.rws);
			} else if (prices.containsKey(HuocheSeatType.rwx)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.rwx);
				showSeatTypePrice = prices.get(HuocheSeatType.rwx);
			} else {
				showSeatType = "无座";
				showSeatTypePrice = 0;
			}
		} else {
			if (prices.containsKey(HuocheSeatType.yz)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.yz);
				showSeatTypePrice = prices.get(HuocheSeatType.yz);
			} else if (prices.containsKey(HuocheSeatType.yw)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.yw);
				showSeatTypePrice = prices.get(HuocheSeatType.yw);
			} else if (prices.containsKey(HuocheSeatType.yws)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.yws);
				showSeatTypePrice = prices.get(HuocheSeatType.yws);
			} else if (prices.containsKey(HuocheSeatType.ywz)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.ywz);
				showSeatTypePrice = prices.get(HuocheSeatType.ywz);
			} else if (prices.containsKey(HuocheSeatType.ywx)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.ywx);
				showSeatTypePrice = prices.get(HuocheSeatType.ywx);
			} else if (prices.containsKey(HuocheSeatType.rz)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.rz);
				showSeatTypePrice = prices.get(HuocheSeatType.rz);
			} else if (prices.containsKey(HuocheSeatType.rw)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.rw);
				showSeatTypePrice = prices.get(HuocheSeatType.rw);
			} else if (prices.containsKey(HuocheSeatType.rws)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.rws);
				showSeatTypePrice = prices.get(HuocheSeatType.rws);
			} else if (prices.containsKey(HuocheSeatType.rwx)) {
				showSeatType = HuocheSeatType.getNameByType(HuocheSeatType.rwx);
				showSeatTypePrice = prices.get(HuocheSeatType.rwx);
			} else {
				showSeatType = "无座";
				showSeatTypePrice = 0;
			}
		}
	}

	/**
	 * Trains are equal by trimmed name alone, whatever their route, prices or counts; hashCode
	 * also uses only the name, so the two agree.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if (o != null && o instanceof Huoche) {
			Huoche c = (Huoche) o;
			equals = getName().equals(c.getName());
		}
		return equals;
	}

	@Override
	public int hashCode() {
		int res = 37;
		res += getName().hashCode() * 17;
		return res;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the whole train as one JSON string; readFromParcel reads exactly that one string
		// back.
		dest.writeString(getJSONObject().toString());
	}

	public static final Parcelable.Creator<Huoche> CREATOR = new Parcelable.Creator<Huoche>() {
		public Huoche createFromParcel(Parcel in) {
			return new Huoche(in);
		}

		public Huoche[] newArray(int size) {
			return new Huoche[size];
		}
	};

	/**
	 * Parses the string written by writeToParcel and hands it to setJSONObject; text that fails to
	 * parse is logged and leaves the fields as they were, which are the defaults when called from
	 * the Parcel constructor.
	 */
	public void readFromParcel(Parcel src) {
		if (src != null) {
			try {
				JSONObject obj = new JSONObject(src.readString());
				setJSONObject(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
