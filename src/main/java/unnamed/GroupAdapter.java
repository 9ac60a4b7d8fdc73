/*
 * Adapter for the brand group names that keeps one highlighted row. The colours are read once from
 * resources at construction. Each row's background is picked by comparing its position with
 * selectedPosition.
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
 * The names of the brand groups; the group whose brands show is highlighted.
 */
public class GroupAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final int normalColor;
	private final int selectedColor;
	private List<String> names = new ArrayList<String>();
	private int selectedPosition = 0;

	public GroupAdapter(TheApplication app) {
		inflater = LayoutInflater.from(app);
		normalColor = app.getResources().getColor(R.color.e_group_bg);
		selectedColor = app.getResources().getColor(R.color.e_selected_bg);
	}

	public void setGroupNames(List<String> groupNames) {
		// A null list becomes empty, so getCount never meets null.
		names = groupNames != null ? groupNames : new ArrayList<String>();
		// New names reset the highlight to the first row.
		selectedPosition = 0;
		notifyDataSetChanged();
	}

	/** Highlights the group at this row. */
	public void setSelectedPosition(int position) {
		// There is no range check: a position outside the list simply matches no row, so nothing
		// is highlighted.
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public String getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout's root must be a TextView, because both recycled and inflated views are
		// cast to it.
		TextView text = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.hotel_choose_group_item, parent, false));
		text.setText(names.get(position));
		// Every row's colour is set on every draw, so a recycled view never keeps a stale
		// highlight.
		text.setBackgroundColor(position == selectedPosition ? selectedColor : normalColor);
		return text;
	}
}
