/*
 * Shows the bundled agreement page using the about screen's layout with its title text replaced,
 * and closes when either back control is tapped.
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

public class AgreementActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Final so the listeners can call finish on the activity instead of referring to
			// themselves.
			final Activity activity = this;
			// Reuses the about_app layout, so every id looked up below must exist there; only the
			// title and the loaded page differ from AboutAppActivity.
			setContentView(R.layout.about_app);
			ImageButton back_to_main = (ImageButton) findViewById(R.id.backToMenu);
			TextView back_to_main_text = (TextView) findViewById(R.id.back_to_books_list_text);
			WebView webView = (WebView) findViewById(R.id.aboutapp_webview);
			TextView aboutapp_title_text = (TextView) findViewById(R.id.aboutapp_title_text);
			aboutapp_title_text.setText("");
			// Loaded from the app's assets folder, so the page shows without a network.
			webView.loadUrl("file:///android_asset/agreement.html");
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
			Log.e("error:", "AgreementActivity", e);
		}
	}
}
