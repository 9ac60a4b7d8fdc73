/*
 * Click listener for the confirm button of the clear-cache question. It shows the page's progress
 * dialog, creating and storing a new one when the page has none, then deletes the icon and cache
 * folders on a new thread. When both are gone it posts back through the page's handler to cancel
 * the dialog, which runs the CacheClearCallback given to the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavitia.dalritec.hotel.MoreMessageActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;

import java.io.File;

/**
 * "清除" in the clear-cache question: shows the progress dialog (made again if the page dropped
 * it when paused) and empties the downloaded-picture folders (icons and cache) off the UI thread;
 * when done the dialog is closed, and its CacheClearCallback tells the user.
 */
public class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

	private final MoreMessageActivity activity;

	public ClearCacheConfirmListener(MoreMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoadingDialog progress = MoreMessageActivity.getProgressDialog(activity);
		// A null dialog is rebuilt with CacheClearCallback as its cancel listener;
		// setProgressDialog stores it on the page and returns it.
		if (progress == null) {
			progress = MoreMessageActivity.setProgressDialog(activity, new LoadingDialog(activity,
					activity.getResources().getString(R.string.cleaning_cache_pic), true,
					new CacheClearCallback(activity)));
		}
		progress.show();
		// Final copies let the thread and the runnable reach the dialog and the application.
		final LoadingDialog shown = progress;
		final TheApplication app = MoreMessageActivity.getApp(activity);
		new Thread() {
			@Override
			public void run() {
				// A folder is deleted only when its path is known.
				if (app.getIconsDir() != null) {
					MoreMessageActivity.deleteFile(activity, new File(app.getIconsDir()));
				}
				if (app.getCacheDirPath() != null) {
					MoreMessageActivity.deleteFile(activity, new File(app.getCacheDirPath()));
				}
				// Posting to the page's handler moves the close off the worker thread.
				MoreMessageActivity.getHandler(activity).post(new Runnable() {
					@Override
					public void run() {
						// If the dialog is already closed, it is not cancelled a second time.
						if (shown.isShowing()) {
							shown.cancel();
						}
					}
				});
			}
		}.start();
	}
}
