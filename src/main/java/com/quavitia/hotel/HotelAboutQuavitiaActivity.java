/*
 * Shows the app's about screen: a formatted description with a clickable site link, the installed
 * version name, links to other pages, and a hidden channel readout on the launcher icon. onCreate
 * sets up the title bar before the base class runs, and the remaining views are bound in
 * onContentViewShowed. Two field-held listeners handle clicks, each dispatching on the clicked
 * view's id. iconClickCount is the only state that changes after setup; it counts icon taps for
 * the channel toast.
 */
package com.quavitia.hotel;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quavitia.core.view.KxTitleView;
import com.quavitia.model.KxUMGestureActivity;
import com.quavitia.dalritec.hotel.R;

public class HotelAboutQuavitiaActivity extends KxUMGestureActivity {
	private TextView quavitiaTv;
	private TextView moreAppTV;
	private TextView quavitiaSinaTV;
	private Button mBPrivacy, mBLawannounce;
	private TextView mVersionTV;
	private PackageInfo info;
	private KxTitleView titleView;
	private int iconClickCount;
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this and the
	 * two listeners below already exist when they are attached.
	 */
	private View.OnClickListener titleLeftClickListener = new View.OnClickListener(){
		public void onClick(View v){
			HotelAboutQuavitiaActivity.this.finish();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_quavitia);
		findViewById(R.id.icon).setBackgroundResource(R.drawable.hotel_ic_launcher);
		titleView = (KxTitleView) findViewById(R.id.title_view);
		titleView.setLeftButtonBackgroundResource(R.drawable.btn_hotel_back_menu);
		titleView.setTitle("关于示例");
		titleView.setLeftButtonOnClickListener(titleLeftClickListener);
		// The layout and title bar are set before the base onCreate runs. The counter is reset
		// after it.
		super.onCreate(savedInstanceState);
		iconClickCount = 0;
	}
	
	@Override
	protected void onContentViewShowed() {
		super.onContentViewShowed();
		quavitiaTv = (TextView) findViewById(R.id.QuavitiaCn);
		// The &nbsp runs indent each paragraph, and the anchor carries the site link inside the
		// orange font.
		quavitiaTv.setText(Html.fromHtml("&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp 示例旅游网（<font color='#ff9000'><a href = 'http://www.travel.example'>www.travel.example</a></font>）是中国领先的在线旅游媒体，是全球最大在线旅游媒体TripAdvisor旗下企业。<br />&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp 示例无线产品整合国内领先的旅游垂直搜索技术。旗下示例旅游宝典，示例机票，示例酒店，示例超级火车票，一起玩旅游等多款专业手机应用，帮助用户随时随地查询并购买旅行产品，为手机用户提供全方位的在线旅游服务。"));
		// Without a link movement method the anchor in the HTML is drawn but taps on it do
		// nothing.
		quavitiaTv.setMovementMethod(LinkMovementMethod.getInstance());

		moreAppTV = (TextView) findViewById(R.id.moreApp);
		quavitiaSinaTV = (TextView) findViewById(R.id.quavitiaSina);
		moreAppTV.setOnClickListener(aboutMoreInforClickListener);
		quavitiaSinaTV.setOnClickListener(aboutMoreInforClickListener);
		mBPrivacy = (Button) findViewById(R.id.ButtonPrivacy);
		mBLawannounce = (Button) findViewById(R.id.ButtonLawannounce);
		mBPrivacy.setOnClickListener(buttonsClickListener);
		mBLawannounce.setOnClickListener(buttonsClickListener);

		try {
			// Flags of 0 ask for no extra package data, only versionName is needed. If the lookup
			// fails, the version view keeps its layout text and mVersionTV stays unassigned.
			info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			mVersionTV = (TextView) findViewById(R.id.quavitiaBaoDianVersion);
			mVersionTV.setText("版本:" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// every sixth tap on the icon shows the distribution channel
		findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iconClickCount++;
				// The counter is never reset after onCreate, so taps 6, 12, 18 and so on each show
				// the toast. Tap 7 gives 7 % 6 = 1, which is skipped.
				if (iconClickCount % 6 == 0) {
					try {
						// GET_META_DATA is required, otherwise metaData comes back empty and no
						// channel can be read.
						ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
								PackageManager.GET_META_DATA);
						if (ai != null) {
							Bundle b = ai.metaData;
							if (b != null) {
								String channel = b.getString("UMENG_CHANNEL");
								Toast.makeText(HotelAboutQuavitiaActivity.this, channel, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Shared by two text views. The apps entry stays in-app through HotelWebViewActivity with
	 * "title" and "h5url" extras, while the other entry hands a URI to whatever app handles
	 * ACTION_VIEW.
	 */
	private View.OnClickListener aboutMoreInforClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.moreApp:
				Intent intent = new Intent(HotelAboutQuavitiaActivity.this, HotelWebViewActivity.class);
				intent.putExtra("title", "示例应用");
				intent.putExtra("h5url",
						getString(R.string.spread_page_url));
				HotelAboutQuavitiaActivity.this.startActivity(intent);
				break;
			case R.id.quavitiaSina:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://m.weibo.cn/u/1000000000")));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Both buttons open an external page through ACTION_VIEW rather than the in-app web view.
	 */
	private View.OnClickListener buttonsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ButtonPrivacy:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://home.travel.example/about/category/privacy")));
				break;
			case R.id.ButtonLawannounce:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://home.travel.example/about/category/lawannounce")));
				break;
			default:
				break;
			}
		}
	};
}
