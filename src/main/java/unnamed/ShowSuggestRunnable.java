/*
 * Puts the stored search history into the keyword screen's list, for when the search box is empty.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.ChooseKeywordActivity;
import com.quavitia.dalritec.hotel.R;

import java.util.List;

/**
 * Shows the search history (newest first) in the keyword list while the search box is empty;
 * with no history, says so.
 */
public class ShowSuggestRunnable implements Runnable {

	private final ChooseKeywordActivity activity;

	public ShowSuggestRunnable(ChooseKeywordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The box is checked again when this runs, so text typed in the meantime keeps its
		// suggestions instead of being replaced by the history.
		if (ChooseKeywordActivity.getSearchEdit(activity).getText().toString().trim().length() > 0) {
			return;
		}
		List<String> history = PhoneNumberProvider.getSearchHistory();
		KeywordAdapter adapter = ChooseKeywordActivity.getHistoryAdapter(activity);
		adapter.setKeywords(history);
		// The adapter is set again each time, so the list shows the history even if another
		// adapter held it.
		ChooseKeywordActivity.getKeyList(activity).setAdapter(adapter);
		TextView alert = ChooseKeywordActivity.getAlertMessage(activity);
		// An empty history shows the no-history message; otherwise the message is removed with
		// GONE.
		if (history.isEmpty()) {
			alert.setText(R.string.e_no_history);
			alert.setVisibility(View.VISIBLE);
		} else {
			alert.setVisibility(View.GONE);
		}
	}
}
