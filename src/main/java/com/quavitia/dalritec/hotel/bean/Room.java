/*
 * Builds a room type from JSON. Plain fields come through optString, a nested "defaultRoom" object
 * becomes a DefaultRoom, and each entry of the "offers" array becomes a HotelOta, kept in array
 * order.
 */
package com.quavitia.dalritec.hotel.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A room type of a hotel with its lowest price, its default booking and the sites' offers.
 */
public class Room {

	private String name;
	private String price;
	private String bed;
	private String breakfast;
	private DefaultRoom defaultRoomType;
	private ArrayList<HotelOta> otas = new ArrayList<HotelOta>();

	public Room(JSONObject json) {
		name = json.optString("name");
		price = json.optString("price");
		bed = json.optString("bed");
		breakfast = json.optString("breakfast");
		// Without a "defaultRoom" object the default stays null, so callers of getDefaultRoomType
		// must check for it.
		if (json.optJSONObject("defaultRoom") != null) {
			defaultRoomType = new DefaultRoom(json.optJSONObject("defaultRoom"));
		}
		JSONArray offers = json.optJSONArray("offers");
		// A missing "offers" array leaves the list empty rather than failing.
		for (int i = 0; offers != null && i < offers.length(); i++) {
			otas.add(new HotelOta(offers.optJSONObject(i)));
		}
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getBed() {
		return bed;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public DefaultRoom getDefaultRoomType() {
		return defaultRoomType;
	}

	public ArrayList<HotelOta> getOtas() {
		return otas;
	}
}
