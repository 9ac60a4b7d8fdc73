/*
 * Attached to the loading dialog shown while comments load; cancelling it, for example with the
 * back key, stops every request of the activity's request manager.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavitia.dalritec.hotel.activity.result.HotelCommentActivity;

/**
 * Cancelling the comments' loading dialog drops the requests in flight.
 */
public class CommentLoadingCancelListener implements DialogInterface.OnCancelListener {

	private final HotelCommentActivity activity;

	public CommentLoadingCancelListener(HotelCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		HotelCommentActivity.getRequestManager(activity).cancelAll();
	}
}
