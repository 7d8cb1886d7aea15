/*
 * Drives the settings page of MainActivity under Robolectric after a login: it clears the image
 * cache, logs out and opens the about page, in that order and on one activity. A second test
 * checks that back must be pressed twice to leave. The cache is cleared before the logout because
 * the logout changes the login row from a logout action to one that starts the login screen.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixlatia.R;
import com.ixlatia.baodian.ui.AboutAppActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.ui.UserLoginActivity;
import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.StaticVariable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTestBase {

	@Test
	public void settingsClearCacheLogOutAndAbout() throws Exception {
		login();
		MainActivity main = startMain();
		// Waiting for the home entry gives the emptiness check below a meaning; on a cache that
		// never filled, that check would pass anyway.
		waitFor(() -> CacheImageUtil.columnImageCache.containsKey(ContantVariable.INDEX_CACHE_NAME));
		tapMenuRow(main, 6);
		assertEquals("退出登录", text(main.findViewById(R.id.login_out), R.id.login_text));

		main.findViewById(R.id.clear_cache_wrapper).performClick();
		confirm();
		assertTrue(CacheImageUtil.columnImageCache.isEmpty());

		main.findViewById(R.id.login_out).performClick();
		confirm();
		assertNull(StaticVariable.userInfoBean);
		assertEquals("登录", text(main.findViewById(R.id.login_out), R.id.login_text));
		assertEquals(UserLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// Once logged out, a tap with no confirm dialog starts the login screen again.
		main.findViewById(R.id.login_out).performClick();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		main.findViewById(R.id.about_app).performClick();
		Intent about = nextStarted(main);
		AboutAppActivity page = Robolectric.buildActivity(AboutAppActivity.class, about).setup().get();
		assertEquals("file:///android_asset/licaibaodian_about.html",
				shadowOf((WebView) page.findViewById(R.id.aboutapp_webview)).getLastLoadedUrl());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		MainActivity main = startMain();
		main.onBackPressed();
		assertEquals("再按一次返回键退出", toast());
		assertTrue(!main.isFinishing());
		// The second press comes only after MainActivity's isFinished flag is set, and only that
		// press must finish the activity.
		waitFor(() -> main.isFinished);
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
