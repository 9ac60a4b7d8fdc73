/*
 * Shows star-grade or facility options as NewLandmark rows and writes the chosen row into the
 * HotelFilter taken from the intent. The "flag_from" extra decides both where the rows come from
 * and which filter fields are read and written. "grade" uses keyword and hotelType and returns
 * result 8001; "facilities" uses brand and payType and returns 8006. onCreate reads all intent
 * state and builds the adapter before initViews and bindViews, which depend on them.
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

public class ChooseNewLandmarkActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TheApplication application;
	private Button returnButton;
	private ListView listView;
	private PriceAdapter adapter;
	private List<NewLandmark> landmarks;
	private TextView titleText;
	private String title;
	/**
	 * The current filter text passed to the adapter with the rows; it stays null unless
	 * "flag_from" is "grade" or "facilities".
	 */
	private String filterValue;
	private String fromFlag;
	private HotelFilter filter;
	/**
	 * True when the caller supplies the rows in the intent instead of relying on LastCityStore.
	 */
	private boolean fromList = false;
	
	private void initViews() {
		findViewById(R.id.left_button).setVisibility(View.GONE);
		findViewById(R.id.right_button).setVisibility(View.GONE);
		returnButton = (Button) findViewById(R.id.return_button);
		listView = (ListView) findViewById(R.id.price_list);
		titleText = (TextView) findViewById(R.id.text_title);
		returnButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_button_return));
		listView.setOnTouchListener(touchListener);
	}
	
	private void bindViews() {
		listView.setOnItemClickListener(this);
		returnButton.setOnClickListener(this);
		
		// Picks the value to preselect from the filter field that matches the flag: hotelType for
		// "grade", payType for "facilities".
		if (!SclTools.isEmpty(fromFlag) && fromFlag.equals("grade")) {
			filterValue = filter.getHotelType();
		} else if (!SclTools.isEmpty(fromFlag) && fromFlag.equals("facilities")) {
			filterValue = filter.getPayType();
		}
		adapter.setData(landmarks, filterValue);
		listView.setAdapter(adapter);
		titleText.setText(title);
	}
	
	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) 
		{
			case R.id.return_button:
				// On return, every selected row is written into the filter. When more than one is
				// selected, each one overwrites the same two fields, so the last one in adapter
				// order wins.
				if (adapter != null && adapter.getCount() > 0) {
					for (int i = 0;i < adapter.getCount();i++) {
						NewLandmark landmark = adapter.getItem(i);
						if (landmark != null && landmark.isSelected()) {
							if (!SclTools.isEmpty(fromFlag) && fromFlag.equals("grade")) {
								if (landmark != null) {
									filter.setKeyword(landmark.getValue());
									filter.setHotelType(landmark.getTitle());
								}
							} else if (!SclTools.isEmpty(fromFlag) && fromFlag.equals("facilities")) {
								if (landmark != null) {
									filter.setBrand(landmark.getValue());
									filter.setPayType(landmark.getTitle());
								}
							}
						}
					}
				}
				
				// The result code follows the flag. When the flag is neither value, setResult is
				// not called before finish.
				Intent it = new Intent();
				if (!SclTools.isEmpty(fromFlag) && fromFlag.equals("grade")) {
					it.putExtra(QueryHotelActivity.hotelFilterKey, filter);
					setResult(8001, it);
				} else if (!SclTools.isEmpty(fromFlag) && fromFlag.equals("facilities")) {
					it.putExtra(QueryHotelActivity.hotelFilterKey, filter);
					setResult(8006, it);
				}
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_choose_price_activity);
		application = (TheApplication) getApplication();
		List<Activity> activities = application.getActivities();
		if (!getClass().getName().equals(QueryHotelActivity.class.getName())) {
			activities.add(this);
		}
		fromFlag = getIntent().getStringExtra("flag_from");
		fromList = getIntent().getBooleanExtra(SiftListAndAroundActivty.isFilterDataKey, false);
		filter = getIntent().getParcelableExtra(QueryHotelActivity.hotelFilterKey);
		// Rows from the intent take precedence; the flag is only consulted for the LastCityStore
		// lists when isFilterDataKey is false.
		if (fromList) {
			landmarks = getIntent().getParcelableArrayListExtra(SiftListAndAroundActivty.filterDataKey);
		} else if (!SclTools.isEmpty(fromFlag)) {
			if (fromFlag.equals("grade")) {
				landmarks = LastCityStore.getStarList();
			} else if (fromFlag.equals("facilities")) {
				landmarks = LastCityStore.getFacilityList();
			}
		}
		title = getIntent().getStringExtra(QueryHotelActivity.headTitleKey);
		adapter = new PriceAdapter(application);
		initViews();
		bindViews();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks the tapped row as checked, copies its value and title into the flag's fields and
		// finishes at once, without waiting for the return button.
		if (adapter != null) {
			adapter.setChecked(position, true);
			Intent intent = new Intent();
			NewLandmark landmark = adapter.getItem(position);
			if (!SclTools.isEmpty(fromFlag) && fromFlag.equals("grade")) {
				if (landmark != null) {
					filter.setKeyword(landmark.getValue());
					filter.setHotelType(landmark.getTitle());
				}
				intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
				setResult(8001, intent);
			} else if (!SclTools.isEmpty(fromFlag) && fromFlag.equals("facilities")) {
				if (landmark != null) {
					filter.setBrand(landmark.getValue());
					filter.setPayType(landmark.getTitle());
				}
				intent.putExtra(QueryHotelActivity.hotelFilterKey, filter);
				setResult(8006, intent);
			}
			finish();
		}
	}
}
