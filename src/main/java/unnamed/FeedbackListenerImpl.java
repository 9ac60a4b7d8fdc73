/*
 * Hooks for the feedback library: onSubmitFB shows a thank-you toast, and onResetFB adds the home
 * screen's city to the remark map.
 */
package unnamed;

import android.app.Activity;

import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.umeng.fb.util.FeedBackListener;

import java.util.Map;

/**
 * The feedback screen: its remark starts with the city the user searches in, and a sent
 * feedback is thanked for.
 */
public class FeedbackListenerImpl implements FeedBackListener {

	private final QueryHotelActivity activity;

	public FeedbackListenerImpl(QueryHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmitFB(Activity activity) {
		// The parameter shadows the field here, so the toast and its string come from the feedback
		// activity the library passes.
		ToastUtil.show(activity, activity.getString(R.string.b_feedback_thanks));
	}

	@Override
	public void onResetFB(Activity activity, Map<String, String> contactMap, Map<String, String> remarkMap) {
		if (remarkMap != null) {
			// this.activity is the stored home screen; the city is read from its check-in city
			// button text at reset time, and a null remark map is skipped.
			remarkMap.put("city", QueryHotelActivity.getCheckinCityButton(this.activity).getText().toString());
		}
	}
}
