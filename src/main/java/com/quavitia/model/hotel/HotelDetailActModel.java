/*
 * Holds the detail page's state and fetches it. The hotel comes from a saved hotel, a push intent
 * or the detail request, and setHotel drops the previous hotel's header image, rooms and group
 * buys. httpHotelDetailInfo and httpHotelDetailRoomList both go through requestDetail with the
 * current hotel id and stay; the first replaces the detail and fetches the first photo, the second
 * fills rooms and group buys. httpBookingCheckPrice runs its own request on a thread, and a
 * counter drops stale answers.
 */
package com.quavitia.model.hotel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavitia.apps.MainApplication;
import com.quavitia.core.KxActModel;
import com.quavitia.core.KxApplication;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.model.hotel.bean.Hotel;
import com.quavitia.model.hotel.bean.HotelDetail;
import com.quavitia.model.hotel.bean.HotelGrouponOta;
import com.quavitia.model.hotel.bean.HotelOta;
import com.quavitia.model.hotel.bean.HotelRoom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import unnamed.ApiRequest;
import unnamed.CommentCallback;
import unnamed.HotelDetailRequest;

/**
 * The hotel of the detail page for a stay (check-in and check-out, in seconds, as a HotelFilter
 * holds them; today and tomorrow at first): its detail, its rooms and group buys for the stay from
 * the API's hotel detail, and the price check of a direct booking.
 */
public class HotelDetailActModel extends KxActModel {

	/** The detail page, told while the rooms load. */
	public interface OnLoadRoomListListener {
		void onLoadRoomListStart();

		void onLoadRoomListEnd();
	}

	/** The answer of a price check, on a worker thread; apicode null when the request failed. */
	public interface OnCheckPriceCompleteListener {
		/**
		 * apicode is the reply's "code" and data is its "data" as text; data is null when the
		 * reply has no "data".
		 */
		void onComplete(HotelDetailActModel model, String apicode, String data);
	}

	private HotelDetail hotelDetail = new HotelDetail(new JSONObject());
	private Bitmap hotelHeaderImage;
	/**
	 * Its check-in and check-out hold seconds since the epoch; format multiplies them by 1000 to
	 * make a Date.
	 */
	private final HotelFilter checkDate = new HotelFilter();
	private ArrayList<HotelRoom> rooms = new ArrayList<HotelRoom>();
	private ArrayList<HotelGrouponOta> grouponOtas = new ArrayList<HotelGrouponOta>();
	/**
	 * True from the start of httpHotelDetailRoomList until either of its callbacks ends it.
	 */
	private boolean roomListLoading;
	private HotelOta hotelOta;
	private OnCheckPriceCompleteListener onCheckPriceCompleteListener;
	/** A price check's answer is handed on only while no later check or cancel came. */
	private volatile int checkPrice;

	public HotelDetailActModel(KxApplication app) {
		super(app);
		Calendar day = Calendar.getInstance();
		// Zeroes today's hour, minute and second; leftover milliseconds are cut off by the
		// division by 1000 below. The first stay therefore runs from today's midnight to that
		// value plus 86 400 seconds.
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
		checkDate.setCheckInMillis(day.getTimeInMillis() / 1000);
		checkDate.setCheckOutMillis(day.getTimeInMillis() / 1000 + 24 * 3600);
	}

	/** The hotel to show, from the saved hotels. */
	public void setHasHotelInfo(Hotel hotel) {
		try {
			setHotel(new JSONObject().put("id", hotel.getId()).put("name", hotel.getName())
					.put("address", hotel.getAddress()).put("price", hotel.getPrice())
					.put("starLevel", hotel.getStarLevel()));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The hotel of a push message's intent (extra "hotelid"); none keeps the hotel shown. */
	public void setDataFromeMiPush(Intent intent) {
		String id = intent.getStringExtra("hotelid");
		// A missing or empty id leaves the current hotel and its rooms untouched.
		if (id != null && id.length() > 0) {
			try {
				setHotel(new JSONObject().put("id", id));
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	private void setHotel(JSONObject hotel) {
		// Resets everything tied to the previous hotel, so the new hotel starts without the old
		// one's photo, rooms and group buys.
		hotelDetail = new HotelDetail(hotel);
		hotelHeaderImage = null;
		rooms = new ArrayList<HotelRoom>();
		grouponOtas = new ArrayList<HotelGrouponOta>();
	}

	public HotelDetail getHotelDetail() {
		return hotelDetail;
	}

	public String getHotelName() {
		return hotelDetail.getName();
	}

	public String getGradeString() {
		return hotelDetail.getGrade();
	}

	public boolean hasCommont() {
		try {
			// A comment count that is missing or not a number counts as no comments.
			return Integer.parseInt(hotelDetail.commentCount) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public String getHotelGradeCommont() {
		return hasCommont() ? hotelDetail.score + "分  " + hotelDetail.commentCount + "条点评" : "暂无点评";
	}

	public String getHotelAddress() {
		return hotelDetail.address;
	}

	public int getHotelImageCount() {
		return hotelDetail.getImages().size();
	}

	public Bitmap getHotelHeaderImage() {
		return hotelHeaderImage;
	}

	/** The icons of the hotel's services. */
	public ArrayList<Integer> getServiceIcons() {
		ArrayList<Integer> icons = new ArrayList<Integer>();
		String[] services = { hotelDetail.internet, hotelDetail.park, hotelDetail.entertainment,
				hotelDetail.meeting, hotelDetail.bigBedroom };
		int[] ids = { R.drawable.icon_wifi, R.drawable.icon_parking, R.drawable.hotel_service_entertainment,
				R.drawable.hotel_service_meeting, R.drawable.hotel_service_bigbed };
		for (int i = 0; i < ids.length; i++) {
			// Adds an icon for each service that the application's isEmpty check does not flag, in
			// the order wifi, parking, entertainment, meeting, big bed; services[i] pairs with
			// ids[i].
			if (!((MainApplication) app).isEmpty(services[i])) {
				icons.add(ids[i]);
			}
		}
		return icons;
	}

	/** The stay's dates, a HotelFilter's check-in and check-out. */
	public HotelFilter getCheckDate() {
		return checkDate;
	}

	/** A new stay; the detail page then shows it and loads its rooms. */
	public void setCheckDate(long checkIn, long checkOut) {
		// Only stores the dates; the caller must notify and reload the rooms, as the date page
		// does.
		checkDate.setCheckInMillis(checkIn);
		checkDate.setCheckOutMillis(checkOut);
	}

	private static String format(String pattern, long seconds) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	public String getCheckTimeString() {
		return format("M月d日", checkDate.getCheckInMillis()) + "入住  " + format("M月d日", checkDate.getCheckOutMillis())
				+ "离店  共" + getDays() + "晚";
	}

	public String getCheckInTimeString() {
		return format("yyyy-MM-dd", checkDate.getCheckInMillis());
	}

	public String getCheckOutTimeString() {
		return format("yyyy-MM-dd", checkDate.getCheckOutMillis());
	}

	public int getDays() {
		// Rounds rather than truncates so a stay across a 23- or 25-hour day still counts whole
		// nights: 82 800 / 86 400 = 0.96, which rounds to 1.
		return (int) Math.round((checkDate.getCheckOutMillis() - checkDate.getCheckInMillis()) / (24 * 3600.0));
	}

	public ArrayList<HotelGrouponOta> getGrouponOtas() {
		return grouponOtas;
	}

	public ArrayList<HotelRoom> getRooms() {
		return rooms;
	}

	public boolean isRoomListLoading() {
		return roomListLoading;
	}

	public HotelOta getHotelOta() {
		return hotelOta;
	}

	public void setHotelOta(HotelOta hotelOta) {
		this.hotelOta = hotelOta;
	}

	public void setOnCheckPriceCompleteListener(OnCheckPriceCompleteListener listener) {
		onCheckPriceCompleteListener = listener;
	}

	/** Asks the API for the hotel's detail for the stay; the answer's data goes to the callback. */
	private void requestDetail(CommentCallback callback) {
		// The request is tied to the model's activity. Its parse picks the "hotel" object out of
		// the answer, so callbacks receive that object, or null when it is absent.
		HotelDetailRequest request = new HotelDetailRequest(act) {
			@Override
			protected Object parse(JSONObject data) {
				return data.optJSONObject("hotel");
			}
		};
		request.hotelId = hotelDetail.getId();
		request.checkIn = String.valueOf(checkDate.getCheckInMillis());
		request.checkOut = String.valueOf(checkDate.getCheckOutMillis());
		request.callback = callback;
		((MainApplication) app).getRequestManager().submit(request);
	}

	/** Loads the hotel's detail, then its first photo. */
	public void httpHotelDetailInfo() {
		requestDetail(new CommentCallback() {
			@Override
			public void onSuccess(Object result) {
				// The whole detail is replaced by the answer; a failed request keeps the old one
				// and reports nothing.
				hotelDetail = new HotelDetail((JSONObject) result);
				notifyDataSetChanged();
				if (getHotelImageCount() > 0) {
					loadHeaderImage(hotelDetail.getImages().get(0).getUrl());
				}
			}

			@Override
			public void onError(String message) {
			}
		});
	}

	private void loadHeaderImage(final String url) {
		new Thread() {
			@Override
			public void run() {
				// Downloads and decodes on its own thread, and listeners are notified from there.
				// Try-with-resources closes the stream, and any failure is only logged, leaving
				// the header image as it was.
				try (InputStream in = new URL(url).openStream()) {
					hotelHeaderImage = BitmapFactory.decodeStream(in);
					notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** Loads the rooms and group buys for the stay; the detail page hears the start and the end. */
	public void httpHotelDetailRoomList() {
		// Flags loading and tells the page before the request goes out, so the page can show
		// progress at once.
		roomListLoading = true;
		if (act instanceof OnLoadRoomListListener) {
			((OnLoadRoomListListener) act).onLoadRoomListStart();
		}
		requestDetail(new CommentCallback() {
			@Override
			public void onSuccess(Object result) {
				JSONObject hotel = (JSONObject) result;
				// Both lists are built in full and then swapped in, so readers don't see a
				// half-filled list.
				ArrayList<HotelRoom> roomList = new ArrayList<HotelRoom>();
				JSONArray array = hotel.optJSONArray("rooms");
				for (int i = 0; array != null && i < array.length(); i++) {
					roomList.add(new HotelRoom(array.optJSONObject(i)));
				}
				ArrayList<HotelGrouponOta> groupons = new ArrayList<HotelGrouponOta>();
				array = hotel.optJSONArray("groupons");
				for (int i = 0; array != null && i < array.length(); i++) {
					groupons.add(new HotelGrouponOta(array.optJSONObject(i)));
				}
				rooms = roomList;
				grouponOtas = groupons;
				onRoomListLoaded();
			}

			@Override
			public void onError(String message) {
				// On error the previous rooms and group buys stay, but loading still ends and the
				// page is told.
				onRoomListLoaded();
			}
		});
	}

	private void onRoomListLoaded() {
		roomListLoading = false;
		notifyDataSetChanged();
		if (act instanceof OnLoadRoomListListener) {
			((OnLoadRoomListListener) act).onLoadRoomListEnd();
		}
	}

	/** Checks the offer's price for the stay with the API; the listener gets the answer. */
	public void httpBookingCheckPrice(final HotelOta ota) {
		// Each check takes the next number, and the worker hands its answer on only if the counter
		// still holds it. If check A gets 1 and check B gets 2, A's late answer is dropped.
		final int sent = ++checkPrice;
		final ApiRequest request = new ApiRequest() {
			@Override
			protected String path() {
				return "hotel/checkprice";
			}

			@Override
			protected void params(Map<String, String> params) {
				params.put("hotelId", hotelDetail.getId());
				params.put("srcHotelid", ota.getSrcHotelid());
				params.put("plancode", ota.getPlancode());
				params.put("checkIn", String.valueOf(checkDate.getCheckInMillis()));
				params.put("checkOut", String.valueOf(checkDate.getCheckOutMillis()));
			}

			@Override
			protected Object parse(JSONObject data) {
				return data;
			}
		};
		// The URL is built on the calling thread from the api_base_url resource; the worker only
		// fetches it.
		final String url = request.url(app.getString(R.string.api_base_url));
		new Thread() {
			@Override
			public void run() {
				String apicode = null;
				String data = null;
				// Any failure, in the fetch or in the JSON, leaves apicode and data null, which
				// the listener reads as a failed request.
				try {
					JSONObject reply = new JSONObject(ApiRequest.get(url));
					apicode = reply.optString("code");
					data = reply.has("data") ? reply.get("data").toString() : null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reads the listener once, so a change between the check and the call can't hand
				// the answer to a null listener.
				OnCheckPriceCompleteListener listener = onCheckPriceCompleteListener;
				if (sent == checkPrice && listener != null) {
					// Called on the worker thread, so the listener must move to the UI thread
					// itself for view work.
					listener.onComplete(HotelDetailActModel.this, apicode, data);
				}
			}
		}.start();
	}

	/** Drops the answer of the price check in flight. */
	public void cancelHttpHotelCheckPrice() {
		// Moves the counter past the check in flight, so its answer fails the match and is
		// dropped; the request itself still runs.
		checkPrice++;
	}
}
