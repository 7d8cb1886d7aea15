/*
 * Checks the two launch routes through IndexActivity. The first launch shows a three-page intro
 * whose dots follow the current page, and its clickable page starts MainActivity and finishes the
 * intro. A later launch goes to WelcomeActivity, which restores the stored login before starting
 * MainActivity.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ixlatia.R;
import com.ixlatia.baodian.ui.IndexActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.ui.WelcomeActivity;
import com.normelor.ixlatia.util.StaticVariable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstLaunchShowsTheIntroAndItsLastPageOpensMain() {
		IndexActivity intro = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.vp);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2, false);
		// Dots are checked through the drawable resource each background was created from: dot 2
		// focused, dot 0 normal.
		assertEquals(R.drawable.dot_focused, shadowOf(intro.findViewById(R.id.dot_2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_normal, shadowOf(intro.findViewById(R.id.dot_0).getBackground()).getCreatedFromResId());
		// Pager children need not be in page order, so every child with a click listener is tapped
		// rather than picking one by index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		assertEquals(MainActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void laterLaunchGoesThroughWelcomeWhichBringsBackTheLogin() throws Exception {
		// The first launch makes the next IndexActivity count as a repeat launch; login() then
		// stores a user to restore.
		Robolectric.buildActivity(IndexActivity.class).setup();
		login();
		// Clearing the in-memory user forces WelcomeActivity to bring it back from storage.
		StaticVariable.userInfoBean = null;

		IndexActivity second = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Intent welcome = nextStarted(second);
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		// IndexActivity only routes on; the user is still null until WelcomeActivity runs.
		assertNull(StaticVariable.userInfoBean);

		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		assertNotNull(StaticVariable.userInfoBean);
		assertEquals(ACCOUNT, StaticVariable.userInfoBean.getAccount());
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
