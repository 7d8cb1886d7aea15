package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.ixlatia.R;
import com.ixlatia.baodian.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void intro() {
		IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
		assertEquals(3, ((ViewPager) a.findViewById(R.id.vp)).getAdapter().getCount());
	}
}
