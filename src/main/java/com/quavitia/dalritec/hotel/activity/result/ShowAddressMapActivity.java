/*
 * Reads the hotel detail and its default room from the intent, shows the room's price only when it
 * has one, and pins the hotel at a fixed zoom. The pin's overlay gets a Runnable that finishes
 * this screen. The title buttons close the screen, return home through the application's activity
 * list, or dial.
 */
package com.quavitia.dalritec.hotel.activity.result;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.quavitia.dalritec.hotel.BaseActivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.DefaultRoom;
import com.quavitia.dalritec.hotel.bean.HotelDetail;
import com.quavitia.dalritec.hotel.bean.ditu.OverLayPoi;
import com.dalritec.libs.util.SclTools;

import java.util.List;

import unnamed.PhoneCaller;
import unnamed.PhoneNumberProvider;

/**
 * The hotel's position on the map. A tap on its pin shows a flag with its name and address,
 * whose button goes back to the hotel; the call bar books its default room by phone.
 */
@SuppressWarnings("deprecation")
public class ShowAddressMapActivity extends BaseActivity implements View.OnClickListener {

	private HotelDetail hotelDetail;
	private DefaultRoom defaultRoom;
	private TheApplication application;
	private PhoneCaller callHelper;
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_address_map_activity);
		application = (TheApplication) getApplication();
		callHelper = new PhoneCaller(this, new Handler());
		hotelDetail = getIntent().getParcelableExtra("hoteldetails_item");
		// Null when the caller sent no default room; the price and the phone then fall back.
		defaultRoom = (DefaultRoom) getIntent().getParcelableExtra(QueryHotelDetailsActivity.EXTRA_DEFAULT_ROOM);
		List<Activity> list = application.getActivities();
		// Registers this screen in the application's list of open activities.
		list.add(this);

		((TextView) findViewById(R.id.text_title)).setText("酒店位置");
		findViewById(R.id.return_button).setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_button_return));
		findViewById(R.id.left_button).setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_button_telphone));
		findViewById(R.id.right_button).setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_button_return_home));
		findViewById(R.id.return_button).setOnClickListener(this);
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.right_button).setOnClickListener(this);
		findViewById(R.id.call_layout).setOnClickListener(this);
		// The price text, yuan sign and divider show or hide together, whether the room is null or
		// its price is empty.
		boolean hasPrice = defaultRoom != null && !SclTools.isEmpty(defaultRoom.getPrice());
		((TextView) findViewById(R.id.price_text)).setText(hasPrice ? defaultRoom.getPrice() : "");
		findViewById(R.id.price_text).setVisibility(hasPrice ? View.VISIBLE : View.GONE);
		findViewById(R.id.symbol_rmb).setVisibility(hasPrice ? View.VISIBLE : View.GONE);
		findViewById(R.id.symbol_line).setVisibility(hasPrice ? View.VISIBLE : View.GONE);

		mapView = (MapView) findViewById(R.id.address_map_view);
		// Without a detail the map keeps its default view and has no pin.
		if (hotelDetail != null) {
			// Degrees to integer microdegrees, truncated.
			GeoPoint point = new GeoPoint((int) (hotelDetail.latitude * 1E6), (int) (hotelDetail.longitude * 1E6));
			mapView.getOverlays().add(new OverLayPoi(mapView, getResources().getDrawable(R.drawable.hotel_address_pin),
					this, point, hotelDetail, new Runnable() {
						@Override
						public void run() {
							// Closing this screen uncovers the one that opened it.
							finish();
						}
					}));
			// A fixed street-level zoom, centred on the hotel.
			mapView.getController().setZoom(16);
			mapView.getController().setCenter(point);
		}
	}

	/** The default room's number, or the service line. */
	private void dialHotelPhone() {
		// A null room or an empty number falls back to the service line.
		if (defaultRoom != null && !SclTools.isEmpty(defaultRoom.getPhone())) {
			callHelper.call(defaultRoom.getPhone());
		} else {
			callHelper.call(PhoneNumberProvider.getServicePhone());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		case R.id.right_button:
			// The right title button goes back to the home screen through the application's
			// activity list.
			application.finishOtherActivities(QueryHotelActivity.class);
			break;
		// The phone title button and the call bar both dial.
		case R.id.left_button:
		case R.id.call_layout:
			dialHotelPhone();
			break;
		default:
			break;
		}
	}

	/**
	 * Flings are ignored on this screen.
	 */
	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
	}
}
