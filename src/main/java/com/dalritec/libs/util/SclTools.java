/*
 * String and display-size helpers.
 */
package com.dalritec.libs.util;

import android.content.Context;

/**
 * Small helpers shared by the screens.
 */
public class SclTools {

	/** True when the string is null or has no characters. */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Converts dp to pixels with the display's density, rounded. */
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * density + 0.5f);
	}
}
