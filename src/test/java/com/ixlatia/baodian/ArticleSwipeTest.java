/*
 * Opens article 24 from the books list and checks that horizontal swipes on its detail screen move
 * to article 23 and back again. The page on screen is read from the last URL that Robolectric's
 * WebView shadow recorded for the wrapper's first child.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixlatia.R;
import com.ixlatia.baodian.fragment.Books_Fragment;
import com.ixlatia.baodian.ui.BooksSingleActivity;
import com.ixlatia.baodian.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArticleSwipeTest extends AppTestBase {

	@Test
	public void swipingPastPageOneLoadsPageTwoAndSwipingBackReturns() {
		MainActivity main = startMain();
		tapMenuRow(main, 2);
		// The first page of ten rows must be loaded before scrolling, because the row holding id
		// 24 is reached only after scrolling down.
		waitFor(() -> Books_Fragment.adapter.getCount() == 10);
		ListView list = Books_Fragment.mPullRefreshListView.getRefreshableView();
		scrollDown(list);
		tapRow(list, R.id.book_list_item_id, "24");
		Intent intent = nextStarted(main);
		assertEquals(24, intent.getIntExtra("book_detail_id", -1));

		// Building the detail screen from the captured intent gives it exactly the extras asserted
		// above, including book_detail_id 24.
		BooksSingleActivity detail = Robolectric.buildActivity(BooksSingleActivity.class, intent).setup().get();
		ViewGroup pages = (ViewGroup) detail.findViewById(R.id.webView_wrapper);
		swipe(pages.getChildAt(0), 600, 100);
		assertEquals("正在努力加载！", toast());
		waitFor(() -> pageShown(pages).endsWith("/page/article-23.html"));

		swipe(pages.getChildAt(0), 100, 600);
		waitFor(() -> pageShown(pages).endsWith("/page/article-24.html"));
	}

	private static String pageShown(ViewGroup pages) {
		// Before the WebView loads anything there is no URL, so null becomes "" and the endsWith
		// checks in waitFor just stay false instead of throwing.
		String url = shadowOf((WebView) pages.getChildAt(0)).getLastLoadedUrl();
		return url == null ? "" : url;
	}

	/**
	 * Drags at a fixed y of 300, so only the horizontal distance varies between calls.
	 */
	private static void swipe(android.view.View view, float fromX, float toX) {
		drag(view, fromX, 300, toX, 300);
	}
}
