/*
 * Holds the hotel search criteria as mutable strings plus check-in and check-out times, and
 * carries them between Android components as a Parcelable. Several fields start at the sentinel
 * "不限". Both emptiness checks treat that value, an empty value and the price string "0;100000" as
 * no restriction. Each reset method puts a different subset of fields back to those defaults, so a
 * caller picks one by which criteria must survive. writeToParcel and the Parcel constructor must
 * keep the same field order, and the tags set is not parceled.
 */
package com.quavitia.dalritec.hotel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalritec.libs.util.SclTools;

import java.util.HashSet;
import java.util.Set;

import unnamed.HotelFilterCreator;

/**
 * 酒店筛选类
 */
public class HotelFilter implements Parcelable {
	private String hotelId;
	/**
	 * Both emptiness checks count the exact string "0;100000" as an unset price range, and
	 * resetToDefaultRange writes that string.
	 */
	private String priceRange = "";
	/**
	 * The "不限" default here is also used on hotelType, areaType, locationType and payType, and the
	 * emptiness checks and resets treat it as unrestricted.
	 */
	private String starLevel = "不限";
	private String keyword = "";
	private String hotelType = "不限";
	private String district = "";
	private String areaType = "不限";
	/**
	 * Neither emptiness check reads sortType, so a sort order set on its own still leaves the
	 * filter counted as empty.
	 */
	private String sortType = "";	/*排序方式*/
	private String locationType = "不限";
	private String startDate = "";
	private String endDate = "";
	private String brand = "";
	private String payType = "不限";
	private String channel = "";
	/**
	 * Unlike most string fields, tag, landmark and hotelId start as null and only become "" once a
	 * reset method clears them.
	 */
	private String tag;
	/**
	 * Kept only in memory: it is neither written to nor read from the Parcel, and only joinTags,
	 * resetAll and resetSelection touch it here.
	 */
	private Set<String> tags = new HashSet<String>();
	private String landmark;/*某个景点名称*/
	/**
	 * The check-in and check-out times are parceled, but no reset method clears them and nothing
	 * here keeps them in step with startDate and endDate.
	 */
	private long checkInMillis;
	private long checkOutMillis;


	public HotelFilter() {
		super();
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, with hotelId last. Reordering
	 * either side shifts every later value into the wrong field.
	 */
	public HotelFilter(Parcel parcel) {
		super();
		this.priceRange = parcel.readString();
		this.starLevel = parcel.readString();
		this.keyword = parcel.readString();
		this.hotelType = parcel.readString();
		this.district = parcel.readString();
		this.areaType = parcel.readString();
		this.sortType = parcel.readString();
		this.locationType = parcel.readString();
		this.startDate = parcel.readString();
		this.endDate = parcel.readString();
		this.tag = parcel.readString();
		this.landmark = parcel.readString();
		this.checkInMillis = parcel.readLong();
		this.checkOutMillis = parcel.readLong();
		this.brand = parcel.readString();
		this.payType = parcel.readString();
		this.channel = parcel.readString();
		this.hotelId = parcel.readString();
	}


	public String getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}

	public String getHotelType() {
		return hotelType;
	}

	public void setHotelType(String hotelType) {
		this.hotelType = hotelType;
	}

	public String getAreaType() {
		return areaType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}


	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * Joins the tags by prefixing each with "," and dropping the first character, e.g. {"a","b"}
	 * gives ",a,b" and then "a,b". An empty set gives "". The order follows HashSet iteration, so
	 * it is not defined.
	 */
	public String joinTags() {
		StringBuffer sb = new StringBuffer();
		for (String s : tags) {	sb.append(",").append(s); }
		String rt = sb.toString();
		if (rt.length() > 0) { rt = rt.substring(1); }
		return rt;
	}

	/**
	 * True when every location, type, price, date, tag and landmark criterion is unset, and
	 * locationType "标记位置" also counts as unset here. It does not check sortType, channel, hotelId,
	 * tags or the millisecond times.
	 */
	public boolean isFilterEmpty() {
		return (SclTools.isEmpty(getAreaType()) || getAreaType().equals("不限"))
				&& SclTools.isEmpty(getDistrict())
				&& (SclTools.isEmpty(getPayType()) || getPayType().equals("不限"))
				&& SclTools.isEmpty(getBrand())
				&& (SclTools.isEmpty(getHotelType()) || getHotelType().equals("不限"))
				&& SclTools.isEmpty(getKeyword())
				&& (SclTools.isEmpty(getStarLevel()) || getStarLevel().equals("不限"))
				&& (SclTools.isEmpty(getPriceRange()) || (!SclTools.isEmpty(getPriceRange()) && getPriceRange().equals("0;100000")))
				&& (SclTools.isEmpty(getLocationType()) || getLocationType().equals("不限") || getLocationType().equals("标记位置"))
				&& SclTools.isEmpty(getEndDate())
				&& SclTools.isEmpty(getStartDate())
				&& SclTools.isEmpty(getTag())
				&& SclTools.isEmpty(getLandmark());
	}

	/**
	 * Narrower than isFilterEmpty: it ignores locationType, the dates, tag and landmark. Unlike
	 * isFilterEmpty, it also requires channel to be empty.
	 */
	public boolean isBasicFilterEmpty() {
		return (SclTools.isEmpty(getAreaType()) || getAreaType().equals("不限"))
				&& SclTools.isEmpty(getDistrict())
				&& (SclTools.isEmpty(getPayType()) || getPayType().equals("不限"))
				&& SclTools.isEmpty(getBrand())
				&& (SclTools.isEmpty(getHotelType()) || getHotelType().equals("不限"))
				&& SclTools.isEmpty(getKeyword())
				&& (SclTools.isEmpty(getStarLevel()) || getStarLevel().equals("不限"))
				&& (SclTools.isEmpty(getPriceRange()) || (!SclTools.isEmpty(getPriceRange()) && getPriceRange().equals("0;100000")))
				&& SclTools.isEmpty(getChannel());
	}

	/**
	 * Restores every string field and the tags set to its default, leaving only checkInMillis and
	 * checkOutMillis untouched.
	 */
	public void resetAll() {
		priceRange = "";
		starLevel = "不限";
		keyword = "";
		hotelType = "不限";
		district = "";
		areaType = "不限";
		sortType = "";
		locationType = "不限";
		startDate = "";
		endDate = "";
		tag = "";
		landmark = "";
		channel = "";
		brand = "";
		payType = "不限";
		tags.clear();
		hotelId = "";
	}

	public void setCheckInMillis(long checkInMillis) {
		this.checkInMillis = checkInMillis;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * Clears the selection criteria but keeps locationType, startDate, endDate, tag and landmark.
	 */
	public void resetSelection() {
		priceRange = "";
		starLevel = "不限";
		keyword = "";
		hotelType = "不限";
		district = "";
		areaType = "不限";
		sortType = "";
		brand = "";
		payType = "不限";
		channel = "";
		tags.clear();
		hotelId = "";
	}

	public void setCheckOutMillis(long checkOutMillis) {
		this.checkOutMillis = checkOutMillis;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Keeps priceRange, starLevel, sortType and tags, and clears every other string field.
	 */
	public void resetTypes() {
		keyword = "";
		hotelType = "不限";
		district = "";
		areaType = "不限";
		channel = "";
		locationType = "不限";

		startDate = "";
        endDate = "";
        tag = "";
		landmark = "";
		brand = "";
		payType = "不限";
		hotelId = "";
    }

	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * Keeps keyword, hotelType, priceRange, starLevel, sortType, hotelId and tags.
	 */
	public void resetLocation() {
        district = "";
        areaType = "不限";
		channel = "";
		locationType = "不限";

		startDate = "";
        endDate = "";
        tag = "";
		landmark = "";

		brand = "";
		payType = "不限";
    }

	public void setBrand(String brand) {
		this.brand = brand;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Keeps district and areaType along with priceRange, starLevel, sortType and tags.
	 */
	public void resetSecondary() {
		keyword = "";
		hotelType = "不限";
		channel = "";
		locationType = "不限";

		startDate = "";
        endDate = "";
        tag = "";
		landmark = "";

		brand = "";
		payType = "不限";
		hotelId = "";
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	/**
	 * Keeps brand, payType, priceRange, starLevel, sortType and tags.
	 */
	public void resetTimes() {
		keyword = "";
		hotelType = "不限";
		district = "";
		areaType = "不限";
		channel = "";
        locationType = "不限";

        startDate = "";
        endDate = "";
        tag = "";
		landmark = "";
		hotelId = "";
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * Keeps channel, priceRange, starLevel, sortType and tags.
	 */
	public void resetFilters() {
        keyword = "";
        hotelType = "不限";
        district = "";
        areaType = "不限";
        locationType = "不限";

        startDate = "";
        endDate = "";
        tag = "";
		landmark = "";

		brand = "";
		payType = "不限";
		hotelId = "";
	}

	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}

	/**
	 * Sets priceRange to "0;100000" rather than "", which both emptiness checks still read as
	 * unset. It keeps channel, sortType and tags.
	 */
	public void resetToDefaultRange() {
        priceRange = "0;100000";
        starLevel = "不限";

        keyword = "";
        hotelType = "不限";
        district = "";
        areaType = "不限";
        locationType = "不限";

        startDate = "";
        endDate = "";
        tag = "";
		landmark = "";

		brand = "";
        payType = "不限";
		hotelId = "";
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Keeps locationType, the dates, tag, landmark, channel, priceRange, starLevel, sortType and
	 * tags.
	 */
	public void resetBrand() {
        keyword = "";
        hotelType = "不限";
        district = "";
        areaType = "不限";

		brand = "";
        payType = "不限";
		hotelId = "";
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Clears startDate but leaves endDate, and also clears tag, landmark, channel and hotelId.
	 */
	public void resetDates() {
        startDate = "";
        tag = "";
		landmark = "";
		channel = "";
		hotelId = "";
    }

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	/**
	 * Clears endDate but leaves startDate, and also clears tag, landmark, channel and hotelId.
	 */
	public void resetDatesAndTags() {
        endDate = "";
        tag = "";
		landmark = "";
		channel = "";
		hotelId = "";
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	/**
	 * Clears both dates and channel and nothing else.
	 */
	public void resetDateFields() {
        endDate = "";
        startDate = "";
		channel = "";
	}

	public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getChannel() {
		return channel;
	}

	public String getBrand() {
		return brand;
	}

	public long getCheckInMillis() {
		return checkInMillis;
	}

	public long getCheckOutMillis() {
		return checkOutMillis;
	}

	public String getSortType() {
		return sortType;
	}

	public String getDistrict() {
		return district;
	}

	public String getPriceRange() {
		return priceRange;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getTag() { return this.tag; }

	public String getLandmark() { return this.landmark; }

	public String getHotelId() {
		return hotelId;
	}

    public String getLocationType() {
        return locationType;
    }

	/**
	 * The write order must match the Parcel constructor. The tags set is not written, so a filter
	 * rebuilt from a Parcel has an empty tag set.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(priceRange);
		parcel.writeString(starLevel);
		parcel.writeString(keyword);
		parcel.writeString(hotelType);
		parcel.writeString(district);
		parcel.writeString(areaType);
		parcel.writeString(sortType);
		parcel.writeString(locationType);
		parcel.writeString(startDate);
		parcel.writeString(endDate);
		parcel.writeString(tag);
		parcel.writeString(landmark);
		parcel.writeLong(checkInMillis);
		parcel.writeLong(checkOutMillis);
		parcel.writeString(brand);
		parcel.writeString(payType);
		parcel.writeString(channel);
		parcel.writeString(hotelId);
	}

	public static final Parcelable.Creator<HotelFilter> CREATOR = new HotelFilterCreator();
}
