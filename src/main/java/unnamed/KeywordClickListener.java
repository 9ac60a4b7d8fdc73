/*
 * Handles a tap on a row of the result screen's keyword list. The row's item is turned into text
 * with toString, stored through saveKeyword, then searched through doSearch.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.quavitia.dalritec.hotel.activity.result.QueryHotelListResultActivity;

/**
 * A keyword of the search list (history or suggestion) tapped: it is kept in the history and
 * searched for.
 */
public class KeywordClickListener implements AdapterView.OnItemClickListener {

	private final QueryHotelListResultActivity activity;

	public KeywordClickListener(QueryHotelListResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// A position with no item, such as a header or footer added without data, is ignored.
		if (item == null) {
			return;
		}
		String keyword = item.toString();
		activity.saveKeyword(keyword);
		QueryHotelListResultActivity.doSearch(activity, keyword);
	}
}
