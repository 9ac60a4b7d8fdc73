// Stand-in for the WeChat SDK's WXMediaMessage (no part of the app): a message with a title,
// description, thumbnail and content.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {

	public String title;
	public String description;

	/** The stand-in keeps neither content nor thumbnail: no message reaches WeChat. */
	public WXMediaMessage(IMediaObject mediaObject) {
	}

	public final void setThumbImage(Bitmap bitmap) {
	}
}
