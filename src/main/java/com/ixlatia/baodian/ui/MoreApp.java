/*
 * Opens a screen whose layout holds a single WebView and loads a fixed web page into it. Any
 * exception during setup is caught and ignored.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixlatia.R;

public class MoreApp extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.wap_model_activity);
			WebView webview = (WebView) findViewById(R.id.webview);
			webview.loadUrl("http://www.baidu.com");
		} catch (Exception e) {
		} 
	}
}
