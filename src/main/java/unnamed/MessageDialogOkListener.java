/*
 * OK-button listener of the notice dialog. It dismisses the dialog, and the activity passed in is
 * not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavitia.dalritec.hotel.MoreMessageActivity;

/**
 * "确定" of the save-traffic notice: closes it.
 */
public class MessageDialogOkListener implements DialogInterface.OnClickListener {

	public MessageDialogOkListener(MoreMessageActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
