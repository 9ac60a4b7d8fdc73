/*
 * List adapter for the cities that match the city picker's typed text, reusing the city list's row
 * layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;

import java.util.List;

/**
 * The cities matching what the user typed in the city picker.
 */
public class SearchResultAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * The list is held as given, so clear empties the caller's list as well.
	 */
	private final List<CityItem> cities;

	public SearchResultAdapter(Context context, List<CityItem> cities) {
		this.inflater = LayoutInflater.from(context);
		this.cities = cities;
	}

	/** Empties the matches. */
	public void clear() {
		// The list view redraws only after notifyDataSetChanged.
		cities.clear();
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, because every field it shows is set again below.
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.hotel_city_list_item, parent, false);
		// The row's section header is always hidden, since the matches form a flat list.
		view.findViewById(R.id.city_section).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.city_name)).setText(cities.get(position).getName());
		return view;
	}
}
