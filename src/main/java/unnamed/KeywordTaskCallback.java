/*
 * Answers the lookup of suggestions for the typed text on the keyword chooser. It reuses the
 * history adapter for the suggestions and uses the alert text for an empty or failed answer.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.ChooseKeywordActivity;
import com.quavitia.dalritec.hotel.R;

import java.util.List;

/**
 * Shows the suggestions for the typed text in the keyword list; with none, says so. A reply that
 * arrives after the box was emptied is dropped, since the history shows then.
 */
public class KeywordTaskCallback implements CommentCallback {

	private final ChooseKeywordActivity activity;

	public KeywordTaskCallback(ChooseKeywordActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object result) {
		// Text of only spaces counts as empty, so for example "  " drops the reply.
		if (ChooseKeywordActivity.getSearchEdit(activity).getText().toString().trim().length() == 0) {
			return;
		}
		// The result must be a List of Strings; an empty list still replaces the rows.
		List<String> keywords = (List<String>) result;
		KeywordAdapter adapter = ChooseKeywordActivity.getHistoryAdapter(activity);
		adapter.setKeywords(keywords);
		// The adapter is set on the list again even if already attached, which also returns the
		// list to its top.
		ChooseKeywordActivity.getKeyList(activity).setAdapter(adapter);
		TextView alert = ChooseKeywordActivity.getAlertMessage(activity);
		if (keywords.isEmpty()) {
			alert.setText(R.string.e_no_suggestion);
			alert.setVisibility(View.VISIBLE);
		} else {
			alert.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(String message) {
		// An error shows its message in the alert but leaves the current rows in place, and unlike
		// success it is not dropped when the box is empty.
		TextView alert = ChooseKeywordActivity.getAlertMessage(activity);
		alert.setText(message);
		alert.setVisibility(View.VISIBLE);
	}
}
