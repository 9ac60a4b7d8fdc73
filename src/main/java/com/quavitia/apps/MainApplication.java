/*
 * Adds the app's API requests, analytics trackers and favourite hotels to KxApplication.
 * Favourites live in the list that PhoneNumberProvider reads and saves; collectHotel toggles one
 * and broadcasts the change so that open list pages can refresh.
 */
package com.quavitia.apps;

import android.content.Intent;

import com.dalritec.libs.util.SclTools;
import com.google.analytics.tracking.android.Tracker;
import com.quavitia.core.KxApplication;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.model.hotel.bean.HotelDetail;

import java.util.EnumMap;
import java.util.List;

import unnamed.PhoneNumberProvider;
import unnamed.RequestManager;

/**
 * The hotel app's application as the Kx screens see it; TheApplication extends it. Saved hotels
 * are the main version's favourites, so a hotel kept on either version's pages shows on both.
 */
public abstract class MainApplication extends KxApplication {

	/** The push SDK's registration id, which the push service sends to the API; empty until set. */
	public static String REGID = "";

	/** The analytics trackers. */
	public enum TrackerName {
		GLOBAL_TRACKER
	}

	/**
	 * One tracker per name, made on first use by getTracker, which is synchronized so that two
	 * threads get the same tracker.
	 */
	private final EnumMap<TrackerName, Tracker> trackers = new EnumMap<TrackerName, Tracker>(TrackerName.class);

	/** The app's API requests. */
	public abstract RequestManager getRequestManager();

	public synchronized Tracker getTracker(TrackerName name) {
		if (!trackers.containsKey(name)) {
			trackers.put(name, new Tracker());
		}
		return trackers.get(name);
	}

	public String getHotelDefaultPhone() {
		return PhoneNumberProvider.getServicePhone();
	}

	public boolean isEmpty(String s) {
		return SclTools.isEmpty(s);
	}

	/**
	 * Saves the hotel, or removes it when it is saved, and tells the open pages. A favourite keeps
	 * the id in name, the hotel's name in address, the price in priceText, the address in brand,
	 * the score in phone and the comment count in extraInfo, as the main detail page saves it.
	 */
	public void collectHotel(HotelDetail detail) {
		List<Hotel> hotels = PhoneNumberProvider.getFavoriteHotels();
		// removeHotel doubles as the lookup: true means the hotel was saved and is now out of the
		// list, so the toggle removes it.
		if (!removeHotel(hotels, detail.getId())) {
			Hotel hotel = new Hotel();
			hotel.name = detail.getId();
			hotel.address = detail.getName();
			hotel.priceText = detail.price;
			hotel.brand = detail.address;
			hotel.phone = detail.score;
			hotel.starLevel = detail.getGrade();
			hotel.extraInfo = detail.commentCount;
			// Only the first image's URL is kept, and only when there is one.
			if (detail.getImages().size() > 0) {
				hotel.setImageUrl(detail.getImages().get(0).getUrl());
			}
			hotels.add(hotel);
		}
		// Saved either way, after an add or after a removal.
		PhoneNumberProvider.saveFavoriteHotels(hotels);
		// setPackage keeps the broadcast within this app.
		sendBroadcast(new Intent("HotelCollectListActModel.UpdateCollectHotelListBroadcast").setPackage(getPackageName()));
	}

	public boolean isHotelCollected(String id) {
		return removeHotel(PhoneNumberProvider.getFavoriteHotels(), id);
	}

	/** Removes the saved hotel with the id from the list; whether there was one. */
	private static boolean removeHotel(List<Hotel> hotels, String id) {
		for (int i = 0; i < hotels.size(); i++) {
			// Favourites with no name are skipped and only the first match is removed, so with
			// names ["1", "2", "2"] and id "2" the list becomes ["1", "2"].
			if (hotels.get(i).name != null && hotels.get(i).name.equals(id)) {
				hotels.remove(i);
				return true;
			}
		}
		return false;
	}
}
