// Stand-in for the Baidu location SDK's LocationClientOption (no part of the app): the options a
// LocationClient is given; the stand-in's client reports alike whatever they are.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	/** The coordinate system of the fixes, e.g. "bd09ll". */
	public void setCoorType(String coorType) {
	}

	/** The interval between fixes in ms. */
	public void setScanSpan(int scanSpan) {
	}
}
