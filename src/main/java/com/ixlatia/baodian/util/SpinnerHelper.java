/*
 * Static helpers that slide a view in or out along one edge. Each public method only picks start
 * and end offsets and passes them to slide, which builds a 300 ms translation and applies the
 * visibility.
 */
package com.ixlatia.baodian.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 滑入、滑出动画：显示时先设为可见再滑入，隐藏时先开始滑出再设为不可见
 */
public class SpinnerHelper {

	private static final int DURATION = 300;

	public static void showFromBottom(View view, Animation.AnimationListener listener) {
		// Starts one full height below its place (fromY 1) and ends at its place (toY 0).
		slide(view, 0, 0, 1, 0, true, listener);
	}

	public static void hideFromBottom(View view, Animation.AnimationListener listener) {
		slide(view, 0, 0, 0, 1, false, listener);
	}

	public static void ShowFromLeft(View view, Animation.AnimationListener listener) {
		slide(view, -1, 0, 0, 0, true, listener);
	}

	public static void hideFromLeft(View view, Animation.AnimationListener listener) {
		// Ends one full width to the left (toX -1), so the view leaves on the side it entered
		// from.
		slide(view, 0, -1, 0, 0, false, listener);
	}

	public static void ShowFromRight(View view, Animation.AnimationListener listener) {
		slide(view, 1, 0, 0, 0, true, listener);
	}

	public static void hideFromRight(View view, Animation.AnimationListener listener) {
		slide(view, 0, 1, 0, 0, false, listener);
	}

	// 位移以控件自身的宽高为单位
	private static void slide(View view, float fromX, float toX, float fromY, float toY,
			boolean show, Animation.AnimationListener listener) {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		animation.setAnimationListener(listener);
		if (show) {
			view.setVisibility(View.VISIBLE);
			view.startAnimation(animation);
		} else {
			view.startAnimation(animation);
			view.setVisibility(View.GONE);
		}
	}
}
