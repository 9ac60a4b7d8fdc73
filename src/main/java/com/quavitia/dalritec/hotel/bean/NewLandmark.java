/*
 * Holds a searchable landmark as a title/value pair with a selection flag, built directly, from a
 * Parcel or from JSON. Only title and value are parceled, in that order, so selected comes back
 * false after a round trip.
 */
package com.quavitia.dalritec.hotel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.NewLandmarkCreator;

/**
 * 搜索地标
 */
public class NewLandmark implements Parcelable {
    private String title;  // 标题/名字*
    private String value; // 具体值*
    private boolean selected; // 是否选中

    public NewLandmark(Parcel parcel) {
        super();
        title = parcel.readString();
        value = parcel.readString();
    }

    public NewLandmark(String title, String value, boolean selected) {
        super();
        this.title = title;
        this.value = value;
        this.selected = selected;
    }

    /**
     * optString returns "" when a key is absent, so missing fields become empty strings rather
     * than null, and selected stays false.
     */
    public NewLandmark(JSONObject json) {
        setTitle(json.optString("title"));
        setValue(json.optString("value"));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor.
        dest.writeString(title);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<NewLandmark> CREATOR = new NewLandmarkCreator();
}
