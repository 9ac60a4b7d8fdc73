/*
 * Click listener shared by the buttons of the about page, dispatching on the view id. It keeps
 * only the page, reading the application and the resources when a click comes, since it is built
 * before the page's onCreate. The weibo, privacy and legal buttons all go through openPage, which
 * opens the app's web page screen with a title and an address under the server's files/ path.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quavitia.dalritec.hotel.AboutQuavitiaActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.WebViewActivity;
import com.quavitia.dalritec.hotel.activity.tab.MainMoreKXTuiJianActivity;

/**
 * The buttons of the about page: back; more apps (the recommended-apps page); the weibo, privacy
 * and legal pages (in the app's web page screen); copy the WeChat account; open WeChat when it
 * is installed. Built before the page's onCreate, so it reads the page only when clicked.
 */
public class ClickListener implements View.OnClickListener {

	private final AboutQuavitiaActivity activity;

	public ClickListener(AboutQuavitiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			activity.finish();
			break;
		case R.id.moreApp:
			activity.startActivity(new Intent(activity, MainMoreKXTuiJianActivity.class));
			break;
		case R.id.quavitiaSina:
			openPage(R.string.about_weibo_title, "weibo.html");
			break;
		case R.id.ButtonPrivacy:
			openPage(R.string.about_privacy_title, "privacy.html");
			break;
		case R.id.ButtonLawannounce:
			openPage(R.string.about_law_title, "lawannounce.html");
			break;
		case R.id.copy_weixin_button:
			// Runs the page's runCheckAppInstalled.
			AboutQuavitiaActivity.runCheckAppInstalled(activity);
			break;
		case R.id.open_weixin_button:
			TheApplication app = AboutQuavitiaActivity.getApp(activity);
			// getLaunchIntentForPackage gives null when the package is not installed or has no
			// launcher screen, which leads to the message below.
			Intent weixin = app.getPackageManager().getLaunchIntentForPackage(app.wechatPackage);
			if (weixin != null) {
				activity.startActivity(weixin);
			} else {
				ToastUtil.show(activity, activity.getResources().getString(R.string.no_tencent_weixin));
			}
			break;
		default:
			break;
		}
	}

	/** Opens one of the pages the server keeps under files/. */
	private void openPage(int title, String file) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra(WebViewActivity.EXTRA_TITLE, activity.getString(title));
		// The address is the api_base_url string followed by "files/" and the file name, so the
		// base must end with "/" (a base ending in "/" gives ".../files/privacy.html").
		intent.putExtra(WebViewActivity.EXTRA_LOAD_URL, activity.getString(R.string.api_base_url) + "files/" + file);
		activity.startActivity(intent);
	}
}
