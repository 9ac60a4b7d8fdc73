/*
 * Forwards resume and pause to MobclickAgent after the platform's own handling, so every subclass
 * screen is counted without calls of its own.
 */
package com.quavitia.model;

import com.quavitia.core.KxActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * A Kx screen whose visits Umeng's analytics count.
 */
public class KxUMActivity extends KxActivity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
