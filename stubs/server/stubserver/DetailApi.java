/*
 * Part of the hotel API server stand-in (see ApiServer).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * "hotel/detail?hotelId=&checkIn=&checkOut=": the hotel with its rooms, offers, images and
 * position, and the hotels it recommends. "hotel/comments?hotelId=&page=": the rating summary
 * of all its comments and one page of them, newest first. "hotel/checkprice" and "hotel/order": a
 * direct booking's price check and order, for an offer with a rate plan ("plancode").
 */
class DetailApi {

	static final int COMMENT_PAGE_SIZE = 5;
	static final AtomicInteger orders = new AtomicInteger();

	static void register(final ApiServer api) {
		api.register("hotel/detail", new ApiServer.Endpoint() {
			@Override
			public Object handle(Map<String, String> query) throws Exception {
				JSONObject hotel = hotel(api, query.get("hotelId"));
				JSONObject data = new JSONObject().put("hotel", detail(api, hotel));
				JSONArray recommend = new JSONArray();
				JSONArray ids = hotel.optJSONArray("recommend");
				for (int i = 0; ids != null && i < ids.length(); i++) {
					recommend.put(summary(api, hotel(api, ids.getString(i))));
				}
				return data.put("recommend", recommend);
			}
		});
		// The price of a direct booking's stay (checkIn and checkOut in seconds).
		api.register("hotel/checkprice", query -> {
			JSONObject offer = directOffer(api, query);
			long nights = Math.max(1, Math.round((Long.parseLong(query.get("checkOut")) - Long.parseLong(query.get("checkIn"))) / 86400.0));
			return new JSONObject().put("plancode", offer.get("plancode")).put("price", offer.getInt("price"))
					.put("nights", nights).put("total", offer.getInt("price") * nights);
		});
		// A direct booking's order (checkIn and checkOut as yyyy-MM-dd), numbered in the order taken.
		api.register("hotel/order", query -> {
			JSONObject offer = directOffer(api, query);
			if (query.getOrDefault("name", "").isEmpty() || query.getOrDefault("phone", "").isEmpty()) {
				throw new ApiServer.Refusal("20002", "请填写入住人姓名和手机号");
			}
			long nights = Math.max(1, java.time.temporal.ChronoUnit.DAYS.between(
					java.time.LocalDate.parse(query.get("checkIn")), java.time.LocalDate.parse(query.get("checkOut"))));
			return new JSONObject().put("orderId", String.format("D%06d", orders.incrementAndGet()))
					.put("name", query.get("name")).put("phone", query.get("phone"))
					.put("nights", nights).put("total", offer.getInt("price") * nights);
		});
		api.register("hotel/comments", new ApiServer.Endpoint() {
			@Override
			public Object handle(Map<String, String> query) throws Exception {
				JSONObject hotel = hotel(api, query.get("hotelId"));
				JSONArray all = hotel.optJSONArray("comments");
				int total = all == null ? 0 : all.length();
				int pageCount = (total + COMMENT_PAGE_SIZE - 1) / COMMENT_PAGE_SIZE;
				int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
				JSONArray comments = new JSONArray();
				for (int i = (page - 1) * COMMENT_PAGE_SIZE; i >= 0 && i < Math.min(total, page * COMMENT_PAGE_SIZE); i++) {
					comments.put(all.getJSONObject(total - 1 - i));
				}
				int[] counts = ratingCounts(all);
				double rating = total == 0 ? 0
						: Math.round((counts[0] * 5 + counts[1] * 3 + counts[2]) * 2.0 / total) / 2.0;
				JSONObject summary = new JSONObject().put("rating", rating).put("totalCount", total)
						.put("goodCount", counts[0]).put("moderateCount", counts[1]).put("badCount", counts[2])
						.put("url", api.fileUrl("review.html") + "?hotel=" + hotel.getString("id"));
				return new JSONObject().put("summary", summary).put("comments", comments)
						.put("page", page).put("pageCount", pageCount);
			}
		});
	}

	/** The hotel's offer of a direct booking: the rate plan, at the hotel's id on the booking site. */
	static JSONObject directOffer(ApiServer api, Map<String, String> query) throws ApiServer.Refusal {
		JSONObject hotel = hotel(api, query.get("hotelId"));
		JSONArray rooms = hotel.optJSONArray("rooms");
		for (int i = 0; hotel.optString("srcHotelid").equals(query.get("srcHotelid")) && i < rooms.length(); i++) {
			JSONArray offers = rooms.optJSONObject(i).optJSONArray("offers");
			for (int j = 0; j < offers.length(); j++) {
				JSONObject offer = offers.optJSONObject(j);
				if (offer.has("plancode") && offer.optString("plancode").equals(query.get("plancode"))) {
					return offer;
				}
			}
		}
		throw new ApiServer.Refusal("20001", "该房型已订完");
	}

	static JSONObject hotel(ApiServer api, String id) throws ApiServer.Refusal {
		JSONArray hotels = api.data.optJSONArray("hotels");
		for (int i = 0; hotels != null && i < hotels.length(); i++) {
			if (hotels.optJSONObject(i).optString("id").equals(id)) {
				return hotels.optJSONObject(i);
			}
		}
		throw new ApiServer.Refusal("40401", "没有找到该酒店");
	}

	/** Good, moderate and bad comment counts. */
	static int[] ratingCounts(JSONArray comments) {
		int[] counts = new int[3];
		for (int i = 0; comments != null && i < comments.length(); i++) {
			String rating = comments.optJSONObject(i).optString("rating");
			counts[rating.equals("好评") ? 0 : rating.equals("中评") ? 1 : 2]++;
		}
		return counts;
	}

	/** A hotel as the lists show it. */
	static JSONObject summary(ApiServer api, JSONObject h) throws Exception {
		return new JSONObject().put("id", h.get("id")).put("name", h.get("name")).put("address", h.get("address"))
				.put("price", h.get("price")).put("star", h.get("star")).put("score", h.get("score"))
				.put("commentCount", h.get("commentCount")).put("la", h.get("la")).put("lo", h.get("lo"))
				.put("district", h.opt("district")).put("circle", h.opt("circle")).put("phone", h.opt("phone"))
				.put("description", h.opt("description")).put("imageUrl", api.fileUrl(h.getString("image")));
	}

	static JSONObject detail(ApiServer api, JSONObject h) throws Exception {
		JSONObject brief = h.optJSONObject("brief") != null ? h.optJSONObject("brief") : new JSONObject();
		int[] counts = ratingCounts(h.optJSONArray("comments"));
		JSONObject d = new JSONObject().put("id", h.get("id")).put("name", h.get("name"))
				.put("address", h.get("address")).put("url", api.fileUrl("book.html") + "?hotel=" + h.get("id"))
				.put("score", String.valueOf(h.opt("score"))).put("commentCount", String.valueOf(h.opt("commentCount")))
				.put("goodComments", String.valueOf(counts[0])).put("middleComments", String.valueOf(counts[1]))
				.put("badComments", String.valueOf(counts[2]))
				.put("around", around(api, h)).put("facilities", brief.optString("facilities"))
				.put("description", brief.optString("intro", h.optString("description")))
				.put("traffic", brief.optString("traffic")).put("latitude", h.get("la")).put("longitude", h.get("lo"));
		// Service icons: the city's name of each facility the hotel has; a big-bed room type
		// gives the big-bed icon.
		JSONArray facilities = h.optJSONArray("facilities");
		for (int i = 0; facilities != null && i < facilities.length(); i++) {
			String f = facilities.getString(i);
			String key = f.equals("wifi") ? "internet" : f.equals("parking") ? "park" : f.equals("pool") ? "entertainment" : "meeting";
			d.put(key, title(api, h, "facility", f));
		}
		JSONArray images = new JSONArray();
		JSONArray imageData = h.optJSONArray("images");
		for (int i = 0; imageData != null && i < imageData.length(); i++) {
			JSONObject img = imageData.getJSONObject(i);
			images.put(new JSONObject().put("title", img.optString("title")).put("url", api.fileUrl(img.getString("image"))));
		}
		d.put("images", images);
		JSONArray rooms = new JSONArray();
		JSONArray roomData = h.optJSONArray("rooms");
		int lowest = Integer.MAX_VALUE;
		for (int i = 0; roomData != null && i < roomData.length(); i++) {
			JSONObject r = roomData.getJSONObject(i);
			if ("大床".equals(r.optString("bed"))) {
				d.put("bigBedroom", r.optString("name"));
			}
			JSONArray offers = new JSONArray();
			int roomPrice = Integer.MAX_VALUE;
			String phone = "";
			for (int j = 0; j < r.getJSONArray("offers").length(); j++) {
				JSONObject o = r.getJSONArray("offers").getJSONObject(j);
				roomPrice = Math.min(roomPrice, o.getInt("price"));
				if (phone.length() == 0) {
					phone = o.optString("phone");
				}
				JSONObject offer = new JSONObject().put("ota", o.optString("ota")).put("price", String.valueOf(o.get("price")))
						.put("payType", o.optString("payType")).put("telephone", o.optString("phone"))
						.put("bookUrl", bookUrl(api, o));
				// What a direct booking and a call-back charge need, where the data has them.
				for (String key : new String[] { "plancode", "payorder", "isprepay", "returnphonecharge", "bookingCpc" }) {
					offer.putOpt(key, o.opt(key));
				}
				offers.put(offer.putOpt("srcHotelid", h.opt("srcHotelid")));
			}
			lowest = Math.min(lowest, roomPrice);
			// The room's default booking: its lowest price, called at the first offer's phone
			// or else the hotel's.
			JSONObject defaultRoom = new JSONObject().put("price", String.valueOf(roomPrice))
					.put("phone", phone.length() > 0 ? phone : h.optString("phone"));
			rooms.put(new JSONObject().put("name", r.optString("name")).put("bed", r.optString("bed"))
					.put("breakfast", r.optString("breakfast")).put("price", String.valueOf(roomPrice))
					.put("defaultRoom", defaultRoom).put("offers", offers));
		}
		d.put("rooms", rooms).put("price", String.valueOf(lowest == Integer.MAX_VALUE ? h.opt("price") : lowest));
		// Group buys: the discount in tenths of the original price and the saving.
		JSONArray groupons = new JSONArray();
		JSONArray grouponData = h.optJSONArray("groupons");
		for (int i = 0; grouponData != null && i < grouponData.length(); i++) {
			JSONObject g = grouponData.getJSONObject(i);
			int price = g.getInt("price");
			int original = g.getInt("original");
			groupons.put(new JSONObject().put("name", g.getString("name")).put("price", price)
					.put("save", original - price).put("discount", String.valueOf(Math.round(price * 100.0 / original) / 10.0))
					.put("bookUrl", bookUrl(api, g)));
		}
		return d.put("groupons", groupons).put("star", h.get("star"));
	}

	/** The booking page's address where the data gives one, else empty (a booking by phone). */
	static String bookUrl(ApiServer api, JSONObject offer) {
		return offer.has("bookUrl") ? api.baseUrl + offer.optString("bookUrl") : "";
	}

	/** "王府井商圈，东城区": the names of the hotel's business circle and district. */
	static String around(ApiServer api, JSONObject h) throws Exception {
		String circle = title(api, h, "circle", h.optString("circle"));
		String district = title(api, h, "district", h.optString("district"));
		return circle.length() == 0 ? district : circle + "商圈，" + district;
	}

	/** The title that the hotel's city gives a value of one of its filter lists. */
	static String title(ApiServer api, JSONObject h, String list, String value) {
		JSONObject cities = api.data.optJSONObject("cities");
		JSONObject city = cities == null ? null : cities.optJSONObject(h.optString("city"));
		JSONArray items = city == null ? null : city.optJSONArray(list);
		for (int i = 0; items != null && i < items.length(); i++) {
			if (value.equals(items.optJSONObject(i).optString("value"))) {
				return items.optJSONObject(i).optString("title");
			}
		}
		return "";
	}
}
