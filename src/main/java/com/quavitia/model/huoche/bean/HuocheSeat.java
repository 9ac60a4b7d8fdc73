/*
 * Holds one seat type of a train with its display name, ticket count and price, and derives the
 * count text and color shown for it. It is built by Huoche's price parsing, from JSON with type,
 * name, count and price keys, or from a Parcel.
 */
package com.quavitia.model.huoche.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class HuocheSeat implements Parcelable {
	private String type = "";
	private String name = "";
	private int count = 0;
	private int price = 0;

	public HuocheSeat() {

	}

	public String getType() {
		return type;
	}

	/**
	 * Also resets name from the current type table, so any name set earlier is replaced. A type
	 * with no entry in the table gives an empty name.
	 */
	public void setType(String type) {
		this.type = type;
		String name = HuocheSeatType.getNameByType(this.type);
		setName(name != null ? name : "");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCountString() {
		return count<=0 ? "无票" : count + "张";
	}
	
	/**
	 * Opaque ARGB: alpha 0xFF in the top byte ORed with grey 0x999999 when there are no tickets or
	 * 0xFC6E64 otherwise, so a count of 0 gives 0xFF999999.
	 */
	public int getCountColor() {
		return (0xFF<<24) | (count<=0 ? 0x999999 : 0xFC6E64);
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public boolean canBooking() {
		return count > 0;
	}
	
	public HuocheSeat(Parcel p) {
		this();
		readFromParcel(p);
	}
	
	public HuocheSeat(JSONObject obj) {
		this();
		setJSONObject(obj);
	}
	
	/**
	 * setType runs before setName so a name in the JSON replaces the table name; a missing name
	 * key still overwrites it with an empty string.
	 */
	public void setJSONObject(JSONObject obj) {
		if(obj!=null) {
			setType(obj.optString("type"));
			setName(obj.optString("name"));
			setCount(obj.optInt("count"));
			setPrice(obj.optInt("price"));
		}
	}

	/**
	 * Only type and name count; seats differing in count or price are equal and hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if (o != null && o instanceof HuocheSeat) {
			HuocheSeat c = (HuocheSeat) o;
			equals = getType().equals(c.getType())
					&& getName().equals(c.getName());
		}
		return equals;
	}

	@Override
	public int hashCode() {
		int res = 37;
		res += getType().hashCode() * 17;
		res += getName().hashCode() * 17;
		return res;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match readFromParcel exactly.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getType());
		dest.writeString(getName());
		dest.writeInt(getCount());
		dest.writeInt(getPrice());
	}

	public static final Parcelable.Creator<HuocheSeat> CREATOR = new Parcelable.Creator<HuocheSeat>() {
		public HuocheSeat createFromParcel(Parcel in) {
			return new HuocheSeat(in);
		}

		public HuocheSeat[] newArray(int size) {
			return new HuocheSeat[size];
		}
	};

	/**
	 * setType first fills the name from the table, then the parcelled name replaces it.
	 */
	public void readFromParcel(Parcel src) {
		if (src != null) {
			setType(src.readString());
			setName(src.readString());
			setCount(src.readInt());
			setPrice(src.readInt());
		}
	}
}
