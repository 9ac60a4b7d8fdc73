// Stand-in for the Baidu location SDK's LocationClientOption (no part of the app): the options a
// LocationClient is given.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The coordinate system of the fixes, e.g. "bd09ll". */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** The interval between fixes in ms. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
