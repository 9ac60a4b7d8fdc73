/*
 * A hotel record with mostly public fields, passed between components as a Parcelable.
 * writeToParcel and readFromParcel move 22 fields in one fixed order, so a field added to one must
 * be added to the other at the same place. The fields available, image and extraInfo are not
 * parceled. setStarRating turns a numeric rating into a star label. setImageUrl derives an image
 * file name from the URL, and loadImage later uses that name to read a bitmap from the
 * application's icon directory once.
 */
package com.quavitia.dalritec.hotel.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavitia.dalritec.hotel.TheApplication;

import unnamed.AppUtils;
import unnamed.HotelCreator;

//酒店
public class Hotel implements Parcelable {

	public String name;
	public String address;
	public double latitude;
	public double longitude;
	private double rating;
	public boolean available;
	public String tag;
	public String label;
	public String brief;
	public String priceText;
	public String area;
	public double price;
	public String comment;
	public String district;
	public String city;
	public String imageName;
	public String imageUrl;
	public int score;
	public String starLevel;
	public String brand;
	public Bitmap image;
	public String description;
	public String phone;
	public String website;
	public String extraInfo;

	public Hotel() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getImageName() {
		return imageName;
	}

	/**
	 * Apart from the 0 to below 2 range, only exact values get a label: 3.5 gives the near four
	 * star label. Values such as 2.2, 4.8, 6 or a negative number leave starLevel as it was, and
	 * the rating field itself is not changed here.
	 */
	public void setStarRating(double rating) {
		if (rating >= 0 && rating < 2) {
			this.starLevel = "准二星";
		} else if (rating == 2) {
			this.starLevel = "二星级";
		} else if (rating == 2.5) {
			this.starLevel = "准三星";
		} else if (rating == 3.0) {
			this.starLevel = "三星级";
		} else if (rating == 3.5) {
			this.starLevel = "准四星";
		} else if (rating == 4.0) {
			this.starLevel = "四星级";
		} else if (rating == 4.5) {
			this.starLevel = "准五星";
		} else if (rating == 5.0) {
			this.starLevel = "五星级";
		}
	}

	/**
	 * Loads only once, and only when a name exists. The path is the icon directory, a slash, then
	 * imageName, which carries no extension.
	 */
	public void loadImage(TheApplication app) {
		if (this.image == null && !AppUtils.isEmpty(imageName)) {
			this.image = AppUtils.loadBitmap(app.getIconsDir()
					+ "/" + imageName);
		}
	}

	public void setImageUrl(String url) {
		if (!AppUtils.isEmpty(url)) {
			// Example: "img/rooms/front.jpg" splits into three parts, and the last, "front.jpg",
			// loses its last four characters to give "front"; both fields are then set. A URL with
			// no slash gives one part and leaves both fields unchanged. A last part under four
			// characters is kept whole.
			String[] array = url.split("/");
			if (array != null && array.length > 1) {
				String name = array[array.length - 1];
				this.imageName = name.length() >= 4 ? name.substring(0, name.length() - 4) : name;
				this.imageUrl = url;
			}
		}
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public String getStarLevel() {
		return this.starLevel;
	}

	public static final Parcelable.Creator<Hotel> CREATOR = new HotelCreator();

	public Hotel(Parcel in) {
		this.readFromParcel(in);
	}

	/**
	 * Reads must follow writeToParcel's order and types exactly, or every later field is shifted.
	 */
	private void readFromParcel(Parcel in) {
		name = in.readString();
		address = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		tag = in.readString();
		brief = in.readString();
		description = in.readString();
		city = in.readString();
		priceText = in.readString();
		comment = in.readString();
		district = in.readString();
		area = in.readString();
		imageUrl = in.readString();
		label = in.readString();
		imageName = in.readString();
		rating = in.readDouble();
		starLevel = in.readString();
		price = in.readDouble();
		brand = in.readString();
		phone = in.readString();
		website = in.readString();
		score = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(tag);
		dest.writeString(brief);
		dest.writeString(description);
		dest.writeString(city);
		dest.writeString(priceText);
		dest.writeString(comment);
		dest.writeString(district);
		dest.writeString(area);
		dest.writeString(imageUrl);
		dest.writeString(label);
		dest.writeString(imageName);
		dest.writeDouble(rating);
		dest.writeString(starLevel);
		dest.writeDouble(price);
		dest.writeString(brand);
		dest.writeString(phone);
		dest.writeString(website);
		dest.writeInt(score);
	}

}
