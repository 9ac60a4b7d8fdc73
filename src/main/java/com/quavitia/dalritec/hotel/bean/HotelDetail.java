/*
 * Parses a hotel's detail from JSON and passes it between screens as a Parcelable. Twenty-one text
 * fields go into the parcel as one string array, followed by the two coordinates and the photo
 * list. The parcel constructor reads them back by index in the same order, so a new text field
 * needs the same place in both. Rooms are filled only from JSON.
 */
package com.quavitia.dalritec.hotel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A hotel's detail page: its texts, comment counts, service fields (a non-empty value means the
 * hotel has the service), position, photos and room types. The room types are not parceled: the
 * screens that get a detail through an intent get the default room beside it.
 */
public class HotelDetail implements Parcelable {

	/**
	 * The text fields come from optString, so a missing key gives an empty string.
	 */
	public String id;
	public String name;
	public String address;
	/** The hotel's page, shared with friends. */
	public String url;
	public String price;
	public String score;
	public String commentCount;
	public String goodComments;
	public String middleComments;
	public String badComments;
	public String bigBedroom;
	public String entertainment;
	public String meeting;
	public String internet;
	public String park;
	public String around;
	public String facilities;
	public String openTime;
	public String decorationTime;
	public String description;
	public String traffic;
	public double latitude;
	public double longitude;
	/**
	 * Built at declaration, so the parcel constructor can read into images, and rooms stays an
	 * empty list after unparceling.
	 */
	public ArrayList<HotelImage> images = new ArrayList<HotelImage>();
	public ArrayList<Room> rooms = new ArrayList<Room>();

	public HotelDetail(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		address = json.optString("address");
		url = json.optString("url");
		price = json.optString("price");
		score = json.optString("score");
		commentCount = json.optString("commentCount");
		goodComments = json.optString("goodComments");
		middleComments = json.optString("middleComments");
		badComments = json.optString("badComments");
		bigBedroom = json.optString("bigBedroom");
		entertainment = json.optString("entertainment");
		meeting = json.optString("meeting");
		internet = json.optString("internet");
		park = json.optString("park");
		around = json.optString("around");
		facilities = json.optString("facilities");
		openTime = json.optString("openTime");
		decorationTime = json.optString("decorationTime");
		description = json.optString("description");
		traffic = json.optString("traffic");
		// A missing or non-number coordinate reads as 0.
		latitude = json.optDouble("latitude", 0);
		longitude = json.optDouble("longitude", 0);
		JSONArray array = json.optJSONArray("images");
		// A missing array skips the loop, because the null check runs before every pass.
		for (int i = 0; array != null && i < array.length(); i++) {
			images.add(new HotelImage(array.optJSONObject(i)));
		}
		array = json.optJSONArray("rooms");
		for (int i = 0; array != null && i < array.length(); i++) {
			rooms.add(new Room(array.optJSONObject(i)));
		}
	}

	private HotelDetail(Parcel in) {
		// Indexes 0 to 20 follow the array order in writeToParcel.
		String[] texts = in.createStringArray();
		id = texts[0];
		name = texts[1];
		address = texts[2];
		url = texts[3];
		price = texts[4];
		score = texts[5];
		commentCount = texts[6];
		goodComments = texts[7];
		middleComments = texts[8];
		badComments = texts[9];
		bigBedroom = texts[10];
		entertainment = texts[11];
		meeting = texts[12];
		internet = texts[13];
		park = texts[14];
		around = texts[15];
		facilities = texts[16];
		openTime = texts[17];
		decorationTime = texts[18];
		description = texts[19];
		traffic = texts[20];
		latitude = in.readDouble();
		longitude = in.readDouble();
		// Fills the existing list; this read must stay last, after the two doubles, as it is
		// written.
		in.readTypedList(images, HotelImage.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeStringArray keeps nulls, so an unset field comes back null rather than empty.
		dest.writeStringArray(new String[] { id, name, address, url, price, score, commentCount,
				goodComments, middleComments, badComments, bigBedroom, entertainment, meeting,
				internet, park, around, facilities, openTime, decorationTime, description, traffic });
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeTypedList(images);
	}

	/**
	 * Returns the field itself, so a caller's changes show in this detail.
	 */
	public ArrayList<HotelImage> getImages() {
		return images;
	}

	public List<Room> getRoomList() {
		return rooms;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<HotelDetail> CREATOR = new Parcelable.Creator<HotelDetail>() {
		@Override
		public HotelDetail createFromParcel(Parcel in) {
			return new HotelDetail(in);
		}

		@Override
		public HotelDetail[] newArray(int size) {
			return new HotelDetail[size];
		}
	};

	/**
	 * A photo of the hotel. It is saved in the icons directory under the last part of its URL
	 * less the extension, as the hotel lists save their icons.
	 */
	public static class HotelImage implements Parcelable {

		public String title;
		private String url;

		public HotelImage(JSONObject json) {
			title = json.optString("title");
			url = json.optString("url");
		}

		private HotelImage(Parcel in) {
			title = in.readString();
			url = in.readString();
		}

		public String getUrl() {
			return url;
		}

		public String getFileName() {
			// A null URL has no file name, and neither has one with no slash, including the empty
			// string optString gives.
			if (url == null || url.lastIndexOf('/') < 0) {
				return null;
			}
			String name = url.substring(url.lastIndexOf('/') + 1);
			// Exactly four characters are cut, whatever the extension: "a/room01.jpg" gives
			// "room01" and "a/p.jpeg" gives "p.". A last part of four characters or fewer gives
			// null.
			return name.length() > 4 ? name.substring(0, name.length() - 4) : null;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Written title first, then url, the order the parcel constructor reads them.
			dest.writeString(title);
			dest.writeString(url);
		}

		public static final Parcelable.Creator<HotelImage> CREATOR = new Parcelable.Creator<HotelImage>() {
			@Override
			public HotelImage createFromParcel(Parcel in) {
				return new HotelImage(in);
			}

			@Override
			public HotelImage[] newArray(int size) {
				return new HotelImage[size];
			}
		};
	}
}
