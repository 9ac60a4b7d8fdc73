/*
 * Shows the about screen. It fills a text view with formatted HTML whose link can be tapped, wires
 * every clickable view to one shared click listener, and prints the installed version name. The
 * application object supplies the Weixin API handle and the shared activity list that this screen
 * joins. The static helpers at the end expose the private app and Weixin fields and the install
 * check to code that holds an instance.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

import unnamed.AppUtils;
import unnamed.ClickListener;
import unnamed.ToastUtil;

public class AboutQuavitiaActivity extends BaseActivity {
    private TheApplication app;
    private TextView introView;
    private TextView moreAppView;
    private TextView sinaWeiboView;
    private PackageInfo packageInfo;
    private Button privacyButton;
    private Button lawAnnounceButton;
    private TextView versionView;
    private Button copyWeixinButton;
    private Button openWeixinButton;
    private IWXAPI weixinApi;
    @Override
    public void onFling2(MotionEvent e1, MotionEvent e2) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_about_quavitia_activity);

        // The cast assumes the application class is TheApplication. The Weixin handle read next
        // comes from that object.
        app = (TheApplication) getApplication();
        weixinApi = app.getWxApi();

        // Registers this screen in the application's activity list. The name check leaves out only
        // QueryHotelActivity, so this class is always added.
        List<Activity> activityList = app.getActivities();
        if (!this.getClass().getName().equals(QueryHotelActivity.class.getName())) {
            activityList.add(this);
        }

        introView = (TextView) findViewById(R.id.QuavitiaCn);
        introView.setText(Html.fromHtml("&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp "
                + "行云旅游网（" + "<font color='#ff9000'><a href = 'http://www.xingyun-travel.example'>www.xingyun-travel.example</a></font>）是中国领先的在线旅游媒体，"
                + "是全球最大在线旅游媒体TripAdvisor旗下企业。" + "<br />&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp "
                + "行云无线产品整合国内领先的旅游垂直搜索技术。" + "旗下行云旅游宝典，行云机票，行云酒店，行云超级火车票，一起玩旅游等多款专业手机应用，"
                + "帮助用户随时随地查询并购买旅行产品，为手机用户提供全方位的在线旅游服务。"));
        // Without LinkMovementMethod the anchor in the HTML would be drawn as a link but would not
        // respond to taps.
        introView.setMovementMethod(LinkMovementMethod.getInstance());

        moreAppView = (TextView) findViewById(R.id.moreApp);
        sinaWeiboView = (TextView) findViewById(R.id.quavitiaSina);
        moreAppView.setOnClickListener(clickListener);
        sinaWeiboView.setOnClickListener(clickListener);

        findViewById(R.id.return_button).setOnClickListener(clickListener);
        // The scroll view gets the touch listener built by the base class, which exists only
        // because super.onCreate ran first.
        findViewById(R.id.ScrollViewInfo).setOnTouchListener(touchListener);

        copyWeixinButton = (Button) findViewById(R.id.copy_weixin_button);
        openWeixinButton = (Button) findViewById(R.id.open_weixin_button);

        privacyButton = (Button) findViewById(R.id.ButtonPrivacy);
        lawAnnounceButton = (Button) findViewById(R.id.ButtonLawannounce);
        privacyButton.setOnClickListener(clickListener);
        lawAnnounceButton.setOnClickListener(clickListener);

        copyWeixinButton.setOnClickListener(clickListener);
        openWeixinButton.setOnClickListener(clickListener);

        versionView = (TextView) findViewById(R.id.quavitiaBaoDianVersion);
        try {
            // Flag 0 asks for no extra package details, since only versionName is read below.
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When the market check for the given name succeeds, the more-apps entry is hidden and
        // versionName is shown without a prefix. Otherwise a lowercase v is put in front of it.
        if (AppUtils.isMarketInstalled(this, "samsungapps_Market")) {
            moreAppView.setVisibility(View.GONE);
            versionView.setText("版本：" + packageInfo.versionName);
        } else {
            versionView.setText("版本：v" + packageInfo.versionName);
        }
    }

    /**
     * One listener object handles every clickable view on this screen. It is built with the
     * activity itself during construction, so it already exists when onCreate attaches it.
     */
    private View.OnClickListener clickListener = new ClickListener(this);

    /**
     * Shows a toast only when the install check for the given package name fails. Nothing happens
     * when the app is found.
     */
    private void checkAppInstalled() {
        if (!AppUtils.isAppInstalled("xingyunapp", this)) {
            ToastUtil.show(this, getResources().getString(R.string.copy_kxwx_alert));
        }
    }

    /**
     * These static wrappers let code outside the class that holds an instance run the private
     * install check and read app and weixinApi.
     */
    public static void runCheckAppInstalled(AboutQuavitiaActivity activity) {
        activity.checkAppInstalled();
    }

    public static TheApplication getApp(AboutQuavitiaActivity activity) {
        return activity.app;
    }

    public static IWXAPI getWeixinApi(AboutQuavitiaActivity activity) {
        return activity.weixinApi;
    }

}
