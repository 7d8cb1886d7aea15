/*
 * Decides at launch whether to show a three-page image introduction or to go straight to
 * WelcomeActivity, using a boolean "firststart" flag in the "phone" preferences that is cleared
 * the first time it is read. On the first launch, appIntroInit sets the layout, builds the image
 * views and dot views, then wires a ViewPager whose adapter hands out those images. Tapping the
 * third image opens MainActivity. The page-change listener keeps the dot under the shown page
 * highlighted by remembering the previous position in oldPosition. regWeixin creates and registers
 * the shared static IWXAPI instance.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlatia.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends Activity {
	/**
	 * Index of the page whose dot is currently highlighted. onPageSelected resets that dot before
	 * storing the new position, and it starts at 0, the pager's first page.
	 */
	private int oldPosition = 0;
	private ViewPager viewPager;

	private List<View> dots;
	private List<ImageView> images;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_KEY = "YOUR_WECHAT_APP_KEY";
	// IWXAPI 是第三方app和微信通信的openapi接口
	public static IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			preferences = getSharedPreferences("phone", MODE_PRIVATE);
			// A missing key defaults to true and counts as a first launch. The flag is written
			// false and committed before the intro is built, so the intro is not shown again even
			// if building it throws.
			if (preferences.getBoolean("firststart", true)) {
				// 只有第一次启动时才执行if里面的代码
				editor = preferences.edit();
				editor.putBoolean("firststart", false);
				editor.commit();
				appIntroInit();
			} else {

				// Later launches skip the intro, and this activity finishes so that Back does not
				// return to it.
				Intent intent = new Intent(this, WelcomeActivity.class);
				startActivity(intent);
				finish();
			}
		} catch (Exception e) {
		}
	}

	public void initViewPagerData() {
		try {
			// The three drawables must match the loop bound of 3, and the three dots must match
			// them too, since onPageSelected indexes dots by pager position.
			int[] imageIDs = { R.drawable.a, R.drawable.b, R.drawable.c };
			images = new ArrayList<ImageView>();
			for (int i = 0; i < 3; i++) {
				ImageView iv = new ImageView(getApplicationContext());
				iv.setImageResource(imageIDs[i]);
				images.add(iv);
			}
			dots = new ArrayList<View>();
			dots.add(findViewById(R.id.dot_0)); // 这是底部小圆点的0
			dots.add(findViewById(R.id.dot_1)); // 这是底部小圆点的1
			dots.add(findViewById(R.id.dot_2)); // 这是底部小圆点的2
		} catch (Exception e) {

		}
	}

	public void initViewPager() {
		try {
			viewPager = (ViewPager) findViewById(R.id.vp);
			viewPager.setAdapter(new ViewPagerAdapter());
			
			// Only the last page (index 2) is clickable. It leaves the intro for MainActivity and
			// finishes this activity, and it needs images to have been filled first.
			images.get(2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IndexActivity.this,
							com.ixlatia.baodian.ui.MainActivity.class);
					startActivity(intent);
					finish();
				}
			});
			// 添加页面切换监听
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		} catch (Exception e) {

		}
	}

	/**
	 * Serves the prebuilt ImageViews directly as page keys, so isViewFromObject compares by
	 * identity. Each view is added to and removed from viewPager itself rather than the container
	 * argument.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reports zero pages until initViewPagerData has filled images.
			return images != null ? images.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			viewPager.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			viewPager.addView(images.get(position), 0);
			return images.get(position);
		}

	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// 当前顯示的是第position個位置,把當前位置的dot變深
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			// 之前位置的dot變淺
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			oldPosition = position;
		}

	}

	/**
	 * setContentView must come first because initViewPagerData looks up the dot views in this
	 * layout. initViewPager in turn needs the images list already built.
	 */
	public void appIntroInit() {
		setContentView(R.layout.index_activity);
		initViewPagerData();
		initViewPager();
	}

	public void regWeixin() {
		// Assigns the static api field, which other classes can read, then registers APP_ID
		// through it.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将应用的appId注册到微信
		api.registerApp(APP_ID);
	}

}
