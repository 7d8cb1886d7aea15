/*
 * Loads a web page in a WebView with JavaScript on and watches each navigation for an access
 * token. When a URL contains "access_token=", the rest of the URL is stored in
 * ContantVariable.WEIBO_TOKEN, a toast is shown and the activity finishes. The back button and its
 * label also just finish.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.ixlatia.util.ContantVariable;
import com.ixlatia.R;

public class WeiBoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.wap_model_activity);
			ImageButton back_btn=(ImageButton)findViewById(R.id.backToMenu);
			TextView back_text=(TextView)findViewById(R.id.backToMenuText);
			WebView webView=(WebView)findViewById(R.id.webview);
			webView.getSettings().setJavaScriptEnabled(true);
			String url="http://outbound.example/index.aspx";
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					String acctoken="access_token=";
					// Because the test is indexOf greater than 0, a match at position 0 is
					// ignored. The token is the whole tail of the URL, so "…#access_token=abc&x=1"
					// gives "abc&x=1".
					if(url.indexOf(acctoken)>0){
						int index=url.indexOf(acctoken);
						String token=url.substring(index+acctoken.length());
						ContantVariable.WEIBO_TOKEN=token;
						Toast.makeText(WeiBoActivity.this, "授权成功！", Toast.LENGTH_SHORT).show();
						WeiBoActivity.this.finish();
					}
					// Every URL, including the one carrying the token, is loaded in this WebView,
					// and returning true keeps the navigation here.
					view.loadUrl(url);
					return true;
				}
			});
			webView.loadUrl(url);
			back_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WeiBoActivity.this.finish();
				}
			});
			back_text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WeiBoActivity.this.finish();
				}
			});
		}catch(Exception e){
			Log.e("function:", "WeiBoActivity-----》", e);
		}
	}
	
}
