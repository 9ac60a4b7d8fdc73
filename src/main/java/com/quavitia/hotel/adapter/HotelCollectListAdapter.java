/*
 * Adapts the saved hotels to a list. Every call reads the live list from the activity's act model,
 * so a refreshed list shows up on the next notify without any copying.
 */
package com.quavitia.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavitia.core.KxActivity;
import com.quavitia.model.hotel.HotelCollectListActModel;
import com.quavitia.model.hotel.bean.Hotel;

/**
 * The rows of the saved-hotels page, one hotel each (its name, and its address), from the page's
 * model.
 */
public class HotelCollectListAdapter extends BaseAdapter {

	private final KxActivity activity;

	/** @param context the saved-hotels page */
	public HotelCollectListAdapter(Context context) {
		// The context must be a KxActivity whose act model is a HotelCollectListActModel, or the
		// casts here and in getCount fail.
		activity = (KxActivity) context;
	}

	@Override
	public int getCount() {
		return ((HotelCollectListActModel) activity.getActModel()).getCollectHotels().size();
	}

	@Override
	public Hotel getItem(int position) {
		return ((HotelCollectListActModel) activity.getActModel()).getCollectHotels().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one, otherwise inflates the platform's
		// two-line item.
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		Hotel hotel = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(hotel.getName());
		((TextView) row.findViewById(android.R.id.text2)).setText(hotel.getAddress());
		return row;
	}
}
