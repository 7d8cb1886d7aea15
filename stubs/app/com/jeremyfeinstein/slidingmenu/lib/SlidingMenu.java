/*
 * Stand-in for the SlidingMenu library, which no registry here serves. Written from this app's
 * callers only: a view that holds the menu behind the page, slides the page aside to show the
 * menu, and opens or closes it on a horizontal swipe that does not start on an ignored view.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/** How much of the page stays in sight while the menu is open, in dp. */
	private static final int ABOVE_OFFSET_DP = 60;

	private View behind;
	private View above;
	private boolean menuShowing;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final int touchSlop;
	private float downX, downY;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenu(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = aboveOffset();
		addView(behind, 0, lp);
	}

	public void setContent(View view) {
		if (above != null) {
			removeView(above);
		}
		above = view;
		if (above.getBackground() == null) {
			above.setBackgroundColor(Color.WHITE);
		}
		// The page takes every touch it is given, so none falls through to the menu behind it.
		above.setClickable(true);
		addView(above, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		menuShowing = true;
		if (above != null) {
			// Moves the page at once; the library slides it there with an animation.
			above.setTranslationX(getWidth() - aboveOffset());
		}
	}

	public void showContent() {
		menuShowing = false;
		if (above != null) {
			above.setTranslationX(0);
		}
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// A tap on the page while the menu is open closes the menu.
			return menuShowing && downX >= above.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// In TOUCHMODE_MARGIN a swipe never opens a closed menu here, while the library opens
			// it from a swipe that starts near the left edge.
			if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& (menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN) && !isOnIgnoredView(downX, downY)) {
				dragging = true;
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Unlike the library, the page does not follow the finger during a drag; it only jumps on
		// release.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (dragging && dx > 0) {
				showMenu();
			} else {
				showContent();
			}
			dragging = false;
		}
		return true;
	}

	private boolean isOnIgnoredView(float x, float y) {
		Rect rect = new Rect();
		int[] location = new int[2];
		getLocationInWindow(location);
		for (View view : ignoredViews) {
			if (view.isShown() && view.getGlobalVisibleRect(rect)
					&& rect.contains((int) x + location[0], (int) y + location[1])) {
				return true;
			}
		}
		return false;
	}

	private int aboveOffset() {
		return (int) (ABOVE_OFFSET_DP * getResources().getDisplayMetrics().density);
	}
}
