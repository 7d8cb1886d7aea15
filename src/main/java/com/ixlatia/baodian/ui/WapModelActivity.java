/*
 * Shows one web page inside the app. The URL comes from the intent's wapUrl extra, and tapping
 * either back control finishes the activity. Any failure while building the screen is logged
 * instead of crashing the app.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.ixlatia.R;

/**
 * 显示首页广告链接的网页，地址由extra "wapUrl"传入
 */
public class WapModelActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.wap_model_activity);
			WebView webView = (WebView) findViewById(R.id.webview);
			webView.setWebViewClient(new LocalWebView());
			webView.loadUrl(getIntent().getStringExtra("wapUrl"));
			// One listener is shared by the icon and its text, so tapping either one closes the
			// page.
			View.OnClickListener back = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			};
			findViewById(R.id.backToMenu).setOnClickListener(back);
			findViewById(R.id.backToMenuText).setOnClickListener(back);
		} catch (Exception e) {
			Log.e("function:", "WapModelActivity-----》", e);
		}
	}
}
