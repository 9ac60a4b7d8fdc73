/*
 * Holds one search history entry and converts it to and from a JSONObject for storage. sameSearch
 * compares everything except the time the search was made, so a repeated search can be matched to
 * its earlier entry.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One hotel search: the city, the keyword, the stay (epoch seconds) and when it was made (ms).
 */
public class HotelRecord {

	public String city;
	public String keyword;
	public long checkIn;
	public long checkOut;
	public long time;

	public HotelRecord(String city, String keyword, long checkIn, long checkOut, long time) {
		this.city = city;
		this.keyword = keyword;
		this.checkIn = checkIn;
		this.checkOut = checkOut;
		this.time = time;
	}

	/** Whether both records are the same search (city, keyword and stay). */
	public boolean sameSearch(HotelRecord other) {
		// city must be non-null on this record, or this throws. A null keyword matches only a null
		// keyword.
		return city.equals(other.city) && (keyword == null ? other.keyword == null : keyword.equals(other.keyword))
				&& checkIn == other.checkIn && checkOut == other.checkOut;
	}

	JSONObject toJson() throws JSONException {
		return new JSONObject().put("city", city).put("keyword", keyword).put("checkIn", checkIn)
				.put("checkOut", checkOut).put("time", time);
	}

	/**
	 * An absent city or keyword comes back as null, and absent numbers come back as 0.
	 */
	static HotelRecord fromJson(JSONObject o) {
		return new HotelRecord(o.optString("city", null), o.optString("keyword", null),
				o.optLong("checkIn"), o.optLong("checkOut"), o.optLong("time"));
	}
}
