/*
 * Shows one group-buy offer as a fixed-height row. init builds a 75 dp background container that
 * holds an inflated room-item layout with 15 dp side margins. setHotelGrouponOta fills that layout
 * from a HotelGrouponOta and wires its booking button to the supplied listener, passing true for
 * groupon.
 */
package com.quavitia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitia.core.util.Tools;
import com.quavitia.core.view.KxPriceView;
import com.quavitia.model.hotel.bean.HotelGrouponOta;
import com.quavitia.dalritec.hotel.R;

public class HotelGrouponItemView extends LinearLayout {
	/**
	 * Receives the offer from the tapped button, plus a flag that this view always sets to true.
	 */
	public interface OnBookingClickListener {
		public void onBookingClick(HotelGrouponOta ota, boolean groupon);
	}
	
	private LayoutInflater lif;
	
	private RelativeLayout defaultItemRoot;
	private RelativeLayout defaultItem;
	
	private int itemHeight = 0;
	
    private HotelGrouponOta ota;
    private OnBookingClickListener onBookingClickListener = null;
    
    public HotelGrouponItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
    }
    
	public HotelGrouponItemView(Context context) {
    	super(context);
    	
    	init(context);
    }

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		
		lif = LayoutInflater.from(context);
		
		itemHeight = Tools.dp2px(context, 75);
		
		LinearLayout.LayoutParams llp;
		
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
		defaultItemRoot = new RelativeLayout(context);
		defaultItemRoot.setLayoutParams(llp);
		defaultItemRoot.setBackgroundResource(R.drawable.hotel_detail_item_bg);
		addView(defaultItemRoot);
		
		RelativeLayout.LayoutParams rlp;
		
		defaultItem = (RelativeLayout) lif.inflate(R.layout.view_hotel_room_item, null);
		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		int margin = Tools.dp2px(getContext(), 15);
		rlp.leftMargin = margin;
		rlp.rightMargin = margin;
		defaultItem.setLayoutParams(rlp);
		defaultItemRoot.addView(defaultItem);
	}
	
	public void setHotelGrouponOta(HotelGrouponOta ota, OnBookingClickListener onBookingClickListener) {
		this.ota = ota;
		this.onBookingClickListener = onBookingClickListener;
		
		// A null offer still stores the listener but leaves the row's previous contents as they
		// were.
		if (this.ota != null) {
			updateItemWithHotelGrouponOta(this.ota, defaultItem);
		}
	}
	
	private void updateItemWithHotelGrouponOta(HotelGrouponOta ota, RelativeLayout item) {
		TextView name = (TextView) item.findViewById(R.id.name);
		name.setText(ota.getName());
		
		TextView otaV = (TextView) item.findViewById(R.id.ota);
		otaV.setText(ota.getPriceDiscount() + "折");
		
		KxPriceView price = (KxPriceView) item.findViewById(R.id.price);
		price.setTextBold(false);
		price.setColor(0xFFF93773);
		price.setPriceSize(25);
		price.setPrice(ota.getPriceToday());
		
		int sub = ota.getPriceSave();
		TextView subV = (TextView) item.findViewById(R.id.sub);
		// A saving of zero or less hides the label. The text is still set, so it is correct if a
		// later offer shows the label.
		subV.setVisibility(sub <= 0 ? View.GONE : View.VISIBLE);
		subV.setText("省￥" + sub);
		
		Button booking = (Button) item.findViewById(R.id.booking);
		booking.setText("团购");
		// The offer travels as the button's tag, so the click handler reads it from the view. The
		// listener field is read at click time, so a later setHotelGrouponOta call also redirects
		// the existing button.
		booking.setTag(ota);
		booking.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HotelGrouponOta ota = (HotelGrouponOta) v.getTag();
				// With a null listener the click does nothing.
				if (onBookingClickListener != null) {
					onBookingClickListener.onBookingClick(ota, true);
				}
			}
		});
	}
}
