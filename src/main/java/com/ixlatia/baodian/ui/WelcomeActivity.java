/*
 * Restores saved state at start, then hands over to MainActivity and finishes itself, so Back does
 * not return here.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.data.CacheJsonListUtil;
import com.normelor.ixlatia.util.StaticVariable;
import com.normelor.ixlatia.util.UpArticleUtil;

/**
 * 非首次启动：恢复上次保存的登录信息、列表缓存、图片缓存和点赞时间，然后进入主界面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All four restores share one try, so if one throws, the later ones are skipped.
		// MainActivity is still started, because the launch comes after the catch.
		try {
			new StaticVariable(this).initTokenState();
			new CacheJsonListUtil(this).InitArticleCacheFromSqlite();
			new CacheImageUtil(this).InitImageCacheFromSqlite();
			new UpArticleUtil(this).initLastUpArticleTime();
		} catch (Exception e) {
			Log.e("function:", "WelcomeActivity-----》", e);
		}
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
