/*
 * Comment adapter that appends later pages to the list inherited from DaodaoCommentAdapter and
 * then refreshes the rows.
 */
package unnamed;

import com.quavitia.dalritec.hotel.TheApplication;

import java.util.List;

/**
 * The comments of the pages loaded after the first, in the order they came.
 */
public class MineCommentAdapter extends DaodaoCommentAdapter {

	public MineCommentAdapter(TheApplication app) {
		super(app);
	}

	public void addComments(List<CommentItem> more) {
		comments.addAll(more);
		notifyDataSetChanged();
	}
}
