/*
 * path and params make up the request, and parse turns the reply's data into the CommentList that
 * CommentLoadCallback receives; hotelId and nextPage must be set before params runs.
 */
package unnamed;

import com.quavitia.dalritec.hotel.activity.result.HotelCommentActivity;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks for a page of a hotel's comments: the first, or the one after the page the screen
 * shows. The answer is a {@link CommentList}.
 */
public class CommentRequest extends ApiRequest {

	public boolean nextPage;
	public String hotelId;
	private final HotelCommentActivity activity;

	public CommentRequest(HotelCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String path() {
		return "hotel/comments";
	}

	@Override
	protected void params(Map<String, String> params) {
		CommentList shown = HotelCommentActivity.getCommentList(activity);
		params.put("hotelId", hotelId);
		// E.g. nextPage with page 2 shown asks for 3; nextPage with nothing shown, or a fresh
		// load, asks for 1.
		params.put("page", String.valueOf(nextPage && shown != null ? shown.getPage() + 1 : 1));
	}

	@Override
	protected Object parse(JSONObject data) {
		return new CommentList(data);
	}
}
