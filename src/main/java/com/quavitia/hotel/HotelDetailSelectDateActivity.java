/*
 * Opens the inherited calendar on the passed dates and, on finish, reports a changed stay to the
 * detail page's model. The starting dates are kept so that finish can tell whether the user picked
 * anything new.
 */
package com.quavitia.hotel;

import android.os.Bundle;

import com.quavitia.core.KxApplication;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.calendar.SclCalendarActivity;
import com.quavitia.model.hotel.HotelDetailActModel;

/**
 * Picks the stay of the detail page: the main version's calendar on the dates of the extra
 * "HotelSelectDateActivity.SelectedDate"; picked dates go to the detail page's model, which shows
 * them and loads the rooms for them.
 */
public class HotelDetailSelectDateActivity extends SclCalendarActivity {

	private long checkIn;
	private long checkOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		HotelFilter dates = getIntent().getParcelableExtra("HotelSelectDateActivity.SelectedDate");
		checkIn = dates.getCheckInMillis();
		checkOut = dates.getCheckOutMillis();
		getIntent().putExtra(QueryHotelActivity.KEY_FILTER, dates);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void finish() {
		HotelFilter dates = getFilter();
		HotelDetailActModel model = (HotelDetailActModel) ((KxApplication) getApplication())
				.getActModelWithActivityName(HotelDetailActivity.class.getName());
		// Nothing happens when the dates are unchanged or the detail page's model is gone.
		// Otherwise the dates are set before httpHotelDetailRoomList, which reads them for its
		// request.
		if (model != null && (dates.getCheckInMillis() != checkIn || dates.getCheckOutMillis() != checkOut)) {
			model.setCheckDate(dates.getCheckInMillis(), dates.getCheckOutMillis());
			model.notifyDataSetChanged();
			model.httpHotelDetailRoomList();
		}
		super.finish();
	}
}
