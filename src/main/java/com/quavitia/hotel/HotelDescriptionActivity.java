/*
 * Adapts the passed HotelDetail to the inherited brief page. It puts the detail under
 * "hoteldetails_item" and its default room under EXTRA_DEFAULT_ROOM before super.onCreate, so the
 * superclass finds both when it starts.
 */
package com.quavitia.hotel;

import android.os.Bundle;

import com.quavitia.dalritec.hotel.activity.result.HotelBriefActivity;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;
import com.quavitia.model.hotel.bean.HotelDetail;

/**
 * The hotel's description: the main version's brief page of the extra
 * "HotelDescriptionActivity.HotelDetail".
 */
public class HotelDescriptionActivity extends HotelBriefActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		HotelDetail detail = getIntent().getParcelableExtra("HotelDescriptionActivity.HotelDetail");
		getIntent().putExtra("hoteldetails_item", detail)
				.putExtra(QueryHotelDetailsActivity.EXTRA_DEFAULT_ROOM, detail.getDefaultRoom());
		super.onCreate(savedInstanceState);
	}
}
