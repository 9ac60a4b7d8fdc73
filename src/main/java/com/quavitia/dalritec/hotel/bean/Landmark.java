/*
 * Names a scenic spot and carries its area positions, but only name crosses a Parcel. A Landmark
 * rebuilt by the Parcel constructor has index 0 and null areaPositions.
 */
package com.quavitia.dalritec.hotel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.LandmarkCreator;

/**
 * 景点
 */
public class Landmark implements Parcelable {
	private String name;
	/**
	 * Public and not parceled, so it is lost whenever the object passes through a Parcel.
	 */
	public int index;
	private List<AreaPosInfo> areaPositions;

	public Landmark() {
		super();
	}

	public Landmark(Parcel parcel) {
		super();
		this.name = parcel.readString();
	}

	public List<AreaPosInfo> getAreaPositions() {
		return areaPositions;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setAreaPositions(List<AreaPosInfo> areaPositions) {
		this.areaPositions = areaPositions;
	}

	public String getName() {
		return this.name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(name);
	}

	public static final Parcelable.Creator<Landmark> CREATOR = new LandmarkCreator();
}
