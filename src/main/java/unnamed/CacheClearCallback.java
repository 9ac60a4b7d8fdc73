/*
 * Cancel listener of the cache-clearing progress dialog: it shows a short message saying the
 * picture cache is cleared. ClearCacheConfirmListener cancels the dialog once its deleting thread
 * has finished, so the message normally comes after the clearing.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavitia.dalritec.hotel.MoreMessageActivity;

/**
 * Runs when the cache-clearing dialog closes (the clearing ended, or the user or the page closed
 * it; the clearing itself always runs to its end): tells the user the pictures are cleared.
 */
public class CacheClearCallback implements DialogInterface.OnCancelListener {

	private final MoreMessageActivity activity;

	public CacheClearCallback(MoreMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		ToastUtil.show(activity, "图片缓存已清除");
	}
}
