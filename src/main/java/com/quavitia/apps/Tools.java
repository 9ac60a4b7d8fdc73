/*
 * Reads the Alipay user info that a launching intent carries and hands it to PhoneNumberProvider.
 */
package com.quavitia.apps;

import android.content.Intent;
import android.text.TextUtils;

import unnamed.PhoneNumberProvider;

/**
 * The helper of the Kx screens that the flight app's splash calls.
 */
public class Tools {

	/**
	 * Whether the launching intent carries the user info of the Alipay wallet that started the app
	 * (its extras alipay_user_id and auth_code); when it does, the info is kept with the settings.
	 */
	public static boolean getAlipayUserInfosFromIntent(Intent intent) {
		String userId = intent.getStringExtra("alipay_user_id");
		// A null or empty user id keeps nothing; a missing auth_code is still passed on, as null.
		if (TextUtils.isEmpty(userId)) {
			return false;
		}
		PhoneNumberProvider.setAlipayUserInfo(userId, intent.getStringExtra("auth_code"));
		return true;
	}
}
