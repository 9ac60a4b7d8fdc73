/*
 * Displays the call slider layout as its own screen, setting the content view before the base
 * onCreate.
 */
package com.quavitia.hotel;

import android.os.Bundle;

import com.quavitia.model.KxUMActivity;
import com.quavitia.dalritec.hotel.R;

public class HotelCallSliderActivity  extends KxUMActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.view_hotel_call_slider);
		super.onCreate(savedInstanceState);
	}
}
