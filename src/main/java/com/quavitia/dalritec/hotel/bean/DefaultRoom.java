/*
 * Holds a room's price and phone as text, read from JSON and passed between screens as a
 * Parcelable. optString turns missing keys into empty strings. The parcel constructor must read
 * price and then phone, the order writeToParcel writes them.
 */
package com.quavitia.dalritec.hotel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A room type's default booking: its lowest price and the number to call for it.
 */
public class DefaultRoom implements Parcelable {

	private String price;
	private String phone;

	public DefaultRoom(JSONObject json) {
		price = json.optString("price");
		phone = json.optString("phone");
	}

	private DefaultRoom(Parcel in) {
		price = in.readString();
		phone = in.readString();
	}

	public String getPrice() {
		return price;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(price);
		dest.writeString(phone);
	}

	/**
	 * Required by Parcelable; getParcelableExtra uses it to rebuild the room.
	 */
	public static final Parcelable.Creator<DefaultRoom> CREATOR = new Parcelable.Creator<DefaultRoom>() {
		@Override
		public DefaultRoom createFromParcel(Parcel in) {
			return new DefaultRoom(in);
		}

		@Override
		public DefaultRoom[] newArray(int size) {
			return new DefaultRoom[size];
		}
	};
}
