package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixlatia.R;
import com.ixlatia.baodian.fragment.ColorMenuFragment;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.ui.UserLoginActivity;
import com.normelor.ixlatia.util.StaticVariable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends AppTestBase {

	@Test
	public void eachRowShowsItsPage() {
		MainActivity main = startMain();
		main.findViewById(R.id.backToMenu).performClick();
		assertTrue(menuShown(main));
		String[] tags = { null, "index", "books", "subject", "collection", null, "setting" };
		for (int row : new int[] { 2, 3, 4, 6, 1 }) {
			tapMenuRow(main, row);
			assertFalse(menuShown(main));
			for (int other : new int[] { 1, 2, 3, 4, 6 }) {
				Fragment page = main.getSupportFragmentManager().findFragmentByTag(tags[other]);
				assertEquals(tags[other], other == row, page != null && page.isVisible());
			}
			main.findViewById(R.id.backToMenu).performClick();
		}
		tapMenuRow(main, 5);
		Intent more = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getData().toString().endsWith("download.apk"));
	}

	/** The page slides aside to show the menu behind it. */
	private static boolean menuShown(MainActivity main) {
		return main.findViewById(R.id.content_frame).getTranslationX() > 0;
	}

	@Test
	public void headerOpensLoginWhenLoggedOutAndOffersLogoutWhenLoggedIn() throws Exception {
		MainActivity main = startMain();
		ColorMenuFragment.headerView.findViewById(R.id.menu_list_headerWrapper).performClick();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		login();
		ColorMenuFragment.headerView.findViewById(R.id.menu_list_headerWrapper).performClick();
		assertEquals("退出登陆？", shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle().toString());
		confirm();
		assertNull(StaticVariable.userInfoBean);
		assertEquals("未登录", text(ColorMenuFragment.headerView, R.id.menu_username));
		assertNull(nextStarted(main));
	}
}
