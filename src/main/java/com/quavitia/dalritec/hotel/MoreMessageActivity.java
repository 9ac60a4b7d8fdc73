/*
 * Runs the "more" settings screen. initViews builds the page and a share PopupWindow from a
 * separate layout. bindListeners sends every button, on the page and in the popup, to the single
 * onClick switch; onCreate calls the two in that order because the listeners need the views. While
 * the popup shows, the window is dimmed to alpha 0.5; dismissSharePopup and the popup's dismiss
 * listener restore it. Helper listener classes reach back into this activity through the static
 * getters, setProgressDialog, hideSharePopup and deleteFile.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ClearCacheConfirmListener;
import unnamed.CacheClearCallback;
import unnamed.ContactCallListener;
import unnamed.DialogHelper;
import unnamed.LoadingDialog;
import unnamed.MessageDialogOkListener;
import unnamed.PhoneNumberProvider;
import unnamed.PopupDismissListener;
import unnamed.PopupKeyListener;
import unnamed.PopupTouchListener;
import unnamed.ToastUtil;
import unnamed.WeixinShareHelper;

@SuppressWarnings("deprecation")
public class MoreMessageActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Text from resources, used as the message body for both the SMS share and the Weixin share.
	 */
	private String shareMessage;

	private Button returnButton;

	private Button aboutButton;

	private Button shareButton;

	private Button clearCacheButton;

	private Button keepTouchButton;

	private Button weixinButton;
	private Button sinaButton;
	private Button messageButton;
	private Button cancelButton;

	private Button kxWeixinButton;

	private ToggleButton saveDataToggle;

	private TheApplication app;

	private PopupWindow sharePopup;

	/**
	 * The activity window's attributes, captured once in initViews. Changing alpha and writing
	 * them back with setAttributes dims or restores the whole screen.
	 */
	private WindowManager.LayoutParams windowParams;

	/**
	 * Created in bindListeners with a CacheClearCallback, and nulled by onPause when it was
	 * showing. Code that uses getProgressDialog must therefore allow for null after a pause.
	 */
	private LoadingDialog progressDialog;

	/**
	 * Created in initViews on the UI thread and handed to helpers through getHandler.
	 */
	private Handler handler;

	/** 定义标题文本 */
	private TextView titleText;

	private DialogHelper dialogHelper;

	/** 定义弹窗布局。 */
	private RelativeLayout popupLayout;

	/** 定义弹窗分布。 */
	private LinearLayout popupContainer;

	private IWXAPI weixinApi;

	public static TheApplication getApp(MoreMessageActivity instance) {
		return instance.app;
	}

	public static Handler getHandler(MoreMessageActivity instance) {
		return instance.handler;
	}

	public static LoadingDialog getProgressDialog(MoreMessageActivity instance) {
		return instance.progressDialog;
	}

	/**
	 * Assigns the dialog and returns it, so a caller can store it and use it in one expression.
	 */
	public static LoadingDialog setProgressDialog(MoreMessageActivity instance,
			LoadingDialog loadingDialog) {
		instance.progressDialog = loadingDialog;

		return loadingDialog;
	}

	/**
	 * 初始化页面元素。
	 */
	private void initViews() {
		app = (TheApplication) getApplication();// 应用程序状态管理者

		List<Activity> list = app.getActivities();
		dialogHelper = new DialogHelper(this);
		// The name test excludes only QueryHotelActivity, so this screen is always added to the
		// shared activity list.
		if (!this.getClass().getName()
				.equals(QueryHotelActivity.class.getName()))
			list.add(this);

		weixinApi = app.getWxApi();

		shareMessage = this.getResources().getString(R.string.share_message);

		handler = new Handler();

		// 隐藏左右按钮。
		findViewById(R.id.left_button).setVisibility(View.GONE);
		findViewById(R.id.right_button).setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.text_title);

		returnButton = (Button) findViewById(R.id.return_button);
		aboutButton = (Button) findViewById(R.id.about_quavitia_button);
		shareButton = (Button) findViewById(R.id.share_button);
		clearCacheButton = (Button) findViewById(R.id.clear_cache_button);
		keepTouchButton = (Button) findViewById(R.id.keep_touch_button);
		kxWeixinButton = (Button) findViewById(R.id.kxweixin_button);

		// 省流量模式初始化
		saveDataToggle = (ToggleButton) findViewById(R.id.save_data_button);
		// The toggle shows the stored flag whenever the page shows (onResume): other screens turn
		// the flag off too. Each click also flips the stored flag.

		// 分享弹窗初始化
		View popupView = LayoutInflater.from(app).inflate(
				R.layout.hotel_share_popwindow, null);
		// Fills the width and wraps the content height. It is made focusable so that key events
		// reach the popup layout, where PopupKeyListener is attached.
		sharePopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		sharePopup.setAnimationStyle(R.style.MyPopwindow_anim_style);
		sharePopup.update();
		sharePopup.setOutsideTouchable(true);
		sharePopup.setFocusable(true);
		popupLayout = (RelativeLayout) popupView
				.findViewById(R.id.relativeLayout_pop);
		popupContainer = (LinearLayout) popupView.findViewById(R.id.lineare);

		weixinButton = (Button) popupView.findViewById(R.id.weixin_button);
		sinaButton = (Button) popupView.findViewById(R.id.sina_button);
		messageButton = (Button) popupView.findViewById(R.id.message_button);
		cancelButton = (Button) popupView.findViewById(R.id.cancle_button);

		windowParams = getWindow().getAttributes();

		// 设置标题。
		titleText.setText("更多");

		// 设置返回按钮图标
		returnButton.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.hotel_button_return));
	}

	/**
	 * 绑定页面事件监听
	 */
	private void bindListeners() {
		returnButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		clearCacheButton.setOnClickListener(this);
		keepTouchButton.setOnClickListener(this);
		kxWeixinButton.setOnClickListener(this);
		saveDataToggle.setOnClickListener(this);

		weixinButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Each popup helper receives this activity so that it can call back into it.
		popupLayout.setOnKeyListener(new PopupKeyListener(this));

		popupContainer.setOnTouchListener(new PopupTouchListener(this));

		sharePopup.setOnDismissListener(new PopupDismissListener(this));

		// Built here with the cache-cleaning text and a callback; this class never shows it, it
		// only dismisses it in onPause.
		progressDialog = new LoadingDialog(this, this.getResources()
				.getString(R.string.cleaning_cache_pic), true,
				new CacheClearCallback(this));
	}

	@Override
	public void onFling2(MotionEvent motionEvent, MotionEvent motionEvent2) {
	}

	@Override
	public void onClick(View currentButton) {
		switch (currentButton.getId()) {
		case R.id.return_button:
			finish();
			break;
		case R.id.about_quavitia_button:
			Intent intent = new Intent(this, AboutQuavitiaActivity.class);
			startActivity(intent);
			break;
		case R.id.share_button:
			// The share button toggles the popup: a second press while it shows closes it. Opening
			// dims the window first, then places the popup at the bottom centre, using the share
			// button's window as the anchor.
			if (sharePopup.isShowing()) {
				sharePopup.dismiss();
			} else {
				// 设置背景的透明程度
				windowParams.alpha = 0.5f;
				getWindow().setAttributes(windowParams);
				sharePopup.showAtLocation(
						(Button) findViewById(R.id.share_button),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			}
			break;
		case R.id.clear_cache_button:
			confirmClearCache();

			break;
		case R.id.keep_touch_button:
			showContactDialog();
			break;
		case R.id.kxweixin_button:
			// The only visible effect here is a hint toast when the app check fails; otherwise
			// only the analytics event may fire.
			if (!AppUtils.isAppInstalled("mobilehotels", this)) {
				ToastUtil.show(this, this.getResources().getString(
						R.string.copy_kxwx_alert));
			}

			// 友盟统计
			if (AppUtils.debug) {
				MobclickAgent.onEvent(this, "MORE-WEIXIN");
			}
			break;
		case R.id.save_data_button:
			// The flag is read before it is flipped, so the warning appears only when switching
			// from off to on. For example, stored false shows the dialog and then stores true,
			// while stored true silently stores false.
			if (!PhoneNumberProvider.isSaveTraffic()) {
				showMessageDialog("非WIFI情况下将不再显示图片");
			}
			PhoneNumberProvider.setSaveTraffic(!PhoneNumberProvider
					.isSaveTraffic());

			// 友盟统计
			if (AppUtils.debug) {
				MobclickAgent.onEvent(this, "MENU-SAVETRAFFIC");
			}

			break;
		case R.id.weixin_button:
			// Shares only when the com.tencent.mm package is installed, and shows a toast
			// otherwise; the popup closes in both cases.
			if (AppUtils.isPackageInstalled(app,
					"com.tencent.mm")) {
				shareToWeixin(shareMessage);
			} else {
				ToastUtil.show(this,
						this.getResources().getString(R.string.no_tencent_weixin));
			}
			dismissSharePopup();
			break;
		// This button only closes the popup.
		case R.id.sina_button:
			dismissSharePopup();
			break;
		case R.id.message_button:
			shareByMessage(shareMessage);
			dismissSharePopup();
			break;
		case R.id.cancle_button:
			dismissSharePopup();
			break;
		default:
			break;
		}

	}

	/**
	 * DialogHelper shows the number with a dial button and a cancel button; ContactCallListener
	 * handles the choice.
	 */
	private void showContactDialog() {
		dialogHelper.show("联系我们：", "010-55550123 (周一至周五  10:00--18:00)", "拨打",
				"取消", new ContactCallListener(this));
	}

	/**
	 * The clearing itself happens only if ClearCacheConfirmListener receives the confirm choice.
	 */
	private void confirmClearCache() {
		dialogHelper.show("提示：", "您确定清除图片缓存？", "清除", "取消",
				new ClearCacheConfirmListener(this));
	}

	/**
	 * A single-button alert whose OK press goes to MessageDialogOkListener.
	 */
	private void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new MessageDialogOkListener(this));
		builder.create().show();
	}

	public static void hideSharePopup(MoreMessageActivity instance) {
		instance.dismissSharePopup();
	}

	private void dismissSharePopup() {
		// Does nothing if the popup is not showing. The popup's dismiss listener also restores the
		// window alpha, however else the popup closes.
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
			// 设置背景透明度
			windowParams.alpha = 1.0f;
			getWindow().setAttributes(windowParams);
		}
	}

	private void shareByMessage(String message) {
		// The share text and the page URL are joined into one string for sendSms.
		AppUtils.sendSms(message + "http://mobile.hotelapp.example/specialvaluehotel.html", this);
	}

	/**
	 * The cast requires the icon drawable to be a BitmapDrawable; any other drawable type would
	 * throw ClassCastException.
	 */
	private void shareToWeixin(String message) {
		String title = this.getResources().getString(R.string.title_share_weixin);
		Bitmap thumb = ((BitmapDrawable) app.getResources().getDrawable(R.drawable.icon)).getBitmap();
		new WeixinShareHelper().share(weixinApi, title, thumb, message, "http://mobile.hotelapp.example/specialvaluehotel.html");
	}

	/**
	 * The views must exist before bindListeners attaches anything to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_more_message_activity);
		this.initViews();
		this.bindListeners();
	}

	/**
	 * 递归删除本地目录下面的文件。
	 */
	public static void deleteFile(MoreMessageActivity instance, File sclIconDir) {
		instance.deleteRecursively(sclIconDir);
	}

	/**
	 * Deletes plain files at every depth. Directories are walked but never deleted themselves, so
	 * the folder tree stays in place. A path that does not exist does nothing.
	 */
	private void deleteRecursively(File file2Delete) {
		if (file2Delete.exists()) {
			if (file2Delete.isFile()) {
				file2Delete.delete();
			} else if (file2Delete.isDirectory()) {
				File files[] = file2Delete.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteRecursively(files[i]);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate and on every return to the screen, so the toggle's checked
		// state is reset from the stored flag each time.
		super.onResume();
		saveDataToggle.setChecked(PhoneNumberProvider.isSaveTraffic());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes a showing progress dialog and drops the reference; after that, helpers see null
		// until setProgressDialog assigns a new one. Any DialogHelper dialog is also dismissed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog.cancel();
			progressDialog = null;
		}
		if (this.dialogHelper != null) {
			dialogHelper.dismiss();
		}
	}

}
