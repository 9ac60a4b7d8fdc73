/*
 * Rebuilds its rows from a room on each setHotelRoom call. One pass finds the lowest nightly
 * price, then rows are added for that offer and for the rest in list order. Each row's booking
 * button hands its offer, and whether it is the default, to the listener.
 */
package com.quavitia.hotel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavitia.core.util.Tools;
import com.quavitia.core.view.KxPriceView;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.model.hotel.bean.HotelOta;
import com.quavitia.model.hotel.bean.HotelRoom;

/**
 * A room type on the detail page: a row for each site's offer, its cheapest (the room's default
 * offer) first, each with a booking button.
 */
public class HotelRoomItemView extends LinearLayout {

	public interface OnBookingClickListener {
		void onBookingClick(HotelOta ota, boolean isDefaultOta);
	}

	public HotelRoomItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setHotelRoom(HotelRoom room, final OnBookingClickListener listener) {
		// Clearing first lets the same view be filled again for another room without keeping old
		// rows.
		removeAllViews();
		HotelOta cheapest = null;
		for (HotelOta ota : room.getHotelOtas()) {
			// Strict less-than keeps the earlier offer on a tie: prices 300, 250, 250 make the
			// second offer the default, then rows follow for 300 and for the third.
			if (cheapest == null || ota.getPriceNowDay() < cheapest.getPriceNowDay()) {
				cheapest = ota;
			}
		}
		if (cheapest != null) {
			addOta(room, cheapest, true, listener);
		}
		for (HotelOta ota : room.getHotelOtas()) {
			// Compared by identity, so only the chosen instance is skipped; an equal-priced twin
			// still gets its own row.
			if (ota != cheapest) {
				addOta(room, ota, false, listener);
			}
		}
	}

	private void addOta(HotelRoom room, final HotelOta ota, final boolean isDefaultOta,
			final OnBookingClickListener listener) {
		View item = LayoutInflater.from(getContext()).inflate(R.layout.view_hotel_room_item, this, false);
		// Sets each row to 75 dp whatever the layout file says.
		item.getLayoutParams().height = Tools.dp2px(getContext(), 75);
		item.setBackgroundResource(R.drawable.hotel_detail_item_bg);
		((TextView) item.findViewById(R.id.name)).setText(room.getName());
		((TextView) item.findViewById(R.id.ota)).setText(ota.getName());
		((KxPriceView) item.findViewById(R.id.price)).setPrice(ota.getPriceNowDay());
		((TextView) item.findViewById(R.id.sub)).setText(room.getBed() + " " + room.getBreakfast());
		Button booking = (Button) item.findViewById(R.id.booking);
		booking.setText("预订");
		booking.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onBookingClick(ota, isDefaultOta);
			}
		});
		addView(item);
	}
}
