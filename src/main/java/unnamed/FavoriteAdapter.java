/*
 * List adapter for stored favourite hotels: setData swaps in the list, and getView fills a
 * recycled or newly inflated row from the Hotel fields under the mapping the class comment gives.
 * Empty fields fall back to blanks, a dash for the score or zero comments. The icon falls back to
 * a bundled drawable while no bitmap has been loaded.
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
import java.util.List;

/**
 * Rows of the favourite hotels. A favourite is kept as the detail page stores it: address holds
 * the hotel's name, brand its address, priceText the price, phone the score, extraInfo the number
 * of comments. The icon is read from the icons folder once downloaded.
 */
public class FavoriteAdapter extends BaseAdapter {

	private final TheApplication app;
	/**
	 * Starts empty, so getCount is 0 before setData is called.
	 */
	private List<Hotel> data = new ArrayList<Hotel>();

	public FavoriteAdapter(TheApplication app) {
		this.app = app;
	}

	/**
	 * Keeps the caller's list itself, not a copy, and calls no notifyDataSetChanged; the caller
	 * must refresh the list view.
	 */
	public void setData(List<Hotel> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Hotel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflates only when there is no recycled row; every field below is rewritten, so a reused
		// row shows nothing of its former hotel.
		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_myfavorite_item, parent, false);
		}
		// Example: phone "4.5" with an empty extraInfo formats the score string with 4.5 and 0,
		// and an empty priceText leaves the price blank rather than showing a bare currency sign.
		Hotel hotel = data.get(position);
		((TextView) row.findViewById(R.id.favorite_name)).setText(hotel.address);
		((TextView) row.findViewById(R.id.favorite_star)).setText(AppUtils.isEmpty(hotel.starLevel) ? "" : hotel.starLevel);
		((TextView) row.findViewById(R.id.favorite_address)).setText(hotel.brand);
		((TextView) row.findViewById(R.id.favorite_price)).setText(AppUtils.isEmpty(hotel.priceText) ? "" : "¥" + hotel.priceText + "起");
		((TextView) row.findViewById(R.id.favorite_score)).setText(app.getString(R.string.favorite_score_format,
				AppUtils.isEmpty(hotel.phone) ? "-" : hotel.phone,
				AppUtils.isEmpty(hotel.extraInfo) ? "0" : hotel.extraInfo));
		// Runs on every draw; if image is still null the bundled hotel icon shows, and a later
		// notifyDataSetChanged, as FavoriteReceiver sends, redraws the row.
		hotel.loadImage(app);
		ImageView icon = (ImageView) row.findViewById(R.id.favorite_icon);
		if (hotel.image != null) {
			icon.setImageBitmap(hotel.image);
		} else {
			icon.setImageResource(R.drawable.hotel_icon);
		}
		return row;
	}
}
