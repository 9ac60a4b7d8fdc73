/*
 * Wires the bar's views from the inflated layout in onFinishInflate. The setters therefore work
 * only on an instance inflated from view_hotel_call_slider, and only after inflation ends.
 */
package com.quavitia.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavitia.core.view.KxPriceView;
import com.quavitia.dalritec.hotel.R;

/**
 * The call bar of layout view_hotel_call_slider: a number, a price from which the call books, and a
 * call button that runs the given runnable and dials the number.
 */
public class HotelCallSlider extends LinearLayout {

	private TextView numberText;
	private KxPriceView priceView;
	private Runnable callButtonClickRunnable;

	public HotelCallSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		numberText = (TextView) findViewById(R.id.call_number);
		priceView = (KxPriceView) findViewById(R.id.call_price);
		findViewById(R.id.call_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callButtonClickRunnable != null) {
					callButtonClickRunnable.run();
				}
				// The number dialled is whatever the number text holds at tap time, so
				// setCallNumber also decides where the call goes; the runnable runs first.
				getContext().startActivity(new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + numberText.getText())));
			}
		});
	}

	public void setCallNumber(String number) {
		numberText.setText(number);
	}

	/** The price shows when it is above 0. */
	public void setCallPrice(int price) {
		priceView.setPrice(price);
		// For example, a price of 0, or a missing one, hides the price view while the number and
		// the button stay.
		priceView.setVisibility(price > 0 ? VISIBLE : GONE);
	}

	public void setCallButtonClickRunnable(Runnable runnable) {
		callButtonClickRunnable = runnable;
	}
}
