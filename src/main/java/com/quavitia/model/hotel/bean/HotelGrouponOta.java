/*
 * Reads one group-buy offer from JSON once, into final fields that the getters return.
 */
package com.quavitia.model.hotel.bean;

import org.json.JSONObject;

/**
 * A group-buy offer of a hotel: today's price, its discount (in tenths, "6.8" for 68%) and the
 * saving on the original price.
 */
public class HotelGrouponOta {

	private final String name;
	private final String bookurl;
	private final String priceDiscount;
	private final int priceToday;
	private final int priceSave;

	public HotelGrouponOta(JSONObject json) {
		// optString gives "" and optInt gives 0 for a missing or mistyped key, so an absent field
		// never throws; the reply's keys are "bookUrl", "discount", "price" and "save".
		name = json.optString("name");
		bookurl = json.optString("bookUrl");
		priceDiscount = json.optString("discount");
		priceToday = json.optInt("price");
		priceSave = json.optInt("save");
	}

	public String getName() {
		return name;
	}

	public String getBookurl() {
		return bookurl;
	}

	public String getPriceDiscount() {
		return priceDiscount;
	}

	public int getPriceToday() {
		return priceToday;
	}

	public int getPriceSave() {
		return priceSave;
	}
}
