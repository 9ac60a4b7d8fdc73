// Stand-in for the WeChat SDK's IWXAPI (no part of the app): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** Registers the app id with WeChat. */
	boolean registerApp(String appId);

	/** Hands the request to WeChat; false when WeChat did not take it. */
	boolean sendReq(BaseReq req);
}
