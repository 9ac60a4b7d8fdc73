/*
 * Builds the train app's tab bar in code and checks the user-center badge. The badge is shown and
 * hidden only on the fourth tab, whose title is 个人中心.
 */
package com.quavitia.huoche.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuocheTabBarViewTest {

	@Test
	public void theUserCenterBadgeShowsAndHidesOnThePersonalCenterTab() {
		HuocheTabBarView bar = new HuocheTabBarView(RuntimeEnvironment.getApplication());
		// The row's tabs in order; each tab's children: its button, its icon and title, its badge.
		ViewGroup tabs = (ViewGroup) bar.getChildAt(0);
		// The fourth tab, at index 3.
		ViewGroup userCenter = (ViewGroup) tabs.getChildAt(3);
		assertEquals("个人中心", ((TextView) ((ViewGroup) userCenter.getChildAt(1)).getChildAt(1)).getText().toString());
		bar.showUserCenterTipIcon();
		assertEquals(View.VISIBLE, userCenter.getChildAt(2).getVisibility());
		// Showing the badge leaves the third tab's badge untouched.
		assertEquals(View.INVISIBLE, ((ViewGroup) tabs.getChildAt(2)).getChildAt(2).getVisibility());
		bar.hideUserCenterTipIcon();
		// Hiding uses INVISIBLE, so the badge keeps its space in the tab.
		assertEquals(View.INVISIBLE, userCenter.getChildAt(2).getVisibility());
	}
}
