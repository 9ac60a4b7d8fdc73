/*
 * Builds its panel in code: a charge line and three buttons, stacked and centred on a translucent
 * black background. The call button runs an optional hook and then opens the dialer with the set
 * phone. Close hides the panel and then tells the hide listener. The online button does only what
 * setOnOtherBooingListener gives it. Callers set the phone, the charge and the online button's
 * visibility before showing the panel.
 */
package com.quavitia.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The panel an offer with a call-back charge shows over the detail page: calling the site (which
 * pays the charge back), booking online instead when the site takes online bookings, or closing.
 */
public class HotelBackCallsView extends LinearLayout {

	private final TextView sizeText;
	private final Button callButton;
	private final Button otherButton;
	private final Button closeButton;
	private String callPhone;
	private Runnable callButtonClickRunnable;
	private View.OnClickListener onHideClickListener;

	public HotelBackCallsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xCC000000);
		// Being clickable, the panel takes the touches that land on it, so taps don't fall through
		// to the page beneath.
		setClickable(true);
		sizeText = new TextView(context);
		sizeText.setTextColor(0xFFFFFFFF);
		sizeText.setTextSize(18);
		addView(sizeText);
		callButton = addButton("电话预订");
		otherButton = addButton("在线预订");
		closeButton = addButton("关闭");
		callButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callButtonClickRunnable != null) {
					callButtonClickRunnable.run();
				}
				// ACTION_DIAL only fills in the dialer; the user still places the call.
				getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callPhone)));
			}
		});
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides first, so the listener sees the panel already gone.
				hide();
				if (onHideClickListener != null) {
					onHideClickListener.onClick(v);
				}
			}
		});
	}

	private Button addButton(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		addView(button);
		return button;
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void setCallPhone(String phone) {
		callPhone = phone;
	}

	/** The call-back charge, in yuan. */
	public void setBackCallSize(String size) {
		// For size "5" the text reads 电话预订返话费5元.
		sizeText.setText("电话预订返话费" + size + "元");
	}

	public void setOnlineBookingHide() {
		otherButton.setVisibility(GONE);
	}

	public void setOnlineBoolingShow() {
		otherButton.setVisibility(VISIBLE);
	}

	public void setCallButtonClickRunnable(Runnable runnable) {
		callButtonClickRunnable = runnable;
	}

	public void setOnOtherBooingListener(View.OnClickListener listener) {
		otherButton.setOnClickListener(listener);
	}

	public void setOnHideCliskListener(View.OnClickListener listener) {
		onHideClickListener = listener;
	}
}
