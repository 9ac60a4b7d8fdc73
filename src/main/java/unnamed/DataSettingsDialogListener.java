/*
 * Positive button of the dialog that asks to leave save-traffic mode; the flag is turned off
 * before the photo list opens, so that list sees the changed setting.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelDetailsActivity;

/**
 * "关闭设置": turns save-traffic off and opens the photos.
 */
public class DataSettingsDialogListener implements DialogInterface.OnClickListener {

	private final QueryHotelDetailsActivity activity;

	public DataSettingsDialogListener(QueryHotelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PhoneNumberProvider.setSaveTraffic(false);
		QueryHotelDetailsActivity.showImageListOf(activity);
	}
}
