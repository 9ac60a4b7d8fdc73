/*
 * Holds one area option: a title, a value, and latitude and longitude kept as strings. It can be
 * built from a JSON object, from four strings or from a Parcel. The Parcel constructor reads the
 * four strings in the same order writeToParcel writes them. selected is not parceled, so it comes
 * back false after a round trip.
 */
package com.quavitia.dalritec.hotel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.AreaPosInfoCreator;

public class AreaPosInfo implements Parcelable {

	private String title;
	private String value;
	private String latitude;
	private String longitude;
	private boolean selected = false;

	public static final Parcelable.Creator<AreaPosInfo> CREATOR = new AreaPosInfoCreator();

	public AreaPosInfo(Parcel in) {
		title = in.readString();
		value = in.readString();
		latitude = in.readString();
		longitude = in.readString();
	}

	/**
	 * The JSON keys are title, value, la and lo; optString gives an empty string for a missing key
	 * instead of throwing.
	 */
	public AreaPosInfo(JSONObject json) {
		setTitle(json.optString("title"));
		setValue(json.optString("value"));
		setLatitude(json.optString("la"));
		setLongitude(json.optString("lo"));
	}

	public AreaPosInfo(String t, String v, String la, String lo) {
		setTitle(t);
		setValue(v);
		setLatitude(la);
		setLongitude(lo);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {

		this.title = title;
	}

	public void setSelected(boolean b) {
		this.selected = b;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean getSelected() {
		return this.selected;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(value);
		dest.writeString(latitude);
		dest.writeString(longitude);

	}

}
