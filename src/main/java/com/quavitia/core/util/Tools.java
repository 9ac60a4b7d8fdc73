package com.quavitia.core.util;

import android.content.Context;

import com.dalritec.libs.util.SclTools;

/**
 * The one helper of the other version's framework that its logo view and tab bar call; the rest
 * of that framework is not here.
 */
public class Tools {

	/** Converts dp to pixels; hands on to SclTools.dp2px. */
	public static int dp2px(Context context, float dp) {
		return SclTools.dp2px(context, dp);
	}
}
