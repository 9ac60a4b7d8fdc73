/*
 * Feeds the city picker's list and its side index. The constructor walks the rows once, recording
 * each position's name and the distinct sections in the order first seen, so the rows must already
 * be grouped by section for each title to show once. getView shows a section's title only on the
 * first row of its run. getPositionForSection compares the character code it is given with the
 * first character of each row's section; it is not an index into getSections.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The city picker's list: the rows in their order, each section ("当前", "上次", "热门", then the
 * pinyin letters) headed by its title. The side bar finds a section through
 * {@link #getPositionForSection}, given the first character of its label.
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer {

	private final LayoutInflater inflater;
	private final List<CityItem> cities;
	private final int month;
	private final List<String> sections = new ArrayList<String>();
	/**
	 * Filled once by the constructor, so it describes the rows as they were then.
	 */
	private final Map<Integer, String> names = new HashMap<Integer, String>();

	/**
	 * @param month the month (1-12) whose hot cities head the list
	 * @param dataMode where the list came from (1 the server's, 2 the shipped one); rows look alike
	 */
	public CityListAdapter(Context context, LinkedList<CityItem> cities, int month, int dataMode) {
		this.inflater = LayoutInflater.from(context);
		this.cities = cities;
		this.month = month;
		for (int i = 0; i < cities.size(); i++) {
			names.put(Integer.valueOf(i), cities.get(i).getName());
			// A list rather than a set keeps the sections in row order.
			if (!sections.contains(cities.get(i).getSection())) {
				sections.add(cities.get(i).getSection());
			}
		}
	}

	/** Row position to city name. */
	public Map<Integer, String> getNames() {
		return names;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.hotel_city_list_item, parent, false);
		CityItem city = cities.get(position);
		TextView section = (TextView) view.findViewById(R.id.city_section);
		// Example: for sections B, B, C the title shows on rows 0 and 2 only.
		boolean first = position == 0 || !cities.get(position - 1).getSection().equals(city.getSection());
		section.setVisibility(first ? View.VISIBLE : View.GONE);
		// The text is set even when hidden, so a recycled view never keeps another section's
		// title.
		section.setText(title(city.getSection()));
		((TextView) view.findViewById(R.id.city_name)).setText(city.getName());
		return view;
	}

	private String title(String section) {
		if ("当前".equals(section)) {
			return "当前定位城市";
		} else if ("上次".equals(section)) {
			return "上次选择城市";
		} else if ("热门".equals(section)) {
			// Month 7, for example, gives "7月热门城市".
			return month + "月热门城市";
		}
		return section;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	/** The first row whose section starts with the given character, or -1. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < cities.size(); i++) {
			String label = cities.get(i).getSection();
			// Example: the bar passing 'B' finds the first row in section "B", and passing '热'
			// finds the "热门" head row; rows with an empty section never match, and -1 means no row
			// does.
			if (label.length() > 0 && label.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every row's section was collected when the adapter was built, so this finds it unless
		// rows were added later.
		return sections.indexOf(cities.get(position).getSection());
	}
}
