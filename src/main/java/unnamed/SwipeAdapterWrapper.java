/*
 * Sits between a SwipeDeleteListView and the real adapter and forwards every data and view call. A
 * sparse array keeps one SwipeItem per row, created lazily by getSwipeItem. getView tags each row
 * with its item under the list's id, which is how the list and the animations find a row's state.
 * removeItem renumbers the items after a deletion, and observers are registered on both adapters
 * so either one's change notifications reach the list.
 */
package unnamed;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.quavitia.dalritec.hotel.swipe.SwipeDeleteListView;

/**
 * The adapter a SwipeDeleteListView really shows: the given adapter's rows, each tagged (under the
 * list's id) with the SwipeItem holding its swipe state. Changes of the given adapter reach the
 * list directly.
 */
public class SwipeAdapterWrapper extends BaseAdapter {

	private final SwipeDeleteListView list;
	private final ListAdapter adapter;
	/**
	 * Each key is an adapter position and always equals the stored item's own position;
	 * getSwipeItem and removeItem both keep this.
	 */
	private final SparseArray<SwipeItem> items = new SparseArray<SwipeItem>();

	public SwipeAdapterWrapper(SwipeDeleteListView list, ListAdapter adapter) {
		this.list = list;
		this.adapter = adapter;
	}

	/** The wrapped adapter. */
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	/** The swipe state of the row at a position, or null off the rows (e.g. -1). */
	public SwipeItem getSwipeItem(int position) {
		// Positions out of range get no item, so nothing is created for -1 or for an index past an
		// adapter that has shrunk.
		if (position < 0 || position >= getCount()) {
			return null;
		}
		SwipeItem item = items.get(position);
		if (item == null) {
			item = new SwipeItem(position);
			items.put(position, item);
		}
		return item;
	}

	/** Drops the state of a removed row; the rows below it move up one position. */
	public void removeItem(SwipeItem removed) {
		int position = removed.getPosition();
		// The map is rebuilt from a copy because keys change during the pass. For example, items
		// at 0, 2 and 5, after 2 is removed, end up at 0 and 4.
		SparseArray<SwipeItem> kept = items.clone();
		items.clear();
		for (int i = 0; i < kept.size(); i++) {
			int key = kept.keyAt(i);
			if (key != position) {
				SwipeItem item = kept.valueAt(i);
				item.setPosition(key > position ? key - 1 : key);
				items.put(item.getPosition(), item);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = adapter.getView(position, convertView, parent);
		// A recycled convert view has its tag overwritten, so it always carries the item of its
		// current position.
		view.setTag(list.getId(), getSwipeItem(position));
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		adapter.unregisterDataSetObserver(observer);
	}
}
