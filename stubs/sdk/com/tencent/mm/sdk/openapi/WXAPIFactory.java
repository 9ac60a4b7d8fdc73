// Stand-in for the WeChat SDK's WXAPIFactory (no part of the app). The IWXAPI it makes stands
// for a device without WeChat: registering succeeds, and sendReq is refused.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi();
	}

	private static class StandInApi implements IWXAPI {
		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		/** WeChat is not installed, so no request reaches it. */
		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}
	}
}
