/*
 * Key listener for the search boxes of two screens; the constructor used decides which screen, and
 * Enter starts that screen's search.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.quavitia.dalritec.hotel.ChooseKeywordActivity;
import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/**
 * The Enter key of a search box searches for its text, as the box's search button does.
 */
public class SearchKeyListener implements View.OnKeyListener {

	/**
	 * Exactly one of these is set, by the constructor used. onKey tests keywordActivity to choose
	 * the branch.
	 */
	private ChooseKeywordActivity keywordActivity;
	private QueryHotelListResultActivity listActivity;

	public SearchKeyListener(ChooseKeywordActivity activity) {
		keywordActivity = activity;
	}

	public SearchKeyListener(QueryHotelListResultActivity activity) {
		listActivity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Other keys return false, so the box still receives them for typing.
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// Only the release starts a search, so one press runs one search. The press itself is
		// still consumed below, so Enter never reaches the box.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (keywordActivity != null) {
				ChooseKeywordActivity.callSubmitSearch(keywordActivity);
			} else {
				// The text is trimmed, so "  spa " is saved and searched as "spa". A blank box
				// passes the empty string.
				String keyword = QueryHotelListResultActivity.getSearchEdit(listActivity).getText().toString().trim();
				listActivity.saveKeyword(keyword);
				QueryHotelListResultActivity.doSearch(listActivity, keyword);
			}
		}
		return true;
	}
}
