/*
 * Backs a list of hotels. setHotels replaces the data, and onItemSwiped flips one row between its
 * front face and its back face. The swiped set holds positions, not hotels, so it is cleared
 * whenever the list is replaced. getView sets both faces' visibility on every bind, because a
 * recycled row keeps the state of the position it showed before.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.Hotel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Rows of the popular hotels nearby: icon (once downloaded), name, star grade, praise rate and
 * price. A row swiped sideways shows its other face, the street address and phone, or back.
 */
public class PopularHotelListAdapter extends BaseAdapter {

	private final TheApplication app;
	private ArrayList<Hotel> hotels = new ArrayList<Hotel>();
	/**
	 * Positions that currently show the back face.
	 */
	private final Set<Integer> swiped = new HashSet<Integer>();

	public PopularHotelListAdapter(TheApplication app) {
		this.app = app;
	}

	public void setHotels(ArrayList<Hotel> hotels) {
		// A null list becomes an empty one, so getCount never sees null.
		this.hotels = hotels != null ? hotels : new ArrayList<Hotel>();
		swiped.clear();
		notifyDataSetChanged();
	}

	public void onItemSwiped(int position) {
		// remove returns true when the row was already swiped, which turns it back; otherwise the
		// row is added. An out-of-range position changes nothing but still redraws.
		if (position >= 0 && position < hotels.size() && !swiped.remove(position)) {
			swiped.add(position);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return hotels.size();
	}

	@Override
	public Object getItem(int position) {
		return hotels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(app).inflate(R.layout.hotel_popular_item, parent, false);
		Hotel hotel = hotels.get(position);
		boolean back = swiped.contains(position);
		row.findViewById(R.id.popular_hotel_front).setVisibility(back ? View.GONE : View.VISIBLE);
		row.findViewById(R.id.popular_hotel_back).setVisibility(back ? View.VISIBLE : View.GONE);
		// loadImage runs on every bind, and the placeholder icon shows until hotel.image is set.
		hotel.loadImage(app);
		ImageView icon = (ImageView) row.findViewById(R.id.popular_hotel_icon);
		if (hotel.image != null) {
			icon.setImageBitmap(hotel.image);
		} else {
			icon.setImageResource(R.drawable.hotel_icon);
		}
		((TextView) row.findViewById(R.id.popular_hotel_name)).setText(hotel.address);
		((TextView) row.findViewById(R.id.popular_hotel_info)).setText(
				(AppUtils.isEmpty(hotel.starLevel) ? "" : hotel.starLevel + "  ") + "好评率" + hotel.score + "%");
		((TextView) row.findViewById(R.id.popular_hotel_price)).setText("￥" + hotel.priceText + "起");
		((TextView) row.findViewById(R.id.popular_hotel_address)).setText("地址：" + hotel.brand);
		((TextView) row.findViewById(R.id.popular_hotel_phone)).setText("电话：" + hotel.phone);
		// Example of the info text: starLevel "四星" with score 92 gives "四星  好评率92%", and an empty
		// star level gives "好评率92%". The price reads "￥" + priceText + "起".
		return row;
	}
}
