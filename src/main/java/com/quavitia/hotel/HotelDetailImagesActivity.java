/*
 * Shows the hotel's photo list and adds a call bar at the bottom. The images come from the detail
 * images model, looked up by this activity's class name, and are put into the intent before
 * super.onCreate so the inherited list reads them.
 */
package com.quavitia.hotel;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavitia.core.KxApplication;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.activity.result.HotelImageListActivity;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;
import com.quavitia.hotel.view.HotelCallSlider;
import com.quavitia.model.hotel.HotelDetailImagesActModel;

/**
 * The hotel's photos: the main version's photo page of the hotel of this page's model, with the
 * call bar of the extras "HotelDetailImagesActivity.HotelDetailTel" and ".HotelDetailPrice" when
 * ".HotelDetailVisible".
 */
public class HotelDetailImagesActivity extends HotelImageListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		HotelDetailImagesActModel model = (HotelDetailImagesActModel) ((KxApplication) getApplication())
				.getActModelWithActivityName(HotelDetailImagesActivity.class.getName());
		getIntent().putParcelableArrayListExtra(QueryHotelDetailsActivity.EXTRA_IMAGE_LIST,
				model.getHotelDetail().getImages());
		super.onCreate(savedInstanceState);
		// Inflating against the content view with attach set to false gives the bar layout params
		// from that parent; the gravity line below casts and adjusts them before the bar is added.
		HotelCallSlider callSlider = (HotelCallSlider) getLayoutInflater().inflate(R.layout.view_hotel_call_slider,
				(ViewGroup) findViewById(android.R.id.content), false);
		callSlider.setCallNumber(getIntent().getStringExtra("HotelDetailImagesActivity.HotelDetailTel"));
		// A missing price extra gives 0, which the bar hides; a missing visibility extra gives
		// false, so the whole bar is GONE.
		callSlider.setCallPrice(getIntent().getIntExtra("HotelDetailImagesActivity.HotelDetailPrice", 0));
		callSlider.setVisibility(getIntent().getBooleanExtra("HotelDetailImagesActivity.HotelDetailVisible", false)
				? View.VISIBLE : View.GONE);
		((FrameLayout.LayoutParams) callSlider.getLayoutParams()).gravity = Gravity.BOTTOM;
		addContentView(callSlider, callSlider.getLayoutParams());
	}
}
