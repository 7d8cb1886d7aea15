/*
 * Runs the app from a launcher tap to the home page under Robolectric, saving screenshots along
 * the way. ContentServer is started first so the app's requests have somewhere to go. Host drives
 * the main looper between steps and takes the pictures.
 */
package com.ixlatia.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlatia.R;
import com.ixlatia.baodian.ui.IndexActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.stub.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: Robolectric is the phone. It starts the stand-in server, launches IndexActivity
 * as a launcher does on a fresh install, taps through the intro, waits for the home page, prints
 * its columns and titles, and saves a picture of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		ContentServer server = ContentServer.shared();
		System.out.println("Content server stand-in at " + server.apiUrl());

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		IndexActivity intro = Robolectric.buildActivity(IndexActivity.class, launch).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.vp);
		// The intro has three pages. Each is shown without animation and given 100 ms before its
		// picture is taken.
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page, false);
			Host.settle(100);
			System.out.println("Intro page " + (page + 1) + ": " + Host.shot(intro, "intro-" + (page + 1)));
		}
		// Clicking every pager child that has a listener is what leaves the intro and starts the
		// next activity.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		Intent next = shadowOf(intro).getNextStartedActivity();
		// The started intent is replayed by hand, because Robolectric records started activities
		// but does not launch them.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final ViewGroup columns = (ViewGroup) main.findViewById(R.id.index_list);
		// Columns arrive from a background load, so the looper runs until at least one appears,
		// for up to 20 seconds.
		if (!Host.waitFor(() -> columns.getChildCount() > 0)) {
			throw new AssertionError("The home page did not load");
		}
		// Extra time lets the column pictures land before the titles are read and the screen is
		// drawn.
		Host.settle(1500);
		for (int i = 0; i < columns.getChildCount(); i++) {
			View column = columns.getChildAt(i);
			System.out.println("Column: " + text(column, R.id.index_label));
			for (int id : new int[] { R.id.index_list_item_title_1, R.id.index_list_item_title_2, R.id.index_list_item_title_3 }) {
				System.out.println("    " + text(column, id));
			}
		}
		System.out.println("Home page: " + Host.shot(main, "home"));
		main.findViewById(R.id.backToMenu).performClick();
		Host.settle(300);
		System.out.println("Side menu: " + Host.shot(main, "menu"));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
