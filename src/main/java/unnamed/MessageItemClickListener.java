/*
 * Click handler for message rows. It takes the PushMessage the list reports at the tapped position
 * and has the message center open its link under its title.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.quavitia.dalritec.hotel.MessageCenterActivity;

/**
 * A tap on a message opens its page under its title.
 */
public class MessageItemClickListener implements AdapterView.OnItemClickListener {

	private final MessageCenterActivity activity;

	public MessageItemClickListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PushMessage message = (PushMessage) parent.getItemAtPosition(position);
		MessageCenterActivity.openWebView(activity, message.getTitle(), message.getLink());
	}
}
