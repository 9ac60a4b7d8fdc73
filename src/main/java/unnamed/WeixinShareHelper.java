/*
 * Wraps the URL in a web page object and a media message with title and description, scales any
 * thumbnail to 100×100, and sends it to the chat scene. shareWebPage simply calls share.
 */
package unnamed;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * Shares a web page to a WeChat chat through the WeChat SDK.
 */
public class WeixinShareHelper {

	/** Whether WeChat took the page. */
	public boolean share(IWXAPI api, String title, Bitmap thumb, String description, String url) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = title;
		message.description = description;
		if (thumb != null) {
			message.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is the message kind plus the current time in milliseconds.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		return api.sendReq(req);
	}

	public boolean shareWebPage(IWXAPI api, String title, Bitmap thumb, String description, String url) {
		return share(api, title, thumb, description, url);
	}
}
