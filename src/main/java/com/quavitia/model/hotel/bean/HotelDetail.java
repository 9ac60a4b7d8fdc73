/*
 * Builds the Kx hotel detail from the API's JSON. After the superclass constructor gets the JSON,
 * this constructor keeps the raw text, sets the star grade and picks the cheapest room. Parceling
 * writes only that raw text, and CREATOR runs this constructor again, so every derived field is
 * recomputed on the receiving side.
 */
package com.quavitia.model.hotel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavitia.dalritec.hotel.bean.DefaultRoom;
import com.quavitia.dalritec.hotel.bean.Hotel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A hotel's detail as the Kx screens show it: the main version's detail with its star grade, and
 * its phone and lowest price for the call bar, from the cheapest room.
 */
public class HotelDetail extends com.quavitia.dalritec.hotel.bean.HotelDetail {

	private final String json;
	private final String grade;
	private DefaultRoom defaultRoom;

	public HotelDetail(JSONObject json) {
		super(json);
		this.json = json.toString();
		Hotel star = new Hotel();
		if (json.has("star")) {
			star.setStarRating(json.optDouble("star"));
		}
		// The grade is "starLevel" when the JSON has it. Otherwise it is the starLevel field of a
		// dalritec Hotel given the "star" rating (when present), or "" when that field is null.
		grade = json.optString("starLevel", star.starLevel == null ? "" : star.starLevel);
		// Every room price must parse as an int, or the constructor throws NumberFormatException.
		// The strict less-than keeps the first of equal prices, so prices 300, 250, 250 pick the
		// second room; with no rooms, defaultRoom stays null and getOtaTelephone gives "".
		for (int i = 0, lowest = Integer.MAX_VALUE; i < rooms.size(); i++) {
			int price = Integer.parseInt(rooms.get(i).getPrice());
			if (price < lowest) {
				lowest = price;
				defaultRoom = rooms.get(i).getDefaultRoomType();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGrade() {
		return grade;
	}

	/** The cheapest room's booking (its price and phone), null before the rooms are known. */
	public DefaultRoom getDefaultRoom() {
		return defaultRoom;
	}

	public String getOtaTelephone() {
		return defaultRoom == null ? "" : defaultRoom.getPhone();
	}

	/** The lowest price, 0 when unknown. */
	public int getOtaPrice() {
		try {
			return Integer.parseInt(price);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Travels as the JSON it was read from. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(json);
	}

	public static final Parcelable.Creator<HotelDetail> CREATOR = new Parcelable.Creator<HotelDetail>() {
		@Override
		public HotelDetail createFromParcel(Parcel in) {
			try {
				return new HotelDetail(new JSONObject(in.readString()));
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}

		@Override
		public HotelDetail[] newArray(int size) {
			return new HotelDetail[size];
		}
	};
}
