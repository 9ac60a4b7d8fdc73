/*
 * The constructor reads the whole page from the reply's data object at once; callers then read it
 * through the getters, and hasMore tells whether a further page can be asked for.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a hotel's comments, with the rating summary and the page count.
 */
public class CommentList {

	private CommentSummary summary;
	private List<CommentItem> comments = new ArrayList<CommentItem>();
	private int page;
	private int pageCount;

	public CommentList(JSONObject data) {
		summary = new CommentSummary(data.optJSONObject("summary"));
		JSONArray array = data.optJSONArray("comments");
		// A missing comments array leaves the list empty instead of failing.
		for (int i = 0; array != null && i < array.length(); i++) {
			comments.add(new CommentItem(array.optJSONObject(i)));
		}
		page = data.optInt("page", 1);
		pageCount = data.optInt("pageCount");
	}

	public CommentSummary getSummary() {
		return summary;
	}

	public List<CommentItem> getComments() {
		return comments;
	}

	public int getPage() {
		return page;
	}

	/**
	 * pageCount defaults to 0 when absent, so hasMore is then false; e.g. page 2 of 3 gives true,
	 * page 3 of 3 gives false.
	 */
	public boolean hasMore() {
		return page < pageCount;
	}
}
