/*
 * Checks the side menu and MainActivity's lifecycle. Each menu row shows exactly its own fragment,
 * found by tag, and row 5 opens an https download link instead. Recreating the activity must keep
 * one home page and a running banner timer, and stopping it clears the static scheduledExecutor.
 * The header opens the login screen when logged out and a logout dialog when logged in.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ixlatia.R;
import com.ixlatia.baodian.fragment.ColorMenuFragment;
import com.ixlatia.baodian.fragment.Index_Fragment;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.ui.UserLoginActivity;
import com.ixlatia.start.Host;
import com.normelor.ixlatia.util.StaticVariable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends AppTestBase {

	@Test
	public void eachRowShowsItsPage() {
		MainActivity main = startMain();
		main.findViewById(R.id.backToMenu).performClick();
		assertTrue(menuShown(main));
		// The array is indexed by row number. Index 0 and row 5 have no fragment, so they hold
		// null.
		String[] tags = { null, "index", "books", "subject", "collection", null, "setting" };
		// Row 1 comes last so the home page is shown again after every other page has been
		// visited.
		for (int row : new int[] { 2, 3, 4, 6, 1 }) {
			tapMenuRow(main, row);
			assertFalse(menuShown(main));
			for (int other : new int[] { 1, 2, 3, 4, 6 }) {
				Fragment page = main.getSupportFragmentManager().findFragmentByTag(tags[other]);
				// The tag doubles as the failure message. Only the tapped row's fragment may be
				// visible; a fragment never created counts as not visible.
				assertEquals(tags[other], other == row, page != null && page.isVisible());
			}
			main.findViewById(R.id.backToMenu).performClick();
		}
		// Row 5 starts an ACTION_VIEW intent for an https URL ending in download.apk rather than
		// switching fragments.
		tapMenuRow(main, 5);
		Intent more = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getData().toString().endsWith("download.apk"));
		assertEquals("https", more.getData().getScheme());
	}

	@Test
	public void aRecreatedScreenKeepsOneHomePageItsMenuAndItsBannerTimer() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final ViewGroup columns = (ViewGroup) controller.get().findViewById(R.id.index_list);
		// Waits for the home columns so the home page has finished loading before switching to the
		// books page and recreating.
		waitFor(() -> columns.getChildCount() == 3);
		tapMenuRow(controller.get(), 2);
		controller.recreate();
		MainActivity main = controller.get();
		Host.settle(100);
		// Two children means the home and books pages: recreation must not add a second home page.
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.content_frame)).getChildCount());

		tapMenuRow(main, 1);
		FragmentManager fm = main.getSupportFragmentManager();
		assertTrue(fm.findFragmentByTag("index").isVisible());
		assertFalse(fm.findFragmentByTag("books").isVisible());
		final ViewPager banner = (ViewPager) fm.findFragmentByTag("index").getView().findViewById(R.id.vp);
		// The banner leaving item 0 on its own shows that the auto-advance timer runs again after
		// recreation.
		waitFor(() -> banner.getCurrentItem() > 0);
		controller.pause().stop();
		// Pausing and stopping must shut the timer down and null the shared executor field.
		assertNull(Index_Fragment.scheduledExecutor);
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
		// Logged in, the header opens a confirm dialog instead of the login screen. Confirming
		// clears the user, resets the header name, and starts no activity.
		assertEquals("退出登陆？", shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle().toString());
		confirm();
		assertNull(StaticVariable.userInfoBean);
		assertEquals("未登录", text(ColorMenuFragment.headerView, R.id.menu_username));
		assertNull(nextStarted(main));
	}
}
