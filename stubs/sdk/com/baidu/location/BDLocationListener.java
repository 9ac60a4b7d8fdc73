// Stand-in for the Baidu location SDK's BDLocationListener (no part of the app): the callback
// that a LocationClient reports locations to.
package com.baidu.location;

public interface BDLocationListener {

	/** A location fix. */
	void onReceiveLocation(BDLocation location);

	/** A point-of-interest answer; the stand-in never sends one. */
	void onReceivePoi(BDLocation location);
}
