/*
 * Feeds a ListView from a list of CommentItem values; setComments swaps in a new list and
 * refreshes, getView fills one row per item, and subclasses can reach the list through the
 * protected field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of travellers' comments: who, verdict, date and text.
 */
public class DaodaoCommentAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	protected List<CommentItem> comments = new ArrayList<CommentItem>();

	public DaodaoCommentAdapter(TheApplication app) {
		inflater = LayoutInflater.from(app);
	}

	public void setComments(List<CommentItem> comments) {
		// The caller's list is held, not copied, so later changes to it show after the next
		// notifyDataSetChanged.
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public CommentItem getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; a new one is inflated without attaching, since the
		// ListView attaches it itself.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.hotel_comment_item, parent, false);
		CommentItem item = getItem(position);
		((TextView) view.findViewById(R.id.comment_user_text)).setText(item.user);
		((TextView) view.findViewById(R.id.comment_rating_text)).setText(item.rating);
		((TextView) view.findViewById(R.id.comment_date_text)).setText(item.date);
		((TextView) view.findViewById(R.id.comment_content_text)).setText(item.content);
		return view;
	}
}
