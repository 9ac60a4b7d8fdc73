/*
 * The CommentList parsed by CommentRequest arrives here; the activity keeps it, then this callback
 * picks the first-page-empty, first-page or later-page display, updates the more footer, and hides
 * the loading dialog on success and failure alike.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.quavitia.dalritec.hotel.activity.result.HotelCommentActivity;

/**
 * Shows a loaded page of comments: the first with the rating summary (or the none-yet view when
 * there are none), the later ones below under "更多点评". The more button stays while pages are
 * left.
 */
public class CommentLoadCallback implements CommentCallback {

	private final HotelCommentActivity activity;

	public CommentLoadCallback(HotelCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		// setCommentList stores the page and hands it back, so the next CommentRequest counts from
		// this page.
		CommentList list = HotelCommentActivity.setCommentList(activity, (CommentList) result);
		if (list.getPage() == 1 && list.getComments().isEmpty()) {
			HotelCommentActivity.showNoCommentOf(activity);
		} else if (list.getPage() == 1) {
			activity.showCommentSummary(HotelCommentActivity.setCommentSummary(activity, list.getSummary()));
			activity.showComments(list.getComments());
			HotelCommentActivity.getDaodaoLayout(activity).setVisibility(View.VISIBLE);
		} else {
			HotelCommentActivity.getMineAdapter(activity).addComments(list.getComments());
			HotelCommentActivity.getMoreCommentText(activity).setVisibility(View.VISIBLE);
		}
		ListView mineList = HotelCommentActivity.getMineListView(activity);
		View moreView = HotelCommentActivity.getMoreView(activity);
		// The footer is added only when none is there, so a second page with more left doesn't add
		// it twice.
		if (list.hasMore() && mineList.getFooterViewsCount() == 0) {
			mineList.addFooterView(moreView);
		} else if (!list.hasMore()) {
			mineList.removeFooterView(moreView);
		}
		// The adapter is set once, after any footer is added, since older ListView versions take
		// footers only before setAdapter.
		if (mineList.getAdapter() == null) {
			mineList.setAdapter(HotelCommentActivity.getMineAdapter(activity));
		}
		HotelCommentActivity.dismissLoadingOf(activity);
	}

	@Override
	public void onError(String message) {
		// A failed later page keeps the comments already shown; only a failed first load shows the
		// none-yet view.
		if (HotelCommentActivity.getCommentList(activity) == null) {
			HotelCommentActivity.showNoCommentOf(activity);
		}
		ToastUtil.show(activity, message);
		HotelCommentActivity.dismissLoadingOf(activity);
	}
}
