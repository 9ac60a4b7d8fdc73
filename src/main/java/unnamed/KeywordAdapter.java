/*
 * Keeps its own copy of the keywords and redraws after every change. Each row is the inflated
 * keyword layout used directly as a TextView, reused when the list passes one back.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of keywords: the search history or the suggestions for the typed text. getItem gives the
 * keyword.
 */
public class KeywordAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<String> keywords = new ArrayList<String>();

	public KeywordAdapter(TheApplication app) {
		inflater = LayoutInflater.from(app);
	}

	public void clear() {
		keywords.clear();
		notifyDataSetChanged();
	}

	/** Shows these keywords in place of the current ones. */
	public void setKeywords(List<String> list) {
		// Copies the given items, so later changes to the caller's list do not show; null clears
		// the rows.
		keywords.clear();
		if (list != null) {
			keywords.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public String getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id changes when the rows are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Whether reused or inflated, the row's root view must be a TextView for this cast to
		// hold.
		TextView text = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.hotel_keyword_list_item, parent, false));
		text.setText(keywords.get(position));
		return text;
	}
}
