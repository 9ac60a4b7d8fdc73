/*
 * Lays out a horizontal row of a spinner, a padded message and a close button. One 16 dp padding,
 * turned into pixels by Tools.dp2px, sets both the row's edges and the message's side gaps.
 */
package com.quavitia.hotel.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavitia.core.util.Tools;

/**
 * The content of a load dialog: a spinner, a message and a close button.
 */
public class HotelLoadView extends LinearLayout {

	private final Button closeButton;

	public HotelLoadView(Context context, String message) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = Tools.dp2px(context, 16);
		setPadding(padding, padding, padding, padding);
		addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(padding, 0, padding, 0);
		addView(text);
		closeButton = new Button(context);
		closeButton.setText("关闭");
		addView(closeButton);
	}

	/**
	 * The close button does nothing until a listener is set here; hiding the dialog is left to
	 * that listener.
	 */
	public void setCloseClickListener(View.OnClickListener listener) {
		closeButton.setOnClickListener(listener);
	}
}
