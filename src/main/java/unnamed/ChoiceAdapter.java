/*
 * Base of the chooser lists: it holds the items, draws each one as a hotel_choose_list_item row
 * with a title and a check mark, and leaves to subclasses where an item keeps its title and its
 * chosen flag. The chosen state lives in the items themselves, so setChoices and setChecked change
 * the caller's objects, and both end with notifyDataSetChanged so that the list redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a chooser: each shows an item's title, with a check mark on the chosen one.
 */
abstract class ChoiceAdapter<T> extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Starts empty, so counts are zero before setChoices is first called.
	 */
	private List<T> items = new ArrayList<T>();

	ChoiceAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	abstract String titleOf(T item);

	abstract boolean isChosen(T item);

	abstract void setChosen(T item, boolean chosen);

	/** Shows the items, checking those whose title is the current choice. */
	void setChoices(List<T> list, String chosenTitle) {
		// The given list is kept, not copied, so the adapter and the caller share the same items.
		items = list != null ? list : new ArrayList<T>();
		for (T item : items) {
			// Example: choosing "A" over titles A, B, A checks both A rows; a null choice unchecks
			// every row.
			setChosen(item, chosenTitle != null && chosenTitle.equals(titleOf(item)));
		}
		notifyDataSetChanged();
	}

	/** Checks or unchecks one row; checking it unchecks the others. */
	public void setChecked(int position, boolean checked) {
		// Example: with row 0 checked, setChecked(2, true) checks row 2 and unchecks row 0, while
		// setChecked(2, false) unchecks only row 2; a checked position outside the list unchecks
		// every row.
		for (int i = 0; i < items.size(); i++) {
			if (i == position) {
				setChosen(items.get(i), checked);
			} else if (checked) {
				setChosen(items.get(i), false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so the title and the check must both be set on every call, or a
		// recycled row would keep the old ones.
		View row = convertView != null ? convertView
				: inflater.inflate(R.layout.hotel_choose_list_item, parent, false);
		T item = items.get(position);
		((TextView) row.findViewById(R.id.choose_item_title)).setText(titleOf(item));
		// INVISIBLE, not GONE, keeps the check mark's space so the titles stay aligned.
		row.findViewById(R.id.choose_item_check).setVisibility(isChosen(item) ? View.VISIBLE : View.INVISIBLE);
		return row;
	}
}
