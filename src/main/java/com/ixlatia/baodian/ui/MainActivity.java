/*
 * Hosts the main screen: the content frame holds an Index_Fragment tagged "index", and a
 * SlidingMenu behind it holds a ColorMenuFragment. The sliding menu and the content root view are
 * published in static fields, and the same menu is also handed to ColorMenuFragment.sm. Back needs
 * two presses within two seconds. The first press shows a toast and starts a thread that sets
 * isFinished and clears it after the delay; the second stops Index_Fragment's scheduled executor
 * and finishes.
 */
package com.ixlatia.baodian.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.ixlatia.R;
import com.ixlatia.baodian.fragment.ColorMenuFragment;
import com.ixlatia.baodian.fragment.Index_Fragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivity extends BaseActivity {

	private Fragment mContent;
	public static SlidingMenu sm;
	public static ViewGroup viewGroup;
	public volatile boolean isFinished = false;

	public MainActivity() {
		super(R.string.none);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the inherited setup builds the window with it.
		setTheme(R.style.Theme_Sherlock_NoActionBar);
		super.onCreate(savedInstanceState);
		try {
			if (savedInstanceState != null) {
				// The home page restored under its tag "index" is reused; otherwise a new
				// Index_Fragment is added.
				mContent = getSupportFragmentManager().findFragmentByTag("index");
			}
			if (mContent == null) {
				mContent = new Index_Fragment();
			}
			setContentView(R.layout.content_frame);
			viewGroup = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);
			// A fragment restored from saved state is already attached, so it is only added when
			// new.
			if (!mContent.isAdded()) {
				getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mContent, "index").commit();
			}

			// set the Behind View
			setBehindContentView(R.layout.menu_frame);
			sm = getSlidingMenu();
			ColorMenuFragment.sm = getSlidingMenu();
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new ColorMenuFragment()).commit();

			// customize the SlidingMenu
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} catch (Exception e) {
			Log.e("function:", "onCreate-----》", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		try {
			if (isFinished) {
				if (ColorMenuFragment.book_fragment != null) {
					ColorMenuFragment.book_fragment = null;
				}
				// Stops the shared scheduled tasks and nulls the static field before the activity
				// finishes.
				Index_Fragment.scheduledExecutor.shutdownNow();
				Index_Fragment.scheduledExecutor = null;
				finish();
			} else {
				Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
				// 两秒内再次按返回键才退出
				new Thread() {
					@Override
					public void run() {
						// isFinished is volatile, so the next Back press on the UI thread sees
						// this write from the timer thread.
						isFinished = true;
						try {
							Thread.sleep(2000);
							isFinished = false;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}

				}.start();
			}
		} catch (Exception e) {
			Log.e("function:", "onBackPressed-----》", e);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return super.onMenuItemSelected(featureId, item);
	}
}
