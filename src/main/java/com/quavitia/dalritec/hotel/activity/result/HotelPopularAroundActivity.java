/*
 * Shows nearby hotels received through the launching Intent in a list, and carries a hotel filter
 * from that Intent along to the details screen. onCreate reads the extras and registers a receiver
 * for finished image downloads. It then wires the buttons and list, queues downloads for any hotel
 * icons missing on disk, and finally hands the hotels to the adapter. Touches on the list are
 * tracked so that a long horizontal drag within one row reaches the adapter as a swipe, while taps
 * open the details screen. The receiver registered at creation is unregistered in onDestroy.
 */
package com.quavitia.dalritec.hotel.activity.result;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.BaseActivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.dalritec.libs.image.SclDownloadImageModel;
import com.dalritec.libs.util.SclTools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.PopularHotelListAdapter;
import unnamed.PopularHotelIconReceiver;
import unnamed.PhoneCaller;
import unnamed.PhoneNumberProvider;

public class HotelPopularAroundActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	private ListView recommendList;

	private TheApplication app;
	private PopularHotelListAdapter adapter;
	private ArrayList<Hotel> nearbyHotels;
	private SclDownloadImageModel imageModel;
	private PopularHotelIconReceiver imageReceiver;

	/**
	 * Coordinates saved at ACTION_DOWN are kept in fields so the later ACTION_UP event can compare
	 * against them.
	 */
	private float downX,downY;
	private float upX,upY;
	
	private HotelFilter filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_popular_arond_activity);
		initData();
		initViews();
		downloadImages(nearbyHotels);
		bindAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(imageReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (AppUtils.analyticsEnabled) {
			MobclickAgent.onEvent(this, "RECOMMEND-IN");
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = event.getX();
			upY = event.getY();
			// Both points are mapped to row positions. A swipe counts only when they hit the same
			// row and the x distance exceeds 100 pixels: down at x=20 and up at x=150 gives 130,
			// which counts.
			int downItem = recommendList.pointToPosition((int)downX, (int)downY);
			int upItem = recommendList.pointToPosition((int)upX, (int)upY);
			// a horizontal swipe within one row
			if (downItem == upItem) {
				if (Math.abs(downX-upX) > 100) {
					if (adapter != null) {
						adapter.onItemSwiped(downItem);
					}
				}
			}
		}
		// Returning false leaves the event unconsumed, so the ListView still scrolls and delivers
		// item clicks.
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		if (adapter != null) {
			Intent intent = new Intent(this,QueryHotelDetailsActivity.class);
			// The tapped hotel and the filter received at launch both travel to the details
			// screen.
			intent.putExtra(QueryHotelListResultActivity.hotelItemExtra, (Hotel) adapter.getItem(position));
			intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
			startActivity(intent);
			if (AppUtils.analyticsEnabled) {
				MobclickAgent.onEvent(this, "RECOMMEND-DETAIL");
			}
		}
	}

	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			this.finish();
			break;
		case R.id.left_button:
			String phoneNumber = PhoneNumberProvider.getPhoneNumber();
			// The call is placed only when a number is available, but the analytics event is
			// logged either way.
			if (!SclTools.isEmpty(phoneNumber)) {
				new PhoneCaller(this, new Handler()).call(phoneNumber);
			}
			if (AppUtils.analyticsEnabled) {
				MobclickAgent.onEvent(this, "RECOMMEND-RIGHT-CALL");
			}
			break;
		case R.id.right_button:
			// This screen was added to the application's activity list in initData, so it falls
			// within what finishOtherActivities works on.
			app.finishOtherActivities(QueryHotelActivity.class);
			break;
		}
	}
	
	private void initData() {
		app = (TheApplication) getApplication();
		imageModel = app.getImageDownloadModel();
		imageReceiver = new PopularHotelIconReceiver(this);
		// Registering before downloadImages runs in onCreate means no finish broadcast for the
		// queued icons is sent while no receiver is listening.
		registerReceiver(imageReceiver, new IntentFilter("com.quavitia.dalritec.BROADCAST_IMAGE_DOWNLOADED_FINISH"));
		nearbyHotels = getIntent().getParcelableArrayListExtra(QueryHotelDetailsActivity.recommendKey);
		filter = getIntent().getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		adapter = new PopularHotelListAdapter(app);
		List<Activity> activities = app.getActivities();
		// This class is never QueryHotelActivity, so the test always passes and this instance is
		// always added to the application's list.
		if (!this.getClass().getName().equals(QueryHotelActivity.class.getName())) {
			activities.add(this);
		}
	}
	
	private void downloadImages(ArrayList<Hotel> hotels) {
		// A null or empty list, such as when the Intent lacked the extra, queues nothing.
		if (hotels != null && hotels.size() > 0) {
			for (int i=0;i<hotels.size();++i) {
				Hotel h = hotels.get(i);
				if (!AppUtils.isEmpty(h.getImageName())) {
					String imageName = h.getImageName();
					// The icons directory is set up lazily and checked again below, because it may
					// still be empty after initialisation.
					if (SclTools.isEmpty(app.getIconsDir())) {
						app.initDirectories();
					}
					File localFile = new File(app.getIconsDir(), imageName);
					// Icons already on disk are skipped. A missing one is requested only when a
					// directory, a URL and a network connection are all present.
					if (!localFile.exists()) {
						if (!SclTools.isEmpty(app.getIconsDir())
								&& !SclTools.isEmpty(h.getImageUrl())) {
							if (AppUtils.isNetworkAvailable(this)) {
								SclDownloadImageModel.Image image = new SclDownloadImageModel.Image();
								// Every request from this screen carries the same flag string,
								// grouping them in the shared download model.
								image.mFlag = "recommend_hotel_icon_flag";
								image.mName = imageName;
								image.mUrl = h.getImageUrl();
								image.mPath = app.getIconsDir();
								imageModel.appendImage(image);
							}
						}
					}
				}
			}
		}
	}
	
	private void initViews() {
		Button returnBtn 	= (Button) findViewById(R.id.return_button);
		Button leftBtn 		= (Button) findViewById(R.id.left_button);
		Button rightBtn 	= (Button) findViewById(R.id.right_button);
		TextView textTitle 	= (TextView) findViewById(R.id.text_title);
		recommendList 		= (ListView) findViewById(R.id.recommend_list);
				
		returnBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		recommendList.setOnItemClickListener(this);
		recommendList.setOnTouchListener(this);

		returnBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_button_return));
		leftBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_button_telphone));
		rightBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_button_return_home));
		textTitle.setText("附近人气酒店");
	}

	private void bindAdapter() {
		if (adapter != null) {
			// nearbyHotels is null here when the launching Intent had no hotel list.
			adapter.setHotels(nearbyHotels);
			recommendList.setAdapter(adapter);
		}
	}
	
	/**
	 * Static accessor that gives outside code the given instance's adapter.
	 */
	public static PopularHotelListAdapter getAdapter(HotelPopularAroundActivity activity) {
		return activity.adapter;
	}
}
