/*
 * Shows the order form for one offer and submits it. onCreate reads the offer, the hotel bundle,
 * the stay and the checked total from the intent, then fills the summary. The submit button calls
 * submit, which sends the guest's trimmed name and phone to "hotel/order" together with the same
 * intent's hotel id and dates, and shows the answer's order number in a dialog. The offer field is
 * set in onCreate and read again while the request builds its parameters, so submit relies on
 * onCreate having run.
 */
package com.quavitia.hotel;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavitia.apps.MainApplication;
import com.quavitia.core.view.KxTitleView;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.model.KxUMActivity;
import com.quavitia.model.hotel.bean.HotelOta;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import unnamed.ApiRequest;
import unnamed.CommentCallback;

/**
 * The order of a direct booking: the hotel, offer, stay and checked price it is handed (extras
 * "HotelBookingActivity.*", "data" and "bundle"), and the guest's name and phone, sent to the API
 * as the order.
 */
public class HotelBookingOrderFillActivity extends KxUMActivity {

	/**
	 * The offer being booked; set once from the intent and shared by the summary and the order
	 * request.
	 */
	private HotelOta ota;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hotel_booking_order_fill);
		KxTitleView titleView = (KxTitleView) findViewById(R.id.title_view);
		titleView.setLeftButtonBackgroundResource(R.drawable.btn_hotel_back_menu);
		titleView.setTitle("填写订单");
		titleView.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		super.onCreate(savedInstanceState);
		ota = getIntent().getParcelableExtra("HotelBookingActivity.HotelOta");
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Stays 0 when the "data" JSON has no "total" or fails to parse, and the summary then
		// shows a total of ¥0.
		int total = 0;
		try {
			total = new JSONObject(getIntent().getStringExtra("data")).optInt("total");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.order_hotel)).setText(bundle.getString("name"));
		((TextView) findViewById(R.id.order_ota)).setText(ota.getName() + "  ¥" + ota.getPriceNowDay() + "/晚");
		((TextView) findViewById(R.id.order_dates)).setText(getIntent().getStringExtra("HotelBookingActivity.CheckInTime")
				+ " 至 " + getIntent().getStringExtra("HotelBookingActivity.CheckOutTime") + "  共"
				+ getIntent().getIntExtra("HotelBookingActivity.Days", 0) + "晚");
		((TextView) findViewById(R.id.order_total)).setText("总价：¥" + total + "  客服电话：" + bundle.getString("otatel"));
		findViewById(R.id.order_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Reads the form when tapped, not when the request is sent, and keeps the load dialog up until
	 * either callback hides it.
	 */
	private void submit() {
		final String name = ((EditText) findViewById(R.id.order_name)).getText().toString().trim();
		final String phone = ((EditText) findViewById(R.id.order_phone)).getText().toString().trim();
		ApiRequest request = new ApiRequest() {
			@Override
			protected String path() {
				return "hotel/order";
			}

			@Override
			protected void params(Map<String, String> params) {
				params.put("hotelId", getIntent().getStringExtra("HotelBookingActivity.HotelId"));
				params.put("srcHotelid", ota.getSrcHotelid());
				params.put("plancode", ota.getPlancode());
				// Dates go out as the intent's check-in and check-out strings, the same ones the
				// summary shows.
				params.put("checkIn", getIntent().getStringExtra("HotelBookingActivity.CheckInTime"));
				params.put("checkOut", getIntent().getStringExtra("HotelBookingActivity.CheckOutTime"));
				params.put("name", name);
				params.put("phone", phone);
			}

			@Override
			protected Object parse(JSONObject data) {
				return data;
			}
		};
		request.callback = new CommentCallback() {
			@Override
			public void onSuccess(Object result) {
				hideLoadDialog();
				JSONObject order = (JSONObject) result;
				new AlertDialog.Builder(HotelBookingOrderFillActivity.this).setTitle("预订成功")
						.setMessage("订单号：" + order.optString("orderId") + "\n总价：¥" + order.optInt("total"))
						.setPositiveButton("确定", null).show();
			}

			@Override
			public void onError(String message) {
				// The dialog is hidden on both paths; an error shows the server's message briefly
				// and leaves the form filled for another try.
				hideLoadDialog();
				Toast.makeText(HotelBookingOrderFillActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		};
		showLoadDialog();
		((MainApplication) app).getRequestManager().submit(request);
	}
}
