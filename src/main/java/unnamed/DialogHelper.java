/*
 * Keeps at most one dialog: show first dismisses the previous one, and pause or dismiss clear it
 * so none outlives the screen.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the user a yes/no question; the listener runs when the positive button is pressed.
 */
public class DialogHelper {

	private final Activity activity;
	private AlertDialog dialog;

	public DialogHelper(Activity activity) {
		this.activity = activity;
	}

	public void show(String title, String message, String ok, String cancel,
			DialogInterface.OnClickListener listener) {
		dismiss();
		// An activity embedded in a parent builds the dialog on the parent, whose window can host
		// it.
		dialog = new AlertDialog.Builder(activity.getParent() != null ? activity.getParent() : activity)
				.setTitle(title).setMessage(message).setPositiveButton(ok, listener)
				.setNegativeButton(cancel, null).create();
		dialog.show();
	}

	public void showConfirm(String title, String message, String ok, String cancel,
			DialogInterface.OnClickListener listener) {
		show(title, message, ok, cancel, listener);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The reference is dropped even when the dialog was already hidden.
		dialog = null;
	}

	public void pause() {
		dismiss();
	}
}
