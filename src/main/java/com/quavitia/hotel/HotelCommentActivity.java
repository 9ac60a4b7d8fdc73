/*
 * Re-keys its extra before the superclass's onCreate runs: the hotel id and default room of the
 * passed HotelDetail go under the QueryHotelDetailsActivity keys, which the inherited comment page
 * then reads.
 */
package com.quavitia.hotel;

import android.os.Bundle;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;
import com.quavitia.model.hotel.bean.HotelDetail;

/**
 * The hotel's comments: the main version's comment page of the extra
 * "HotelCommentActivity.HotelDetail".
 */
public class HotelCommentActivity extends com.quavitia.dalritec.hotel.activity.result.HotelCommentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		HotelDetail detail = getIntent().getParcelableExtra("HotelCommentActivity.HotelDetail");
		getIntent().putExtra(QueryHotelDetailsActivity.EXTRA_HOTEL_ID, detail.getId())
				.putExtra(QueryHotelDetailsActivity.EXTRA_DEFAULT_ROOM, detail.getDefaultRoom());
		super.onCreate(savedInstanceState);
	}
}
