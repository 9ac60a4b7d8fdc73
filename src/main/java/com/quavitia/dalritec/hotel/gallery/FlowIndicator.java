/*
 * Page indicator that draws count dots in one horizontal row, centred in the view's width, with
 * the dot at selectedIndex in a second colour. Sizes and colours come from styled attributes read
 * once in the constructor. onMeasure fits the view to the row unless it is given an exact size.
 * setCount re-lays out and redraws the view, while setSelection only redraws it.
 */
package com.quavitia.dalritec.hotel.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.StyleableAttrs;

/**
 * 
 * 图片列表页数指示器
 * 
 */
public class FlowIndicator extends View {

	private int count;
	private float spacing;
	private float radius;
	private int selectedIndex = 0;
	private int unselectedColor;
	private int selectedColor;

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Values are read by position in the StyleableAttrs.FLOW_INDICATOR array, so the indexes
		// must match that array's order.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.FLOW_INDICATOR);
		count = a.getInteger(0, 0);
		spacing = a.getDimension(5, 9.0f);
		radius = a.getDimension(2, 9.0f);
		unselectedColor = a.getColor(1, Color.TRANSPARENT);
		selectedColor = a.getColor(3, 0xFFFFFF07);
		a.recycle();
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// EXACTLY takes the parent's size as is. Otherwise the row's natural width is used, capped
		// by the limit under AT_MOST.
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Example: radius 9, spacing 9 and count 3 give 54 + 18 + 1 = 73 px plus padding. The
			// extra 1 px offsets truncation by the int cast.
			result = (int) (getPaddingLeft() + getPaddingRight() + ((radius * 2f) * count) + (spacing * (count - 1)) + 1.0f);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Example: radius 9 and no padding give 18 + 1 = 19 px.
			result = (int) ((radius * 2f) + getPaddingTop() + getPaddingBottom() + 1.0f);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Left offset that centres the row: the view width minus the row width, halved. Example:
		// width 100, radius 9, spacing 9 and count 3 give (100 - 72) / 2 = 14.
		float tempX = (getWidth() - (radius * 2f * count + (spacing * (count - 1)))) / 2.0f;	

		for (int i = 0; i < count; i++) {
			if (i == selectedIndex) {
				paint.setColor(selectedColor);
			} else {
				paint.setColor(unselectedColor);
			}

			// Dot i is centred one radius past its left edge, stepping one diameter plus spacing
			// each time. With the numbers above, dot 1 lands at 14 + 9 + 27 = 50 plus the left
			// padding.
			float x = getPaddingLeft() + tempX + radius + i * (spacing + radius + radius);	
			canvas.drawCircle(x, getHeight() / 2, radius, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	public void setCount(int count) {
		this.count = count;
		// A new count changes the measured width, so layout is requested before the redraw.
		requestLayout();
		invalidate();
	}

	/** Highlights the dot of the page shown. */
	public void setSelection(int index) {
		this.selectedIndex = index;
		invalidate();
	}
}
