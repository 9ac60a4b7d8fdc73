/*
 * Holds the HotelDetail the photo page works from; it is null until setHotelDetail runs, and
 * getHotelDetail hands back that same object.
 */
package com.quavitia.model.hotel;

import com.quavitia.core.KxActModel;
import com.quavitia.core.KxApplication;
import com.quavitia.model.hotel.bean.HotelDetail;

/**
 * The hotel whose photos the photo page shows.
 */
public class HotelDetailImagesActModel extends KxActModel {

	private HotelDetail hotelDetail;

	public HotelDetailImagesActModel(KxApplication app) {
		super(app);
	}

	public HotelDetail getHotelDetail() {
		return hotelDetail;
	}

	public void setHotelDetail(HotelDetail hotelDetail) {
		this.hotelDetail = hotelDetail;
	}
}
