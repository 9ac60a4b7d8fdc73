/*
 * Shows a read-only summary of one hotel, built from a HotelDetail and a DefaultRoom taken from
 * the launching Intent, with buttons to call the hotel, go back or return home. onCreate sets the
 * layout and then runs initData, bindViews and bindHotelDetails in that order. The order matters:
 * bindViews reads defaultRoom, which initData sets, and bindHotelDetails writes into the view
 * fields that bindViews assigns. In bindHotelDetails each section is filled from its field or
 * hidden when that field is empty. Clicks go through onClick to finish, dial or
 * finishOtherActivities, and analytics events are sent only while AppUtils.analyticsEnabled is
 * set.
 */
package com.quavitia.dalritec.hotel.activity.result;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.BaseActivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.DefaultRoom;
import com.quavitia.dalritec.hotel.bean.HotelDetail;
import com.dalritec.libs.util.SclTools;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.AppUtils;
import unnamed.PhoneCaller;
import unnamed.PhoneNumberProvider;

/**
 * Show a hotel detailed information.
 */

@SuppressWarnings("deprecation")
public class HotelBriefActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Section containers: bindHotelDetails hides a whole container when the data behind it is
	 * empty.
	 */
	private RelativeLayout hotelNameLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout aroundLayout;
	private RelativeLayout serviceLayout;
	private RelativeLayout facilitiesLayout;
	private RelativeLayout openDecorationLayout;
	private RelativeLayout descriptionLayout;
	private RelativeLayout trafficLayout;
	private TextView hotelNameText;
	private TextView addressText;
	private TextView aroundText;
	private TextView facilitiesText;
	private TextView openTimeText;
	private TextView decorationText;
	private TextView descriptionText;
	private TextView trafficText;

	/**
	 * Service icons are only ever set to VISIBLE in this class and never hidden, so their starting
	 * visibility comes from the layout.
	 */
	private ImageView internetPic;
	private ImageView meetingPic;
	private ImageView parkPic;
	private ImageView entertainmentPic;
	private ImageView bigBedroomPic;
	/**
	 * Built in initData with a Handler created on the thread that runs onCreate.
	 */
	private PhoneCaller callHelper;

	/**
	 * Either extra may be absent and leave this null: every use of defaultRoom checks for null
	 * first, and bindHotelDetails does nothing when hotelDetail is null.
	 */
	private DefaultRoom defaultRoom;
	private HotelDetail hotelDetail;

	private TheApplication application;

	/**
	 * The hotel detail is read under a literal key while the default room uses a
	 * QueryHotelDetailsActivity constant, so the launching code must put both extras under exactly
	 * these keys.
	 */
	private void initData() {
		application = (TheApplication) this.getApplication();
		hotelDetail = getIntent().getParcelableExtra("hoteldetails_item");
		defaultRoom = (DefaultRoom) getIntent().getParcelableExtra(
				QueryHotelDetailsActivity.EXTRA_DEFAULT_ROOM);
		callHelper = new PhoneCaller(this, new Handler());

		// The activity list lives in the application object and is shared across screens. This
		// class is never QueryHotelActivity, so the check always passes and the activity is always
		// added.
		List<Activity> list = application.getActivities();
		if (!this.getClass().getName()
				.equals(QueryHotelActivity.class.getName()))
			list.add(this);

		// touchListener comes from BaseActivity. Attaching it to the scroll root lets the base
		// class see gestures made over the scrolling content.
		findViewById(R.id.ScrollViewRoot).setOnTouchListener(touchListener);

	}

	private void bindViews() {
		TextView titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("酒店简介");

		View leftButton = findViewById(R.id.left_button);
		leftButton.setOnClickListener(this);

		View rightButton = findViewById(R.id.right_button);
		rightButton.setOnClickListener(this);

		Button returnButton = (Button) findViewById(R.id.return_button);
		// The generic title bar buttons are restyled for this screen: the left one becomes the
		// call button and the right one the return-home button.
		findViewById(R.id.left_button).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.hotel_button_telphone));
		findViewById(R.id.right_button).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.hotel_button_return_home));
		returnButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_button_return));

		LinearLayout callLayout = (LinearLayout) findViewById(R.id.call_layout);

		// Price views of the call layout.
		TextView priceText = (TextView) findViewById(R.id.price_text);
		TextView rmbText = (TextView) findViewById(R.id.symbol_rmb);
		View symbolText = findViewById(R.id.symbol_line);
		returnButton.setOnClickListener(this);
		callLayout.setOnClickListener(this);

		// The price, currency symbol and divider are shown or hidden together. For example, a
		// missing default room or an empty price makes all three GONE.
		if (defaultRoom != null && !SclTools.isEmpty(defaultRoom.getPrice())) {
			priceText.setVisibility(View.VISIBLE);
			rmbText.setVisibility(View.VISIBLE);
			symbolText.setVisibility(View.VISIBLE);
			priceText.setText(defaultRoom.getPrice());
		} else {
			priceText.setVisibility(View.GONE);
			rmbText.setVisibility(View.GONE);
			symbolText.setVisibility(View.GONE);
		}

		// Get hotel texts.
		hotelNameLayout = (RelativeLayout) findViewById(R.id.hotel_name_layout);
		hotelNameText = (TextView) findViewById(R.id.hotel_name);
		addressLayout = (RelativeLayout) findViewById(R.id.hotel_address_layout);
		addressText = (TextView) findViewById(R.id.address_message);
		aroundLayout = (RelativeLayout) findViewById(R.id.hotel_around_layout);
		aroundText = (TextView) findViewById(R.id.around_message);
		serviceLayout = (RelativeLayout) findViewById(R.id.hotel_service_layout);
		internetPic = (ImageView) findViewById(R.id.internet_pic);
		meetingPic = (ImageView) findViewById(R.id.meeting_pic);
		parkPic = (ImageView) findViewById(R.id.park_pic);
		entertainmentPic = (ImageView) findViewById(R.id.entertainment_pic);
		bigBedroomPic = (ImageView) findViewById(R.id.bigbedroom_pic);
		facilitiesLayout = (RelativeLayout) findViewById(R.id.hotel_facilitices_layout);
		facilitiesText = (TextView) findViewById(R.id.facilitices_message);
		openDecorationLayout = (RelativeLayout) findViewById(R.id.open_decoration_layout);
		openTimeText = (TextView) findViewById(R.id.opentime_message);
		decorationText = (TextView) findViewById(R.id.decoration_message);
		descriptionLayout = (RelativeLayout) findViewById(R.id.description_layout);
		descriptionText = (TextView) findViewById(R.id.description_message);
		trafficLayout = (RelativeLayout) findViewById(R.id.traffic_layout);
		trafficText = (TextView) findViewById(R.id.traffic_message);

	}

	/**
	 * Must run after bindViews. Take an empty openTime with decorationTime "2010": the
	 * open/decoration container stays visible, openTimeText is hidden, and decorationText shows
	 * the prefix followed by "2010".
	 */
	private void bindHotelDetails() {

		if (hotelDetail != null) {
			if (!SclTools.isEmpty(hotelDetail.name))
				hotelNameText.setText(hotelDetail.name);
			else
				hotelNameLayout.setVisibility(View.GONE);
			if (!SclTools.isEmpty(hotelDetail.address))
				addressText.setText(hotelDetail.address);
			else
				addressLayout.setVisibility(View.GONE);
			if (!SclTools.isEmpty(hotelDetail.around))
				aroundText.setText(hotelDetail.around);
			else
				aroundLayout.setVisibility(View.GONE);
			if (!SclTools.isEmpty(hotelDetail.bigBedroom))
				bigBedroomPic.setVisibility(View.VISIBLE);
			if (!SclTools.isEmpty(hotelDetail.internet))
				internetPic.setVisibility(View.VISIBLE);
			if (!SclTools.isEmpty(hotelDetail.entertainment))
				entertainmentPic.setVisibility(View.VISIBLE);
			if (!SclTools.isEmpty(hotelDetail.meeting))
				meetingPic.setVisibility(View.VISIBLE);
			if (!SclTools.isEmpty(hotelDetail.park))
				parkPic.setVisibility(View.VISIBLE);
			if (!SclTools.isEmpty(hotelDetail.facilities))
				facilitiesText.setText(hotelDetail.facilities);
			else
				facilitiesLayout.setVisibility(View.GONE);

			// The service row is hidden only when all five service fields are empty. If only park
			// is set, the row stays visible with just parkPic shown.
			if (SclTools.isEmpty(hotelDetail.bigBedroom)
					&& SclTools.isEmpty(hotelDetail.internet)
					&& SclTools.isEmpty(hotelDetail.entertainment)
					&& SclTools.isEmpty(hotelDetail.meeting)
					&& SclTools.isEmpty(hotelDetail.park))
				serviceLayout.setVisibility(View.GONE);
			if (SclTools.isEmpty(hotelDetail.openTime)
					&& SclTools.isEmpty(hotelDetail.decorationTime))
				openDecorationLayout.setVisibility(View.GONE);

			if (!SclTools.isEmpty(hotelDetail.openTime))
				openTimeText.setText("开业时间：" + hotelDetail.openTime);
			else
				openTimeText.setVisibility(View.GONE);
			if (!SclTools.isEmpty(hotelDetail.decorationTime))
				decorationText.setText("装修时间：" + hotelDetail.decorationTime);
			if (!SclTools.isEmpty(hotelDetail.description))
				descriptionText.setText(hotelDetail.description);
			else
				descriptionLayout.setVisibility(View.GONE);
			if (!SclTools.isEmpty(hotelDetail.traffic))
				trafficText.setText(hotelDetail.traffic);
			else
				trafficLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * The room's own phone number wins. Otherwise the app-wide default number is used, and if both
	 * are empty the tap does nothing.
	 */
	private void dialHotelPhone() {
		if (defaultRoom != null && !SclTools.isEmpty(defaultRoom.getPhone()))
			callHelper.call(defaultRoom.getPhone());
		else if (!SclTools.isEmpty(PhoneNumberProvider.getDefaultPhone()))
			callHelper.call(PhoneNumberProvider.getDefaultPhone());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_brief_activity);

		initData();
		bindViews();
		bindHotelDetails();
	}

	/**
	 * Fling gestures reported by the base class have no effect on this screen.
	 */
	@Override
	public void onFling2(MotionEvent e1, MotionEvent e2) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.return_button:
			finish();
			break;

		case R.id.left_button:
			// The top button and the bottom call bar both dial, but send different event names so
			// the two can be told apart.
			if (AppUtils.analyticsEnabled) {
				MobclickAgent.onEvent(this, "EQUIPMENT-TOP-CALL");
			}
			dialHotelPhone();
			break;
		case R.id.right_button:
			application.finishOtherActivities(QueryHotelActivity.class);
			break;
		case R.id.call_layout:
			if (AppUtils.analyticsEnabled) {
				MobclickAgent.onEvent(this, "EQUIPMENT-BOTTOM-CALL");
			}
			dialHotelPhone();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, so coming back from another screen counts again.
		if (AppUtils.analyticsEnabled) {
			MobclickAgent.onEvent(this, "EQUIPMENT-IN");
		}
	}
}
