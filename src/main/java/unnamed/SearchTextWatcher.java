/*
 * Text watcher for the search boxes of two screens. After every edit it updates the clear button,
 * then either asks for live suggestions or shows the history list.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quavitia.dalritec.hotel.ChooseKeywordActivity;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/**
 * Watches a search box: the clear button shows while it holds text; text asks for suggestions,
 * an empty box shows the search history again.
 */
public class SearchTextWatcher implements TextWatcher {

	/**
	 * One of these is set by the constructor. afterTextChanged uses keywordActivity when it is
	 * set, otherwise listActivity.
	 */
	private ChooseKeywordActivity keywordActivity;
	private QueryHotelListResultActivity listActivity;

	public SearchTextWatcher(ChooseKeywordActivity activity) {
		keywordActivity = activity;
	}

	public SearchTextWatcher(QueryHotelListResultActivity activity) {
		listActivity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed first, so a box holding only spaces counts as empty. "  " hides the
		// clear button and shows the history, while " ab" asks for suggestions for "ab".
		String text = s.toString().trim();
		int clear = text.length() > 0 ? View.VISIBLE : View.GONE;
		if (keywordActivity != null) {
			ChooseKeywordActivity.getClearLayout(keywordActivity).setVisibility(clear);
			if (text.length() > 0) {
				keywordActivity.queryKeyword(text);
			} else {
				// On the keyword screen an empty box goes through callDelayShowSuggest; the list
				// screen refreshes its keyword list at once below.
				ChooseKeywordActivity.callDelayShowSuggest(keywordActivity);
			}
		} else {
			QueryHotelListResultActivity.getClearLayout(listActivity).setVisibility(clear);
			if (text.length() > 0) {
				listActivity.searchSuggest(text);
			} else {
				QueryHotelListResultActivity.refreshKeywordListStatic(listActivity);
			}
		}
	}
}
