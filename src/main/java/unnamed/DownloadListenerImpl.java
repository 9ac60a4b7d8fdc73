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

	private final QueryHotelActivity a;

	public DownloadListenerImpl(QueryHotelActivity a) {
		this.a = a;
	}

	@Override
	public void OnDownloadEnd(int result) {
		ToastUtil.show(a, a.getString(result == DOWNLOAD_COMPLETE ? R.string.b_download_done : R.string.b_download_failed));
	}
}
