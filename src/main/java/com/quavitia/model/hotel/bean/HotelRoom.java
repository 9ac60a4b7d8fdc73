/*
 * Reads a room type through the superclass constructor, then turns each entry of its "offers"
 * array, in order, into a HotelOta.
 */
package com.quavitia.model.hotel.bean;

import com.quavitia.dalritec.hotel.bean.Room;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A room type with its offers as the Kx screens book them.
 */
public class HotelRoom extends Room {

	private final ArrayList<HotelOta> hotelOtas = new ArrayList<HotelOta>();

	public HotelRoom(JSONObject json) {
		super(json);
		JSONArray offers = json.optJSONArray("offers");
		// A missing "offers" array leaves the list empty rather than throwing.
		for (int i = 0; offers != null && i < offers.length(); i++) {
			hotelOtas.add(new HotelOta(offers.optJSONObject(i)));
		}
	}

	public ArrayList<HotelOta> getHotelOtas() {
		return hotelOtas;
	}
}
