// Stand-in for the Baidu map SDK's MKPoiInfo (no part of the app): a point of interest found by
// a map search.
package com.baidu.mapapi;

public class MKPoiInfo {

	public GeoPoint pt;
	public String name;
	public String address;
}
