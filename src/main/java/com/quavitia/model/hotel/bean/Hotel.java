/*
 * An immutable listed hotel: the constructor takes id, name, address, price and starLevel in that
 * order, and the getters return them unchanged, with price and star level kept as text.
 */
package com.quavitia.model.hotel.bean;

/**
 * A saved hotel as the Kx screens list it.
 */
public class Hotel {

	private final String id;
	private final String name;
	private final String address;
	private final String price;
	private final String starLevel;

	public Hotel(String id, String name, String address, String price, String starLevel) {
		this.id = id;
		this.name = name;
		this.address = address;
		this.price = price;
		this.starLevel = starLevel;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}

	public String getStarLevel() {
		return starLevel;
	}
}
