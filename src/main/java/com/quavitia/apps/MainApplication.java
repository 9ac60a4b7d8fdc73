package com.quavitia.apps;

import com.quavitia.core.KxApplication;

/**
 * The hotel app's application as the Kx screens see it; TheApplication extends it.
 */
public abstract class MainApplication extends KxApplication {

	/** The push SDK's registration id, which the push service sends to the API; empty until set. */
	public static String REGID = "";
}
