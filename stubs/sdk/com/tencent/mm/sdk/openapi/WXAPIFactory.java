// Stand-in for the WeChat SDK's WXAPIFactory (no part of the app). The IWXAPI it makes stands
// for a device without WeChat: it records the registered app id, and sendReq is refused.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(appId);
	}

	private static class StandInApi implements IWXAPI {
		private String appId;

		StandInApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		/** WeChat is not installed, so no request reaches it. */
		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}
	}
}
