/*
 * Holds one offer read from a JSON object. Each field is the string under its key, with "ota"
 * feeding the name, and optString leaves an empty string where a key is missing, so no getter
 * returns null.
 */
package com.quavitia.dalritec.hotel.bean;

import org.json.JSONObject;

/**
 * One travel site's offer for a room type: its price, how it is paid ("0" = booked by phone),
 * the site's phone and its booking page.
 */
public class HotelOta {

	private String name;
	private String price;
	private String payType;
	private String telephone;
	private String bookUrl;

	public HotelOta(JSONObject json) {
		name = json.optString("ota");
		price = json.optString("price");
		payType = json.optString("payType");
		telephone = json.optString("telephone");
		bookUrl = json.optString("bookUrl");
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getPayType() {
		return payType;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getBookUrl() {
		return bookUrl;
	}
}
