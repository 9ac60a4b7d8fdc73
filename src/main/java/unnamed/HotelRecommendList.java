/*
 * Reads the detail reply. The "hotel" object becomes a HotelDetail, and each "recommend" entry
 * goes through HotelListResult.parseHotel, so its fields carry the same shifted meanings (name
 * holds the id). A missing "recommend" array leaves the list empty.
 */
package unnamed;

import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.HotelDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The answer of the hotel detail request: the hotel's detail and the popular hotels near it.
 * The nearby hotels are read as the hotel lists read theirs.
 */
public class HotelRecommendList {

	private HotelDetail hotelDetail;
	private ArrayList<Hotel> recommendHotels = new ArrayList<Hotel>();

	public HotelRecommendList(JSONObject data) {
		hotelDetail = new HotelDetail(data.optJSONObject("hotel"));
		JSONArray array = data.optJSONArray("recommend");
		for (int i = 0; array != null && i < array.length(); i++) {
			recommendHotels.add(HotelListResult.parseHotel(array.optJSONObject(i)));
		}
	}

	public HotelDetail getHotelDetail() {
		return hotelDetail;
	}

	public ArrayList<Hotel> getRecommendHotels() {
		return recommendHotels;
	}
}
