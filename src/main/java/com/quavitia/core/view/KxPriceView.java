/*
 * A TextView that shows an integer price behind a yuan sign, with setters for text size, colour
 * and weight.
 */
package com.quavitia.core.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A price in yuan, "¥" and the amount.
 */
public class KxPriceView extends TextView {

	public KxPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPrice(int price) {
		// Whole units only: 1280 shows as ¥1280 and -5 as ¥-5.
		setText("¥" + price);
	}

	/** The text size, in sp. */
	public void setPriceSize(int size) {
		setTextSize(size);
	}

	public void setColor(int color) {
		setTextColor(color);
	}

	public void setTextBold(boolean bold) {
		setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
	}
}
