/*
 * call shows a confirm dialog with the number. The confirm button opens the dialer with the
 * number's dialable characters, and a null or blank number shows nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

/**
 * Asks whether to call a number, then opens the dialer with it.
 */
public class PhoneCaller {

	private final Activity activity;
	private final Handler handler;

	public PhoneCaller(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void call(final String number) {
		if (number == null || number.trim().length() == 0) {
			return;
		}
		// The dialog is built in a Runnable posted to handler, so it appears when the handler's
		// thread runs it, not during call.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// An activity embedded in another one (getParent non-null) shows the dialog on its
				// parent's window.
				Activity host = activity.getParent() != null ? activity.getParent() : activity;
				new AlertDialog.Builder(host).setTitle("拨打电话").setMessage(number)
						.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Every character except digits, '+' and ',' is stripped, so
								// "12-34 56" becomes "123456". ACTION_DIAL only fills in the
								// dialer, and the cancel button just dismisses.
								activity.startActivity(new Intent(Intent.ACTION_DIAL,
										Uri.parse("tel:" + number.replaceAll("[^0-9+,]", ""))));
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}
}
