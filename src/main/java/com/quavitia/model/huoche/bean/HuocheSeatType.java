/*
 * Maps seat-type keys to display names through one static, mutable table and gives each type a
 * sort rank. The table starts with every type; removeTpye collapses the berth-position entries
 * into one name per family and addType restores the full set. What getNameByType, getTypeByName
 * and both list methods return therefore depends on which of those two ran last, for every caller.
 */
package com.quavitia.model.huoche.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuocheSeatType {
	public static final String tdz = "tdz";
	public static final String ydz = "ydz";
	public static final String edz = "edz";
	public static final String yz = "yz";
	public static final String rz = "rz";
	public static final String yw = "yw";
	public static final String yws = "yws";
	public static final String ywz = "ywz";
	public static final String ywx = "ywx";
	public static final String rw = "rw";
	public static final String rws = "rws";
	public static final String rwx = "rwx";
	public static final String gjrws = "gjrws";
	public static final String gjrwx = "gjrwx";

	public static final String ywszx = "ywszx";
	public static final String rwsx = "rwsx";
	public static final String gjrwsx = "gjrwsx";

	/**
	 * Being a HashMap, it gives getAllType and getAllTypeName results no fixed order.
	 */
	private static Map<String, String> types = new HashMap<String, String>();

	static {
		types.put(tdz, "特等座");
		types.put(ydz, "一等座");
		types.put(edz, "二等座");
		types.put(yz, "硬座");
		types.put(rz, "软座");
		types.put(yw, "硬卧");
		types.put(yws, "硬卧上");
		types.put(ywz, "硬卧中");
		types.put(ywx, "硬卧下");
		types.put(rw, "软卧");
		types.put(rws, "软卧上");
		types.put(rwx, "软卧下");
		types.put(gjrws, "高级软卧上");
		types.put(gjrwx, "高级软卧下");
		types.put(ywszx, "硬卧上/中/下");
		types.put(rwsx, "软卧上/下");
		types.put(gjrwsx, "高级软卧上/下");
	}

	private HuocheSeatType() {
	}
	
	/**
	 * Lower ranks come first in Huoche's seat list; edz and yz rank 0, unlisted types such as
	 * gjrws fall back to 1, and rw, rws and rwx rank highest at 4.
	 */
	public static int getSortValue(String type) {
		int value = 1;
		if(tdz.equals(type)) {
			value = 3;
		} else if(ydz.equals(type)) {
			value = 2;
		} else if(edz.equals(type)) {
			value = 0;
		} else if(rw.equals(type)) {
			value = 4;
		} else if(rwx.equals(type)) {
			value = 4;
		} else if(rws.equals(type)) {
			value = 4;
		} else if(yw.equals(type)) {
			value = 2;
		} else if(ywx.equals(type)) {
			value = 2;
		} else if(ywz.equals(type)) {
			value = 2;
		} else if(yws.equals(type)) {
			value = 2;
		} else if(rz.equals(type)) {
			value = 3;
		} else if(yz.equals(type)) {
			value = 0;
		}
		
		return value;
	}
	
	/**
	 * Returns keys minus the three combined keys; after removeTpye those are already gone and the
	 * removals do nothing.
	 */
	public static List<String> getAllType() {
		List<String> ts = new ArrayList<String>();
		for (String t : HuocheSeatType.types.keySet()) {
			ts.add(t);
		}
		ts.remove(ywszx);
		ts.remove(rwsx);
		ts.remove(gjrwsx);
		return ts;
	}

	/**
	 * Afterwards yws, rws and gjrws carry the family names, so yws shows the same name as yw.
	 */
	public static void removeTpye() {
		types.remove(ywx);
		types.remove(ywz);
		types.remove(rwx);
		types.remove(gjrwx);
		types.remove(ywszx);
		types.remove(rwsx);
		types.remove(gjrwsx);

		types.put(yws, "硬卧");
		types.put(rws, "软卧");
		types.put(gjrws, "高级软卧");
	}

	/**
	 * Rebuilds exactly the contents of the static initializer, undoing removeTpye.
	 */
	public static void addType() {
		types.clear();
		types.put(tdz, "特等座");
		types.put(ydz, "一等座");
		types.put(edz, "二等座");
		types.put(yz, "硬座");
		types.put(rz, "软座");
		types.put(yw, "硬卧");
		types.put(yws, "硬卧上");
		types.put(ywz, "硬卧中");
		types.put(ywx, "硬卧下");
		types.put(rw, "软卧");
		types.put(rws, "软卧上");
		types.put(rwx, "软卧下");
		types.put(gjrws, "高级软卧上");
		types.put(gjrwx, "高级软卧下");
		types.put(ywszx, "硬卧上/中/下");
		types.put(rwsx, "软卧上/下");
		types.put(gjrwsx, "高级软卧上/下");
	}

	/**
	 * Unlike getAllType, keeps the combined names and can hold duplicates, such as the shared yw
	 * and yws name after removeTpye.
	 */
	public static List<String> getAllTypeName() {
		List<String> names = new ArrayList<String>();
		for (String name : HuocheSeatType.types.values()) {
			names.add(name);
		}
		return names;
	}

	public static String getNameByType(String type) {
		return HuocheSeatType.types.get(type);
	}

	/**
	 * Linear scan returning the first key with that name, or null; when two keys share a name,
	 * which one is returned depends on HashMap order.
	 */
	public static String getTypeByName(String name) {
		for (String s : HuocheSeatType.types.keySet()) {
			if (HuocheSeatType.types.get(s).equals(name)) {
				return s;
			}
		}
		return null;
	}
}
