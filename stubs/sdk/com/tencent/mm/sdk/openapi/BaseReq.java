// Stand-in for the WeChat SDK's BaseReq (no part of the app): a request sent to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	/** Ties WeChat's answer to this request. */
	public String transaction;
}
