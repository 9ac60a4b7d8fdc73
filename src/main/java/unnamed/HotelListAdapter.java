/*
 * List adapter holding its own copy of the hotel rows plus the set of row positions turned to
 * their back face. setData and clear reset both, and slideItem toggles one position. getView
 * chooses the face and fills fields from the Hotel as stored: address fills the name, brand the
 * street address, city the price, and an empty phone falls back to PhoneNumberProvider's number.
 * The distance comes from the haversine helper when the filter holds a parseable point.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.Hotel;
import com.quavitia.dalritec.hotel.bean.HotelFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Rows of a hotel list: icon (from the icons directory once downloaded), name, star grade,
 * praise rate and comments, price, and the distance from the filter's point (tag = latitude,
 * landmark = longitude) on the nearby list or after a map search. A row slid sideways shows its
 * other face: the street address and phone.
 */
public class HotelListAdapter extends BaseAdapter {

	private final TheApplication app;
	private final LayoutInflater inflater;
	private final String flagPage;
	/**
	 * setData copies entries into this list, so later changes to the caller's list do not show.
	 */
	private final List<Hotel> hotels = new ArrayList<Hotel>();
	/**
	 * Holds positions, not hotels: appending keeps them valid, and any reset clears them.
	 */
	private final Set<Integer> slid = new HashSet<Integer>();
	private HotelFilter filter;
	/**
	 * The distance shows when this is set or when flagPage is hotel_around.
	 */
	private boolean locationMode;

	public HotelListAdapter(TheApplication app, Activity activity, String flagPage) {
		this.app = app;
		this.inflater = LayoutInflater.from(activity);
		this.flagPage = flagPage;
	}

	/** Shows the hotels, after the ones shown when append is true. */
	public void setData(ArrayList<Hotel> list, boolean append, HotelFilter filter) {
		// An append keeps the slid positions, since new rows go after the old ones and no index
		// shifts.
		if (!append) {
			hotels.clear();
			slid.clear();
		}
		if (list != null) {
			hotels.addAll(list);
		}
		// The filter is replaced even on append, so the distances of all rows are measured from
		// the latest filter's point.
		this.filter = filter;
		notifyDataSetChanged();
	}

	/** Whether the rows show the distance from the filter's point. */
	public void setLocationMode(boolean locationMode) {
		this.locationMode = locationMode;
		notifyDataSetChanged();
	}

	/**
	 * Only forwards to setLocationMode, so true turns the distances on.
	 */
	public void setDataChanged(boolean changed) {
		setLocationMode(changed);
	}

	/** Turns the row to its other face, or back. */
	public void slideItem(int position) {
		if (position < 0 || position >= hotels.size()) {
			return;
		}
		// remove returns false when the position was not slid, so one call toggles it either way.
		if (!slid.remove(position)) {
			slid.add(position);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		hotels.clear();
		slid.clear();
		notifyDataSetChanged();
	}

	public Hotel getHotel(int position) {
		// Out-of-range positions give null instead of throwing.
		return position >= 0 && position < hotels.size() ? hotels.get(position) : null;
	}

	@Override
	public int getCount() {
		return hotels.size();
	}

	@Override
	public Object getItem(int position) {
		return getHotel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(R.layout.hotel_list_item, parent, false);
		Hotel hotel = hotels.get(position);
		// Rows are recycled, so both faces are set every time; otherwise a reused row could keep
		// another row's face.
		boolean back = slid.contains(position);
		row.findViewById(R.id.hotel_item_front).setVisibility(back ? View.GONE : View.VISIBLE);
		row.findViewById(R.id.hotel_item_back).setVisibility(back ? View.VISIBLE : View.GONE);

		// Runs on every draw; while image is null the bundled hotel icon stands in.
		hotel.loadImage(app);
		ImageView icon = (ImageView) row.findViewById(R.id.hotel_item_icon);
		if (hotel.image != null) {
			icon.setImageBitmap(hotel.image);
		} else {
			icon.setImageResource(R.drawable.hotel_icon);
		}
		((TextView) row.findViewById(R.id.hotel_item_name)).setText(hotel.address);
		((TextView) row.findViewById(R.id.hotel_item_star)).setText(
				AppUtils.isEmpty(hotel.starLevel) ? "" : hotel.starLevel);
		((TextView) row.findViewById(R.id.hotel_item_score)).setText(
				"好评率" + hotel.score + "%  " + (hotel.comment == null ? "0" : hotel.comment) + "条点评");
		((TextView) row.findViewById(R.id.hotel_item_price)).setText(
				AppUtils.isEmpty(hotel.city) || "0".equals(hotel.city) ? "暂无报价" : "￥" + hotel.city + "起");
		// Example: a filter point 1 km away in location mode shows 距离1.0公里; with no filter or an
		// unparseable point km is -1 and the distance is hidden.
		TextView distance = (TextView) row.findViewById(R.id.hotel_item_distance);
		double km = distanceKm(hotel);
		if (km >= 0 && (locationMode || "hotel_around".equals(flagPage))) {
			distance.setText(String.format(Locale.US, "距离%.1f公里", km));
			distance.setVisibility(View.VISIBLE);
		} else {
			distance.setVisibility(View.GONE);
		}
		((TextView) row.findViewById(R.id.hotel_item_address)).setText("地址：" + hotel.brand);
		((TextView) row.findViewById(R.id.hotel_item_phone)).setText(
				"电话：" + (AppUtils.isEmpty(hotel.phone) ? PhoneNumberProvider.getPhoneNumber() : hotel.phone));
		return row;
	}

	/** Km from the filter's point to the hotel, or -1 when the filter holds no point. */
	private double distanceKm(Hotel hotel) {
		// No filter means no reference point.
		if (filter == null) {
			return -1;
		}
		// A null or non-numeric tag or landmark makes parseDouble throw NullPointerException or
		// NumberFormatException, both RuntimeExceptions, which the catch turns into -1.
		try {
			return distanceKm(Double.parseDouble(filter.getTag()), Double.parseDouble(filter.getLandmark()),
					hotel.latitude, hotel.longitude);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** Great-circle distance in km. */
	public static double distanceKm(double la1, double lo1, double la2, double lo2) {
		// Haversine formula on a sphere of radius 6371 km: a is the squared half-chord, so
		// identical points give 0 and one degree of latitude gives about 111.2 km.
		double p1 = Math.toRadians(la1);
		double p2 = Math.toRadians(la2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lo2 - lo1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
