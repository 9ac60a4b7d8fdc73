/*
 * The update library calls OnDownloadEnd with a result code; any code other than DOWNLOAD_COMPLETE
 * is reported as a failure, in a toast on this activity.
 */
package unnamed;

import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.umeng.update.UmengDownloadListener;

/**
 * End of an update download: tells the user whether it succeeded.
 */
public class DownloadListenerImpl implements UmengDownloadListener {

	/** The result code of a complete download. */
	static final int DOWNLOAD_COMPLETE = 1;

	private final QueryHotelActivity activity;

	public DownloadListenerImpl(QueryHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnDownloadEnd(int result) {
		ToastUtil.show(activity, activity.getString(result == DOWNLOAD_COMPLETE ? R.string.b_download_done : R.string.b_download_failed));
	}
}
