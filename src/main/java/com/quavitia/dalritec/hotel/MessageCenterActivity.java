/*
 * Shows the list of push messages. onCreate takes the application object, its cache manager and
 * its shared image downloader, and registers an ImageReceiver for the image-finished broadcast. It
 * then builds the views, reads the launch extra and loads the messages into a MessageAdapter bound
 * to the ListView. Any message whose named image is not yet in the icons directory is queued for
 * download. Item taps go to MessageItemClickListener, which can reach back into this activity
 * through the static getAdapter and openWebView helpers. Leaving the screen reopens
 * QueryHotelActivity first when the launch extra asked for it.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalritec.libs.image.SclDownloadImageModel;
import com.dalritec.libs.image.SclDownloadImageModel.Image;
import com.dalritec.libs.util.SclTools;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.ImageReceiver;
import unnamed.MessageAdapter;
import unnamed.MessageItemClickListener;
import unnamed.MessageResult;
import unnamed.PushMessage;

@SuppressWarnings("deprecation")
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {

	private Button returnButton;

	private ListView messageList;

	private MessageAdapter adapter;

	private TheApplication app;

	/**
	 * Cache manager from the application; loadMessages reads the stored MessageResult from it, and
	 * that read can throw IOException or IllegalStateException.
	 */
	private ActivityStack messageRepository;

	private ImageReceiver imageReceiver;

	private MessageResult messageResult;

	private List<PushMessage> messages;

	/**
	 * Set from the launch intent in readExtras; when true, both the return button and the back key
	 * start QueryHotelActivity before this screen closes.
	 */
	private boolean returnToQueryHotel = false;

	private SclDownloadImageModel imageDownloader;
	
	/**
	 * Created when the field is initialised, so it exists before initViews attaches it to the
	 * list; it holds this activity so it can call back into it.
	 */
	private AdapterView.OnItemClickListener itemClickListener=new MessageItemClickListener(this);

	/**
	 * Static accessor so helper classes that hold only this activity can reach its adapter.
	 */
	public static MessageAdapter getAdapter(MessageCenterActivity mca) {
		return mca.adapter;
	}

	private void readExtras() {
		Intent intent = getIntent();
		this.returnToQueryHotel = intent.getBooleanExtra(WebViewActivity.EXTRA_FROM_FLAG,false);
	}

	/**
	 * Lets code outside this class open a URL in WebViewActivity with a given title, by passing
	 * both as intent extras.
	 */
	public static void openWebView(MessageCenterActivity instance,String title, String url) {
		instance.startWebView(title, url);
	}

	private void startWebView(String title, String url) {
		Intent intent = new Intent(MessageCenterActivity.this, WebViewActivity.class);
		intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
		intent.putExtra(WebViewActivity.EXTRA_LOAD_URL, url);
		startActivity(intent);
	}

	/**
	 * Queues a download only for a message that has a non-empty name, whose file is missing from
	 * the icons directory, and that carries a URL. Files already on disk are skipped, so reopening
	 * the screen does not fetch them again. A null or empty list does nothing.
	 */
	private void downloadImages(List<PushMessage> messages) {
		if (messages != null && messages.size() > 0) {
			for (int i = 0; i < messages.size(); i++) {
				PushMessage message = messages.get(i);
				if (!AppUtils.isEmpty(message.getName())) {
					String imageName = message.getName();
					// The directories are set up only when the icons path is still empty, so the
					// File built next has a real parent path.
					if (SclTools.isEmpty(app.getIconsDir())) {
						app.initDirectories();
					}
					File imageFile = new File(app.getIconsDir(), imageName);
					if (!imageFile.exists()) {
						String iconDir = app.getIconsDir();
						if (!SclTools.isEmpty(iconDir) && !SclTools.isEmpty(message.getUrl())) {
							Image image = new Image();
							// Each queued Image carries this flag string with the file name,
							// source URL and target directory.
							image.mFlag = "push_message_image";
							image.mName = imageName;
							image.mUrl = message.getUrl();
							image.mPath = app.getIconsDir();
							this.imageDownloader.appendImage(image);
						}
					}
				}
			}
		}
	}

	private void initViews() {
		findViewById(R.id.left_button).setVisibility(View.GONE);
		findViewById(R.id.right_button).setVisibility(View.GONE);
		this.returnButton = (Button) findViewById(R.id.return_button);
		TextView tiTextView = (TextView) findViewById(R.id.text_title);
		this.messageList = (ListView) findViewById(R.id.ListViewResultList);

		// The adapter is created here but is bound to the list only in loadMessages, once data
		// exists.
		this.adapter = new MessageAdapter(this.app, this);

		// set listeners
		returnButton.setOnClickListener(this);
		messageList.setOnItemClickListener(itemClickListener);

		// set return button background
		returnButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.hotel_button_return));

		// set title
		tiTextView.setText(this.getResources().getString(
				R.string.message_center_text));

	}

	/**
	 * A failed read is only printed and leaves messageResult unchanged, which is null on a first
	 * load. In that case the list gets no adapter and no image is queued.
	 */
	private void loadMessages() {
		try {
			this.messageResult = messageRepository.getMessageResult();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (messageResult != null) {
			messages = messageResult.getMessages();
			adapter.setData(messages);
			messageList.setAdapter(adapter);
			// Downloads are queued only after the rows are bound to the list.
			downloadImages(messages);
		}

	}

	/**
	 * Fling gestures reported by BaseActivity are ignored on this screen.
	 */
	@Override
	public void onFling2(MotionEvent motionEvent, MotionEvent motionEvent2) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			goBack();
			break;
		default:
			break;
		}

	}

	/**
	 * The QueryHotelActivity start is optional, but finish always runs.
	 */
	private void goBack() {
		if (this.returnToQueryHotel) {
			Intent intent = new Intent(this,QueryHotelActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_message_center_activity);

		this.app = (TheApplication) getApplication();// 应用程序状态管理者

		messageRepository = this.app.getCacheManager();// 消息仓库管理者

		// The class-name test excludes only QueryHotelActivity, so this activity is always added
		// to the application's shared activity list.
		List<Activity> list = this.app.getActivities();
		if (!this.getClass().getName()
				.equals(QueryHotelActivity.class.getName()))
			list.add(this);

		this.imageDownloader = this.app.getImageDownloadModel();
		
		/** 接收图标下载完成的广播 */
		imageReceiver = new ImageReceiver(MessageCenterActivity.this);
		// Registered here and unregistered in onDestroy, so the receiver spans the whole lifetime
		// of the activity.
		registerReceiver(imageReceiver, new IntentFilter("com.quavitia.dalritec.BROADCAST_IMAGE_DOWNLOADED_FINISH"));

		// initViews must run before loadMessages, which uses the adapter and list that initViews
		// creates; readExtras affects only the back behaviour.
		initViews();
		readExtras();
		loadMessages();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(imageReceiver);// 注销广播
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the flag set, the back key opens QueryHotelActivity, finishes this screen and
		// consumes the key. Without the flag it returns false and never calls super; other keys do
		// go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if(this.returnToQueryHotel){
				Intent intent = new Intent(this,QueryHotelActivity.class);
				startActivity(intent);
				finish();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
