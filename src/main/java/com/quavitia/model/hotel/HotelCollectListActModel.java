/*
 * Keeps one list object for its lifetime. localCollectHotels clears it and refills it from
 * PhoneNumberProvider.getFavoriteHotels, copying name, address, brand, price text and star level
 * into this package's Hotel, then notifies listeners.
 */
package com.quavitia.model.hotel;

import com.quavitia.core.KxActModel;
import com.quavitia.core.KxApplication;
import com.quavitia.model.hotel.bean.Hotel;

import java.util.ArrayList;

import unnamed.PhoneNumberProvider;

/**
 * The saved hotels: the main version's favourites, read as MainApplication.collectHotel saves them.
 */
public class HotelCollectListActModel extends KxActModel {

	/**
	 * Final and handed out directly, so readers such as the list adapter see each refill.
	 */
	private final ArrayList<Hotel> hotels = new ArrayList<Hotel>();

	public HotelCollectListActModel(KxApplication app) {
		super(app);
	}

	public ArrayList<Hotel> getCollectHotels() {
		return hotels;
	}

	public void localCollectHotels() {
		hotels.clear();
		for (com.quavitia.dalritec.hotel.bean.Hotel h : PhoneNumberProvider.getFavoriteHotels()) {
			hotels.add(new Hotel(h.name, h.address, h.brand, h.priceText, h.starLevel));
		}
		notifyDataSetChanged();
	}
}
