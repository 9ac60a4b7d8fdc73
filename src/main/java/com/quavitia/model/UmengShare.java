/*
 * Configures the Umeng social share panel and opens it in one call. If the title and URL are both
 * empty, it shares the app's default text and a WeChat card with the launcher icon; otherwise it
 * shares the title and URL joined together. The context is cast to Activity throughout, so it must
 * be one.
 */
package com.quavitia.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavitia.dalritec.hotel.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.SinaSsoHandler;

public class UmengShare {
	public final static String WEI_XIN_APP_KEY = "YOUR_WEIXIN_APP_ID";
	private UMSocialService mController;
	private Context mContext;

	private static UmengShare ME = null;
	private String url = "";
	private String title = "";

	public UmengShare(Context context) {
		mContext = context;
	}

	/**
	 * Builds a new instance on every call rather than reusing one; ME just holds the latest.
	 */
	public static UmengShare getInstance(Context context) {
		ME = new UmengShare(context);
		return ME;
	}

	public void setContentAndOpenShare(String title, String url) {
		this.title = title;
		this.url = url;
		// Must run before openShare, because it creates mController. Calling openShare on a fresh
		// instance first would use a null controller.
		addShareChannel();
		openShare();
	}

	private void addShareChannel() {
		mController = UMServiceFactory
				.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

		// The default text is used only when both are empty. Title "" with URL "x" falls through
		// and shares "x".
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(url)) {
			UMImage image = new UMImage((Activity)mContext, R.drawable.hotel_ic_launcher);
			mController.setShareContent("亲，示例酒店APP用起来不错，酒店全，预定快，网罗全网最低价，你也来试试吧");
			WeiXinShareContent content = new WeiXinShareContent(image);
			content.setShareContent("酒店全，预定快，网罗全网最低价，你也来试试吧");
			content.setTitle("亲，示例酒店APP用起来不错");
			mController.setShareMedia(content);

		} else {
			// Title and URL are joined with no separator.
			mController.setShareContent(title + url);
		}

		// 设置分享的平台
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SMS, SHARE_MEDIA.SINA,
				SHARE_MEDIA.EMAIL);
		// 添加微信平台
		mController.getConfig().supportWXPlatform((Activity)mContext, WEI_XIN_APP_KEY,
				"http://share.example/specialvaluehotel.html");
		// 支持微信朋友圈
		mController.getConfig().supportWXCirclePlatform((Activity)mContext,
				WEI_XIN_APP_KEY, "http://share.example/specialvaluehotel.html");
		// 新浪微博
		mController.getConfig().setSinaSsoHandler(new SinaSsoHandler());

	}

	public void openShare() {
		mController.openShare((Activity)mContext, false);
	}

}
