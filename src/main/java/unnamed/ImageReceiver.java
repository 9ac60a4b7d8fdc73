/*
 * On a broadcast flagged "push_message_image", asks the message center's adapter to redraw; does
 * nothing for other flags.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavitia.dalritec.hotel.MessageCenterActivity;

/**
 * Refreshes the message list when one of its icons has been downloaded.
 */
public class ImageReceiver extends BroadcastReceiver {

	private final MessageCenterActivity activity;

	public ImageReceiver(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MessageAdapter adapter = MessageCenterActivity.getAdapter(activity);
		// The null check means a broadcast that arrives before the screen has an adapter is
		// ignored.
		if ("push_message_image".equals(intent.getStringExtra("flag")) && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
