// Stand-in for the WeChat SDK's WXWebpageObject (no part of the app): a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements IMediaObject {

	public String webpageUrl;
}
