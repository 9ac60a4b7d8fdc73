/*
 * Progress dialog with a fixed message and an indeterminate spinner. The caller decides whether
 * Back may cancel it, but a touch outside never does.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The spinner shown while a request or a long job runs; the cancel listener runs when it is
 * cancelled by the user or by the screen.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context, String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
		// A null listener means cancelling runs no callback.
		setOnCancelListener(cancelListener);
	}
}
