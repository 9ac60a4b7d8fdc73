// Stand-in for the WeChat SDK's SendMessageToWX (no part of the app): sending a message to a
// WeChat chat.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	public static class Req extends BaseReq {
		/** To a chat with a friend. */
		public static final int WXSceneSession = 0;

		public WXMediaMessage message;
		public int scene;
	}
}
