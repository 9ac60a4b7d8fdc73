/*
 * ApiRequest subclass whose public fields must be set before sending, because params copies them
 * under their own names for the hotel/detail path.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks for a hotel's detail for the stay's dates (epoch seconds); the answer is a
 * {@link HotelRecommendList}.
 */
public class HotelDetailRequest extends ApiRequest {

	public String hotelId;
	public String checkIn;
	public String checkOut;

	/**
	 * The activity argument is not kept.
	 */
	public HotelDetailRequest(Activity activity) {
	}

	@Override
	protected String path() {
		return "hotel/detail";
	}

	@Override
	protected void params(Map<String, String> params) {
		params.put("hotelId", hotelId);
		params.put("checkIn", checkIn);
		params.put("checkOut", checkOut);
	}

	@Override
	protected Object parse(JSONObject data) {
		return new HotelRecommendList(data);
	}
}
