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
 * The distances of the nearby list's popup, the one ticked marked. Radii match the zoom the
 * screen selects by: 1-2 → 2 km, 3-4 → 4 km, 5-6 → 6 km, 7 and more → 10 km.
 */
public class DistanceListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<DistanceItem> items = new ArrayList<DistanceItem>();

	public DistanceListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		items.add(new DistanceItem("2公里内", "2"));
		items.add(new DistanceItem("4公里内", "4"));
		items.add(new DistanceItem("6公里内", "6"));
		items.add(new DistanceItem("10公里内", "10"));
	}

	public List<DistanceItem> getItems() {
		return items;
	}

	/** Ticks the distance (untick the others: one radius applies) or unticks it. */
	public void setChecked(int position, boolean checked) {
		for (int i = 0; i < items.size(); i++) {
			if (i == position) {
				items.get(i).setChecked(checked);
			} else if (checked) {
				items.get(i).setChecked(false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(R.layout.hotel_kilometer_item, parent, false);
		DistanceItem item = items.get(position);
		((TextView) row.findViewById(R.id.kilometer_text)).setText(item.getTitle());
		row.findViewById(R.id.kilometer_check).setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
		return row;
	}
}
