package com.quavitia.hotel;

import android.os.Bundle;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;
import com.quavitia.dalritec.hotel.activity.result.ShowAddressMapActivity;
import com.quavitia.model.hotel.bean.HotelDetail;

/**
 * The hotel's place on the map: the main version's address map of the extra
 * "HotelLocationActivity.HotelDetail".
 */
public class HotelLocationActivity extends ShowAddressMapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		HotelDetail detail = getIntent().getParcelableExtra("HotelLocationActivity.HotelDetail");
		getIntent().putExtra("hoteldetails_item", detail)
				.putExtra(QueryHotelDetailsActivity.EXTRA_DEFAULT_ROOM, detail.getDefaultRoom());
		super.onCreate(savedInstanceState);
	}
}
