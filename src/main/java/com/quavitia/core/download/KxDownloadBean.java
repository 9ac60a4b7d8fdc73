/*
 * Packs a title, a URL and a save folder into a Parcel for the service's intent; the URL and
 * folder live in DownloadInfo and the title here.
 */
package com.quavitia.core.download;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DownloadInfo;

/**
 * A file for {@link KxDownloadService} to fetch, handed over in its start's intent: its address
 * and the folder to save it in (a {@link DownloadInfo}), and the title its notification shows.
 */
public class KxDownloadBean extends DownloadInfo implements Parcelable {

	public static final Parcelable.Creator<KxDownloadBean> CREATOR = new Parcelable.Creator<KxDownloadBean>() {
		@Override
		public KxDownloadBean createFromParcel(Parcel source) {
			// Reads title, URL and path, the order in which writeToParcel writes them and the
			// constructor takes them.
			return new KxDownloadBean(source.readString(), source.readString(), source.readString());
		}

		@Override
		public KxDownloadBean[] newArray(int size) {
			return new KxDownloadBean[size];
		}
	};

	private final String title;

	public KxDownloadBean(String title, String url, String path) {
		this.title = title;
		setUrl(url);
		setSavePath(path);
	}

	public String showDownloadTitle() {
		return title;
	}

	/** The file's name: the last part of its address's path. */
	public String name() {
		return getFileName();
	}

	/**
	 * The save folder; KxDownloadService writes the file as path()/name().
	 */
	public String path() {
		return getSavePath();
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(getUrl());
		dest.writeString(getSavePath());
	}
}
