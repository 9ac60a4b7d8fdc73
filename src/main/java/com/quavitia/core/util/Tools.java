/*
 * Static view helpers for the Kx screens; the dp conversion is left wholly to the SclTools
 * library.
 */
package com.quavitia.core.util;

import android.content.Context;

import com.dalritec.libs.util.SclTools;

/**
 * Helpers of the Kx screens' views.
 */
public class Tools {

	/** Converts dp to pixels; hands on to SclTools.dp2px. */
	public static int dp2px(Context context, float dp) {
		return SclTools.dp2px(context, dp);
	}
}
