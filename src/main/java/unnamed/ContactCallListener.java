/*
 * Bound to the contact dialog's positive button; ACTION_DIAL only fills in the dialer, so the user
 * still places the call and no call permission is needed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quavitia.dalritec.hotel.MoreMessageActivity;

/**
 * "拨打" in the contact-us dialog: opens the dialer with the service number 010-55550123.
 */
public class ContactCallListener implements DialogInterface.OnClickListener {

	private final MoreMessageActivity activity;

	public ContactCallListener(MoreMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01055550123")));
	}
}
