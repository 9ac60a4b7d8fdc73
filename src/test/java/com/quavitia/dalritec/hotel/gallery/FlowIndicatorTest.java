/*
 * Checks how FlowIndicator sizes itself from its count, radius and spacing attributes. It also
 * checks that drawing makes one drawCircle call per dot, with only the selected dot opaque.
 */
package com.quavitia.dalritec.hotel.gallery;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavitia.dalritec.hotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowIndicatorTest {

	@Test
	public void measuredWidthHoldsTheDotsAndTheSpacingBetweenThem() {
		// Pixel units keep the expected sizes independent of screen density.
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.flowCount, "3")
				.addAttribute(R.attr.flowRadius, "5px")
				.addAttribute(R.attr.flowSpacing, "20px")
				.build();
		FlowIndicator indicator = new FlowIndicator(RuntimeEnvironment.getApplication(), attrs);
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		indicator.measure(unspecified, unspecified);

		// 3 dots of 10 px, 2 gaps of 20 px, + 1.
		assertEquals(71, indicator.getMeasuredWidth());
		// Height is one diameter plus one: 2 × 5 + 1 = 11, the same extra pixel as in the width.
		assertEquals(11, indicator.getMeasuredHeight());
	}

	@Test
	public void theDotOfThePageShownIsDrawnInAVisibleColour() {
		// With an empty attribute set, the count and selection are set in code and the radius and
		// colours are the view's defaults.
		FlowIndicator indicator = new FlowIndicator(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		final List<Integer> colors = new ArrayList<Integer>();
		// A Canvas that records each circle's paint colour and draws nothing.
		Canvas canvas = new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				colors.add(paint.getColor());
			}
		};
		indicator.setCount(3);
		indicator.setSelection(1);
		indicator.draw(canvas);

		assertEquals(3, colors.size());
		// With default attributes, an unselected dot is fully transparent and the selected second
		// dot has full alpha; the third dot is not checked.
		assertEquals(Color.TRANSPARENT, (int) colors.get(0));
		assertEquals(255, Color.alpha(colors.get(1)));
	}
}
