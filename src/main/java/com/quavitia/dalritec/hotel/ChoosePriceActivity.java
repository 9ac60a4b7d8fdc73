/*
 * Price-range picker: lists LastCityStore's price options and marks the one matching the filter's
 * star level. A tap stores the row's value as the price range and its title as the star level,
 * then returns result 4001 with the filter. The return button finishes without setting a result.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.NewLandmark;
import com.dalritec.libs.util.SclTools;

import java.util.List;

import unnamed.LastCityStore;
import unnamed.PriceAdapter;

public class ChoosePriceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TheApplication application;
	private ListView listView;
	private PriceAdapter adapter;
	private String title;
	private HotelFilter filter;
	public static String HOTEL_PRICE_KEY = "hotel_price";
	public static String LAST_CHOOSE_STAR_KEY = "last_choose_star";
	
	private void initViews() {
		findViewById(R.id.left_button).setVisibility(View.GONE);
		findViewById(R.id.right_button).setVisibility(View.GONE);
		Button returnButon = (Button) findViewById(R.id.return_button);
		TextView titleText = (TextView) findViewById(R.id.text_title);
		listView = (ListView) findViewById(R.id.price_list);
		// The list gets the shared touchListener; the return button's tap goes to onClick.
		listView.setOnTouchListener(touchListener);
		returnButon.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_button_return));
		returnButon.setOnClickListener(this);
		if (!SclTools.isEmpty(title)) {
			titleText.setText(title);
		}
	}
	
	private void bindAdapter() {
		listView.setOnItemClickListener(this);
		// The adapter is attached only when price data exists; otherwise the list has no adapter.
		if (LastCityStore.getPriceList() != null && LastCityStore.getPriceList().size() > 0) {
			adapter.setData(LastCityStore.getPriceList(), filter.getStarLevel());
			listView.setAdapter(adapter);
		}
	}
	
	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.return_button:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_choose_price_activity);
		
		application = (TheApplication) getApplication();
		title = getIntent().getStringExtra(QueryHotelActivity.headTitleKey);
		filter = getIntent().getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		adapter = new PriceAdapter(application);
		
		List<Activity> activities = application.getActivities();
		if (!getClass().getName().equals(QueryHotelActivity.class.getName())) {
			activities.add(this);
		}
		
		initViews();
		bindAdapter();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (adapter != null) {
			adapter.setChecked(position, true);
			Intent intent = new Intent();
			NewLandmark landmark = adapter.getItem(position);
			// The row title is stored as starLevel, the same field bindAdapter uses to preselect a
			// row. Reopening this screen therefore highlights the last price picked.
			filter.setPriceRange(landmark.getValue());
			filter.setStarLevel(landmark.getTitle());
			intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
			setResult(4001, intent);
			finish();
		}
	}
}
