/*
 * Builds a centred text overlay once in the constructor. On show, it adds the overlay to the
 * parent and posts its removal on that same parent after the given delay.
 */
package com.ixlatia.baodian.util;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 页面内的提示信息：显示在父容器中间，指定毫秒后移除
 */
public class Kmessage {

	private ViewGroup parent;
	private TextView messageView;

	public Kmessage(ViewGroup parent, LayoutInflater inflater, String text) {
		this.parent = parent;
		messageView = new TextView(inflater.getContext());
		messageView.setText(text);
		messageView.setTextColor(Color.WHITE);
		messageView.setBackgroundColor(0xCC000000);
		messageView.setGravity(Gravity.CENTER);
		// Padding values are pixels, not density units.
		messageView.setPadding(32, 20, 32, 20);
	}

	/**
	 * 显示信息
	 * @param millis 显示的毫秒数
	 */
	public void show(int millis) {
		try {
			// Only one show may be pending at a time: a second call before removal finds the view
			// already attached, so addView throws and the catch only logs it.
			parent.addView(messageView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			parent.postDelayed(new Runnable() {
				@Override
				public void run() {
					parent.removeView(messageView);
				}
			}, millis);
		} catch (Exception e) {
			Log.e("function:", "Kmessage---show--》", e);
		}
	}
}
