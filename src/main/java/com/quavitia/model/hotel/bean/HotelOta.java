/*
 * Wraps one site offer's JSON. The superclass constructor gets the JSON, and the extra getters
 * read this class's keys from the kept JSONObject on each call. Parceling sends the JSON text and
 * CREATOR runs the constructor on it again, so a parceled offer is rebuilt exactly like a freshly
 * parsed one.
 */
package com.quavitia.model.hotel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A site's offer for a room as the Kx screens book it: besides the main version's fields, the
 * call-back charge ("0" for none), whether online booking pays the site (bookingCpc), and for a
 * direct booking the site's hotel id, the rate plan, payorder and isprepay.
 */
public class HotelOta extends com.quavitia.dalritec.hotel.bean.HotelOta implements Parcelable {

	private final JSONObject json;

	public HotelOta(JSONObject json) {
		super(json);
		this.json = json;
	}

	public String getReturnphonecharge() {
		// Without the key this returns "0"; the int getters below return 0 for a missing or
		// non-numeric value.
		return json.optString("returnphonecharge", "0");
	}

	public int getBookingCpc() {
		return json.optInt("bookingCpc");
	}

	public String getSrcHotelid() {
		return json.optString("srcHotelid");
	}

	public String getPlancode() {
		return json.optString("plancode");
	}

	public int getPayorder() {
		return json.optInt("payorder");
	}

	public int getIsprepay() {
		return json.optInt("isprepay");
	}

	public String getBookingUrl() {
		return getBookUrl();
	}

	public int getPriceNowDay() {
		return json.optInt("price");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(json.toString());
	}

	public static final Parcelable.Creator<HotelOta> CREATOR = new Parcelable.Creator<HotelOta>() {
		@Override
		public HotelOta createFromParcel(Parcel in) {
			try {
				// Text that is not a JSON object surfaces as an unchecked IllegalArgumentException
				// rather than the checked JSONException.
				return new HotelOta(new JSONObject(in.readString()));
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}

		@Override
		public HotelOta[] newArray(int size) {
			return new HotelOta[size];
		}
	};
}
