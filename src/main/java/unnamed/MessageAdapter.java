/*
 * List adapter for the message center. setData swaps in the whole list and refreshes. getView
 * fills each row's title, time and text, then looks for an icon file named after the message in
 * the application's icons directory, calling loadBitmap on every bind.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.MessageCenterActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message center: icon, title, time and text. An icon shows once its file is in
 * the icons directory; until then the app icon stands in.
 */
public class MessageAdapter extends BaseAdapter {

	private final TheApplication app;
	private final LayoutInflater inflater;
	/**
	 * Never null, because setData turns null into an empty list, which gives a count of 0.
	 */
	private List<PushMessage> messages = new ArrayList<PushMessage>();

	public MessageAdapter(TheApplication app, MessageCenterActivity activity) {
		this.app = app;
		this.inflater = LayoutInflater.from(activity);
	}

	public void setData(List<PushMessage> messages) {
		// The caller's list is kept, not copied, so later changes to it appear at the next notify.
		this.messages = messages != null ? messages : new ArrayList<PushMessage>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public PushMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so the same message can get another id after setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; every field is set again below, so nothing from its
		// previous message remains.
		View row = convertView != null ? convertView
				: inflater.inflate(R.layout.hotel_message_item, parent, false);
		PushMessage message = getItem(position);
		((TextView) row.findViewById(R.id.message_title)).setText(message.getTitle());
		((TextView) row.findViewById(R.id.message_time)).setText(message.getTime());
		((TextView) row.findViewById(R.id.message_content)).setText(message.getContent());
		ImageView icon = (ImageView) row.findViewById(R.id.message_icon);
		Bitmap bitmap = null;
		// No file is read unless both the directory and the name are non-empty.
		if (!AppUtils.isEmpty(app.getIconsDir()) && !AppUtils.isEmpty(message.getName())) {
			bitmap = AppUtils.loadBitmap(new File(app.getIconsDir(), message.getName()).getPath());
		}
		// Without a bitmap the app icon is set, so a recycled row never keeps the previous
		// message's icon.
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		} else {
			icon.setImageResource(R.drawable.icon);
		}
		return row;
	}
}
