/*
 * Shows the saved favourite hotels in a swipe-to-delete list. onCreate builds the views, then
 * initData registers the activity, creates the adapter and the receiver and prepares a HotelFilter
 * with next-day stay dates, then loadFavorites fills the list. onResume reloads the list and
 * registers the receiver; onPause unregisters it. A swipe callback or a horizontal fling that
 * slides a row out leads to deletion, which removes the row from the memory list and from the
 * stored list before saving it back. Tapping a row opens the hotel details with the hotel and the
 * filter as extras.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.swipe.SwipeDeleteListView;
import com.dalritec.libs.image.SclDownloadImageModel;
import com.dalritec.libs.image.SclDownloadImageModel.Image;
import com.dalritec.libs.util.SclTools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import unnamed.AppUtils;
import unnamed.FavoriteAdapter;
import unnamed.FavoriteReceiver;
import unnamed.PhoneCaller;
import unnamed.PhoneNumberProvider;
import unnamed.SlideOutListener;
import unnamed.SwipeDeleteListener;

@SuppressWarnings("deprecation")
public class MyFavoriteHotelActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,SwipeDeleteListener{
	
	private Button returnButton;
	/**
	 * Registered in onResume and unregistered in onPause, so it listens only while the screen is
	 * in front.
	 */
	private FavoriteReceiver receiver;
	private RelativeLayout listLayout;
	private RelativeLayout emptyLayout;
	private TheApplication app;
	private FavoriteAdapter adapter;
	private Button homeButton;

	private SclDownloadImageModel imageDownloader;

	private SwipeDeleteListView favoriteList;

	/**
	 * Built in initData with check-in and check-out times in seconds, then passed on to the
	 * details screen.
	 */
	private HotelFilter filter;

	/**
	 * Filled by loadFavorites; onItemDeleted removes entries from it by position.
	 */
	private List<Hotel> favoriteHotels;

	/**
	 * Read from the launch intent; when true, the back key returns false without reaching super.
	 */
	private boolean fromSlidingMenu;

	
	public static FavoriteAdapter getAdapter(MyFavoriteHotelActivity mha){
		return mha.adapter;
	}

	/**
	 * Must run before initData, which attaches listeners to the buttons and list found here.
	 */
	private void initViews() {
		
		//get extras
		Intent intent = getIntent();
		this.fromSlidingMenu = intent.getBooleanExtra("is_from_slidingmenu", false);
		
		//get views
		this.returnButton = (Button) findViewById(R.id.return_button);
		this.favoriteList = (SwipeDeleteListView)findViewById(R.id.myfavorite_listview);
		TextView textTitle = (TextView) findViewById(R.id.text_title);
		findViewById(R.id.left_button).setVisibility(View.GONE);//隐藏左边按钮
		findViewById(R.id.right_button).setOnClickListener(this);//电话按钮
		this.listLayout = (RelativeLayout) findViewById(R.id.relative_layout_favor);
		this.emptyLayout = (RelativeLayout) findViewById(R.id.no_collect_layout);
		this.homeButton = (Button) findViewById(R.id.return_home_page);
		// The home button starts hidden; its click handler, set in initData, finishes the other
		// activities down to QueryHotelActivity.
		this.homeButton.setVisibility(View.INVISIBLE);

		//set view's content
		textTitle.setText("我的收藏");
		
		// 设置右上角电话标志
		findViewById(R.id.right_button).setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hotel_button_telphone));
		
		//set image
		this.returnButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.hotel_button_return));
		
	}
	
	//列表项滑出动画
	private void slideOutItem(View aniView,int position) {
		// SlideOutListener is given this activity and the row position when the animation starts.
		Animation animation = AnimationUtils.loadAnimation(
				aniView.getContext(), R.anim.hotel_item_anim_left);
		animation.setAnimationListener(new SlideOutListener(this,position));
		aniView.startAnimation(animation);
	}
	
	//download hotel images
	private void downloadHotelImages(List<Hotel> data) {
		// Queues only files that are missing and have a URL, and only on Wi-Fi, so off Wi-Fi no
		// favourite icon is fetched. A null app stops the whole loop. The list must be non-null;
		// loadFavorites checks this before calling.
		for(int i=0;i<data.size();i++){
			Hotel hotel = data.get(i);
			if(!AppUtils.isEmpty(hotel.getImageName())){
				String imageName = hotel.getImageName();
				if(app == null) return;
				if(SclTools.isEmpty(app.getIconsDir())){
					app.initDirectories();
				}
				File imageFile = new File(app.getIconsDir(),imageName);
				if(!imageFile.exists()){
					String iconDir = app.getIconsDir();
					if(!SclTools.isEmpty(iconDir) && !SclTools.isEmpty(hotel.getImageUrl())){
						if(AppUtils.isWifiConnected(this)){
							Image image = new Image();
							image.mFlag = "favorite_hotel_icon_flag";
							image.mName = imageName;
							image.mUrl = hotel.getImageUrl();
							image.mPath = this.app.getIconsDir();
							this.imageDownloader.appendImage(image);
						}
					}
				}
			}
		}
	}
	
	private void initData() {
		this.app = (TheApplication) getApplication();
		this.filter = new HotelFilter();
		List<Activity> list = this.app.getActivities();
		if (!this.getClass().getName()
				.equals(QueryHotelActivity.class.getName()))
			list.add(this);
		
		// The receiver is only created here; registering it is left to onResume.
		this.adapter = new FavoriteAdapter(this.app);
		this.imageDownloader = this.app.getImageDownloadModel();
		this.receiver = new FavoriteReceiver(this);

		this.homeButton.setOnClickListener(this);
		this.returnButton.setOnClickListener(this);
		
		// Check-in is midnight at the start of tomorrow. For example, a call at 14:30 on day D
		// gives day D+1 at 00:00:00.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		//入店时间
		long checkInMillis = c.getTimeInMillis() / 1000L;
		filter.setCheckInMillis(checkInMillis);//第一个时间为入店时间
		
		// Check-out is one day after check-in, at midnight on day D+2.
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		//出店时间
		long checkOutMillis = c.getTimeInMillis() / 1000L;
		filter.setCheckOutMillis(checkOutMillis);//第二个时间为退店时间
		
		// Registers this activity for the list's swipe-delete callback, onItemDeleted.
		this.favoriteList.setDeleteListener(this);

		favoriteList.setOnItemClickListener(this);
		favoriteList.setOnItemLongClickListener(this);
    
	}
	
	
	/**
	 * Static hook for helpers to switch to the empty view when no favourites remain.
	 */
	public static void refreshEmptyState(MyFavoriteHotelActivity mha){
		mha.checkEmpty();
	}
	
	private void loadFavorites() {
		// Reloads from storage each time, so onResume shows changes made on other screens. A null
		// or empty result, or missing views, switches to the empty layout; otherwise images are
		// queued and the list is shown.
		this.favoriteHotels = PhoneNumberProvider.getFavoriteHotels();
		if (this.favoriteHotels != null
				&& this.favoriteHotels.size() > 0 && this.adapter != null && this.favoriteList != null) {
			
			this.downloadHotelImages(this.favoriteHotels);//download hotel images
			
			this.adapter.setData(favoriteHotels);
			this.favoriteList.setAdapter(this.adapter);
			adapter.notifyDataSetChanged();
			
			this.favoriteList.setVisibility(View.VISIBLE);
			this.listLayout.setVisibility(View.VISIBLE);
			this.emptyLayout.setVisibility(View.GONE);
		} else {//空视图显示
			showEmptyView();
		}
	}
	
	/**
	 * Only switches to the empty view and never back; showing the list again depends on
	 * loadFavorites.
	 */
	private void checkEmpty() {
		
		if (!(PhoneNumberProvider.getFavoriteHotels() != null && PhoneNumberProvider.getFavoriteHotels().size() > 0)) {
			showEmptyView();
		}
		
	}
	
	private void showEmptyView(){
		this.favoriteList.setVisibility(View.GONE);
		this.listLayout.setVisibility(View.GONE);
		this.emptyLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onFling2(MotionEvent motionEvent1, MotionEvent motionEvent2) {
		// A row slides out only when the press and release hit the same row and moved more than 50
		// px horizontally. For example, down at x=300 and up at x=220 is 80 px and triggers; 40 px
		// is ignored. The child index is relative to the first visible row.
		if(motionEvent1 != null && motionEvent2 != null && this.rootView != null){
			float x1 = motionEvent1.getX();
			float y1 = motionEvent1.getY();
			float x2 = motionEvent2.getX();
			float y2 = motionEvent2.getY();
			
			int firstPos = favoriteList.getFirstVisiblePosition();
			int downPos = favoriteList.pointToPosition((int)x1, (int)y1);
			int upPos = favoriteList.pointToPosition((int)x2, (int)y2);
			 
			if(downPos == upPos && Math.abs(x1 - x2) > 50.0f){//滑动距离超过50则响应右滑删除事件
				View adaView = ((ListView)rootView).getChildAt(downPos - firstPos);
				if(adaView != null){
					slideOutItem(adaView,downPos);
				}
			}
		}
	}
	
	@Override
	public void onItemDeleted(SwipeDeleteListView listView, int position) {
	 // The position is removed from the memory list and from the stored list, which is then saved
	 // and becomes the adapter's data. The empty check runs only when the stored list was
	 // non-empty.
	 favoriteHotels.remove(position);
     List<Hotel> pData = PhoneNumberProvider.getFavoriteHotels();
     
     if (pData != null && pData.size() > 0) {
	     pData.remove(position);
			PhoneNumberProvider.saveFavoriteHotels(pData);
			adapter.setData(pData);
			
			checkEmpty();
	}
     
     if(this.adapter != null){
     	this.adapter.notifyDataSetChanged();
     }
         
	}
	
	
	@Override
	public void onClick(View clickView) {
		switch (clickView.getId()) {
		case R.id.return_button:
			finish();
			break;
		case R.id.right_button:
			String phoneNumber = PhoneNumberProvider.getPhoneNumber();
			// Dials only when a number is stored; the analytics event can fire even when there is
			// no number.
			if(!SclTools.isEmpty(phoneNumber)){
				PhoneCaller phoneCaller = new PhoneCaller(this,new Handler());
				phoneCaller.call(phoneNumber);
			}
			
			//友盟统计
			if(AppUtils.debug){
				MobclickAgent.onEvent(MyFavoriteHotelActivity.this,"COLLECTION-CALL");
			}
			break;
		case R.id.return_home_page:
			// Returns to the home screen by finishing every other activity except
			// QueryHotelActivity.
			this.app.finishOtherActivities(QueryHotelActivity.class);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_myfavorite_hotel_activity);
		
		initViews();
		initData();
		loadFavorites();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View itemView, int position, long id) {
		// The hotel comes from the field adapter, not from the AdapterView parameter that has the
		// same name.
		if(this.adapter != null){
			
			Intent intent = new Intent(this,QueryHotelDetailsActivity.class);
			Hotel hotel = this.adapter.getItem(position);
			intent.putExtra(QueryHotelListResultActivity.hotelItemExtra, hotel);
			intent.putExtra(QueryHotelActivity.hotelFilterKey, this.filter);
			startActivity(intent);
			
			// 友盟统计
			if (AppUtils.debug) {
				MobclickAgent.onEvent(MyFavoriteHotelActivity.this,"COLLECTION-DETAIL");
			}
		}
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View itemView, int position,long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.fromSlidingMenu) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The receiver is unregistered only when it exists, matching the condition onResume uses
		// to register it.
		if(this.receiver != null){
			unregisterReceiver(this.receiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads before the receiver is registered, so icons queued during the reload
		// can finish before anything is listening.
		loadFavorites();
		if(AppUtils.debug){
			MobclickAgent.onEvent(MyFavoriteHotelActivity.this,"COLLECTION-IN");
		}
		//广播接收器
		if(this.receiver != null){
			registerReceiver(this.receiver, new IntentFilter("com.quavitia.dalritec.BROADCAST_IMAGE_DOWNLOADED_FINISH"));
		}
	}


	
}
