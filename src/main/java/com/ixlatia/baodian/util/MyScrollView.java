/*
 * A plain ScrollView whose two-argument constructor is the one layout inflation calls, so the
 * class can be named in XML.
 */
package com.ixlatia.baodian.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页的ScrollView，在布局文件中使用
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
