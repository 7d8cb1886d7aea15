/*
 * Shows the bundled about page in a WebView and closes itself when either the back button or the
 * back text is tapped.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixlatia.R;

public class AboutAppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Captured as final because inside the anonymous listeners this refers to the
			// listener, not the activity.
			final Activity activity = this;
			setContentView(R.layout.about_app);
			ImageButton back_to_main = (ImageButton) findViewById(R.id.backToMenu);
			TextView back_to_main_text = (TextView) findViewById(R.id.back_to_books_list_text);
			WebView webView = (WebView) findViewById(R.id.aboutapp_webview);
			webView.loadUrl("file:///android_asset/licaibaodian_about.html");
			back_to_main.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});			
			back_to_main_text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		} catch (Exception e) {
			Log.e("error:", "AboutAppActivity", e);
		}
	}
}
