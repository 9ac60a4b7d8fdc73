/*
 * Lists the user's saved hotels. On content display the act model loads the stored collection, and
 * onUpdateViewsWithActModel refreshes the adapter and toggles the empty-list tip. A bottom call
 * bar uses the application's default hotel phone. Tapping a row hands the hotel to the detail
 * screen through a model kept by the application, then starts that screen.
 */
package com.quavitia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavitia.apps.MainApplication;
import com.quavitia.core.KxActModel;
import com.quavitia.core.view.KxTitleView;
import com.quavitia.hotel.adapter.HotelCollectListAdapter;
import com.quavitia.hotel.view.HotelCallSlider;
import com.quavitia.model.KxUMGestureActivity;
import com.quavitia.model.hotel.HotelCollectListActModel;
import com.quavitia.model.hotel.HotelDetailActModel;
import com.quavitia.model.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.R;
import com.umeng.analytics.MobclickAgent;

public class HotelCollectHotelsActivity extends KxUMGestureActivity  implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private ListView resultList;
	private HotelCollectListAdapter listAdapter;
	private KxTitleView titleView;

	@Override
	protected KxActModel onCreateActModel() {
		// app is the base class's application reference. The model created here is what
		// getActModel returns later.
		return new HotelCollectListActModel(app);
	}
	
	@Override
	public void onUpdateViewsWithActModel(KxActModel model) {
		super.onUpdateViewsWithActModel(model);
		// Updates that arrive before onCreate builds the adapter are skipped. A count of 0 shows
		// null_tip, and any rows hide it.
		if(listAdapter != null){
			listAdapter.notifyDataSetChanged();
			findViewById(R.id.null_tip).setVisibility(listAdapter.getCount() > 0? View.GONE : View.VISIBLE);
		}
	}
	
	private View.OnClickListener titleLeftClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			HotelCollectHotelsActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hotel_collect_hotels);
		titleView = (KxTitleView) findViewById(R.id.title_view);
		titleView.setLeftButtonBackgroundResource(R.drawable.btn_hotel_back_menu);
		titleView.setTitle("我的收藏");
		titleView.setLeftButtonOnClickListener(titleLeftClickListener);
		HotelCallSlider callSlider = (HotelCallSlider) findViewById(R.id.call_view);
		String phone = ((MainApplication)getApplication()).getHotelDefaultPhone();
		// The number is set only for a non-null, non-empty default phone; otherwise the bar keeps
		// whatever the layout gives it. The click runnable is attached either way.
		if(phone !=null && phone.length() >0){
			callSlider.setCallNumber(phone);
		}
		callSlider.setCallButtonClickRunnable(new Runnable() {
			
			@Override
			public void run() {
				MobclickAgent.onEvent(HotelCollectHotelsActivity.this, "COLLECTION-BOTTOM-CALL");
			}
		});
		// The layout and call bar are set up before the base onCreate. The list and adapter are
		// bound after it.
		super.onCreate(savedInstanceState);
		resultList = (ListView) findViewById(R.id.result_list);
		resultList.setOnItemClickListener(this);
		listAdapter = new HotelCollectListAdapter(this);
		resultList.setAdapter(listAdapter);
		MobclickAgent.onEvent(HotelCollectHotelsActivity.this, "COLLECTION-IN");
	}

	@Override
	protected void onContentViewShowed() {
		super.onContentViewShowed();
		HotelCollectListActModel model  = (HotelCollectListActModel) getActModel();
		// Loads the saved hotels. The list redraws when the model reports back through
		// onUpdateViewsWithActModel.
		model.localCollectHotels();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
		Hotel hotel = listAdapter.getItem(pos);
		toHotelDetailActivity(hotel);
		MobclickAgent.onEvent(HotelCollectHotelsActivity.this, "COLLECTION-DETAIL");
	}

	/**
	 * Detail data travels through the application's model registry, keyed by the detail activity's
	 * class name, not through intent extras. An existing model is reused; otherwise one is created
	 * and registered first, so the detail screen always finds the hotel.
	 */
	private void toHotelDetailActivity(Hotel hotel) {
		HotelDetailActModel hdmodel = (HotelDetailActModel) app.getActModelWithActivityName(HotelDetailActivity.class.getName());
		if(hdmodel == null){
			hdmodel = new HotelDetailActModel(app);
			app.putActModelWithActivityName(HotelDetailActivity.class.getName(), hdmodel);
		}
		hdmodel.setHasHotelInfo(hotel);
		Intent intent = new Intent(this, HotelDetailActivity.class);
		startActivity(intent);
	}

}
