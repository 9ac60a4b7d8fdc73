/*
 * Checks the about screen in one pass. It covers the version label, the two buttons that start
 * WebViewActivity with a title and a URL built on api_base_url, and the WeChat buttons before and
 * after a WeChat launcher activity is registered.
 */
package com.quavitia.dalritec.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutQuavitiaActivityTest {

	@Test
	public void showsTheVersionOpensThePrivacyAndLegalPagesAndHandlesWeixin() throws Exception {
		AboutQuavitiaActivity activity = Robolectric.buildActivity(AboutQuavitiaActivity.class).setup().get();
		assertEquals("版本：v1.0", ((TextView) activity.findViewById(R.id.quavitiaBaoDianVersion)).getText().toString());

		String base = activity.getString(R.string.api_base_url);
		activity.findViewById(R.id.ButtonPrivacy).performClick();
		// getNextStartedActivity consumes each recorded intent, so the clicks are read once and in
		// order.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("隐私政策", page.getStringExtra(WebViewActivity.EXTRA_TITLE));
		assertEquals(base + "files/privacy.html", page.getStringExtra(WebViewActivity.EXTRA_LOAD_URL));
		activity.findViewById(R.id.ButtonLawannounce).performClick();
		assertEquals(base + "files/lawannounce.html",
				shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_LOAD_URL));

		// no WeChat on this phone: the account is copied for later, opening it says it is missing
		activity.findViewById(R.id.copy_weixin_button).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy button puts the account name on the system clipboard as the first clip item.
		assertEquals("xingyunapp", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		activity.findViewById(R.id.open_weixin_button).performClick();
		assertEquals(activity.getString(R.string.no_tencent_weixin), ShadowToast.getTextOfLatestToast());

		// with WeChat installed the button opens it
		ComponentName weixin = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering the activity together with a MAIN/LAUNCHER filter lets the package manager
		// resolve a launch intent for the WeChat package.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(weixin);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(weixin, launcher);
		activity.findViewById(R.id.open_weixin_button).performClick();
		// The second click must now start exactly that component.
		assertEquals(weixin, shadowOf(activity).getNextStartedActivity().getComponent());
	}
}
