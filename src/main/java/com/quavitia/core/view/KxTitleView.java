/*
 * The constructor builds every child in code: addButton places each fixed-size button by one
 * RelativeLayout rule, the title is centred, and the two right buttons start hidden. The right
 * pair is built right to left, because rightButton1 is anchored to rightButton2's id. After
 * construction the setters change only backgrounds, visibility and listeners.
 */
package com.quavitia.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitia.core.util.Tools;
import com.quavitia.dalritec.hotel.R;

/**
 * The title bar of the Kx screens: a left button (back), the title, and two right buttons that
 * show once they are given a background.
 */
public class KxTitleView extends RelativeLayout {

	private final Button leftButton;
	private final TextView titleText;
	private final Button rightButton1;
	private final Button rightButton2;

	public KxTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.f_title_bg);
		// For a verb rule such as ALIGN_PARENT_LEFT, RelativeLayout expects TRUE as the anchor
		// value.
		leftButton = addButton(ALIGN_PARENT_LEFT, TRUE, "返回");
		rightButton2 = addButton(ALIGN_PARENT_RIGHT, TRUE, "分享");
		// The id has to exist before rightButton1 is added, because its LEFT_OF rule names this
		// id; generateViewId needs API 17.
		rightButton2.setId(View.generateViewId());
		rightButton1 = addButton(LEFT_OF, rightButton2.getId(), "收藏");
		titleText = new TextView(context);
		titleText.setTextColor(0xFFFFFFFF);
		titleText.setTextSize(20);
		titleText.setSingleLine(true);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(titleText, lp);
		rightButton1.setVisibility(GONE);
		rightButton2.setVisibility(GONE);
	}

	private Button addButton(int rule, int anchor, String word) {
		Button button = new Button(getContext());
		button.setText(word);
		button.setTextSize(12);
		button.setTextColor(0xFFFFFFFF);
		button.setPadding(0, 0, 0, 0);
		int size = Tools.dp2px(getContext(), 40);
		// Width is 1.2 times the height: 40 dp at density 2 gives size 80 px and a width of 80 +
		// 16 = 96 px.
		LayoutParams lp = new LayoutParams(size + size / 5, size);
		lp.addRule(rule, anchor);
		lp.addRule(CENTER_VERTICAL);
		lp.leftMargin = lp.rightMargin = Tools.dp2px(getContext(), 6);
		addView(button, lp);
		return button;
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setLeftButtonBackgroundResource(int resId) {
		leftButton.setBackgroundResource(resId);
	}

	public void setLeftButtonOnClickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public void setRightButton1BackgroundResource(int resId) {
		// Giving a background is also what makes the button appear; no setter hides it again.
		rightButton1.setBackgroundResource(resId);
		rightButton1.setVisibility(VISIBLE);
	}

	public void setRightButton1OnClickListener(View.OnClickListener listener) {
		rightButton1.setOnClickListener(listener);
	}

	public void setRightButton2BackgroundResource(int resId) {
		rightButton2.setBackgroundResource(resId);
		rightButton2.setVisibility(VISIBLE);
	}

	public void setRightButton2OnClickListener(View.OnClickListener listener) {
		rightButton2.setOnClickListener(listener);
	}
}
