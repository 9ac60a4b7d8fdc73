/*
 * Handles a tapped row on the keyword chooser. It hides the keyboard, stores the keyword through
 * saveSearchHistory, then closes the screen with the keyword as the result through
 * callFinishWithResult.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.quavitia.dalritec.hotel.ChooseKeywordActivity;

/**
 * A tapped history or suggestion row is searched for: it goes to the front of the history and
 * comes back to the caller as the keyword.
 */
public class KeywordItemClickListener implements AdapterView.OnItemClickListener {

	private final ChooseKeywordActivity activity;

	public KeywordItemClickListener(ChooseKeywordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String keyword = (String) parent.getItemAtPosition(position);
		// The keyboard is hidden before the screen finishes, so it does not stay up over the
		// caller.
		AppUtils.hideKeyboard(activity, ChooseKeywordActivity.getSearchEdit(activity));
		activity.saveSearchHistory(keyword);
		ChooseKeywordActivity.callFinishWithResult(activity, true, keyword);
	}
}
