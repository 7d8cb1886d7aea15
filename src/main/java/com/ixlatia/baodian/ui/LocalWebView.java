/*
 * Keeps link navigation inside the WebView: each clicked URL is loaded in the same view, and
 * returning true stops the default handling.
 */
package com.ixlatia.baodian.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LocalWebView extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		//设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
		view.loadUrl(url);
		return true;
	}

}
