/*
 * Exercises the home page. It checks the three server columns with their titles and like counts,
 * the like count after a refresh, and the network-error toast when the server answers nothing. It
 * also checks the single-ad layout without pager or dots, and where taps on banner pages, column
 * labels and list items lead. Each tap is read back through nextStarted, so taps and reads must
 * alternate one to one.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlatia.R;
import com.ixlatia.baodian.ui.BooksDetailActivity;
import com.ixlatia.baodian.ui.IndexBooksActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.ui.SubjectDetailActivity;
import com.ixlatia.baodian.ui.WapModelActivity;
import com.ixlatia.start.Host;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.HttpCommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

	@Test
	public void homeShowsTheServersColumnsAndReloadsOnRefresh() {
		MainActivity main = startMain();
		ViewGroup columns = (ViewGroup) main.findViewById(R.id.index_list);
		assertEquals("知识宝典", text(columns.getChildAt(0), R.id.index_label));
		assertEquals("营销秘籍", text(columns.getChildAt(1), R.id.index_label));
		assertEquals("理财案例", text(columns.getChildAt(2), R.id.index_label));
		assertEquals("理财的长期主义", text(columns.getChildAt(0), R.id.index_list_item_title_1));
		assertEquals("家庭资产负债表", text(columns.getChildAt(0), R.id.index_list_item_title_3));
		assertEquals("0", text(columns.getChildAt(0), R.id.book_listview_item_goodCount));
		assertEquals(View.VISIBLE, main.findViewById(R.id.vp).getVisibility());

		HttpCommonUtil.getContent("get", ContantVariable.UP_ARTICLE_URL + "?id=24", null);
		main.findViewById(R.id.index_refresh).performClick();
		// Waiting for three columns as well as the new count keeps the check from passing on a
		// half-rebuilt list.
		waitFor(() -> columns.getChildCount() == 3
				&& "1".equals(text(columns.getChildAt(0), R.id.book_listview_item_goodCount)));
	}

	@Test
	public void homeSaysNetworkErrorWhenTheServerGivesNothing() {
		// With the server silent, the home page gets no data. It must show the network-error toast
		// and must not leave its loading dialog open.
		server.setSilent(true);
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> "网络异常！".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aSingleAdShowsItsPictureWithoutPagerOrDots() {
		// With exactly one ad the page uses the single ImageView and hides both the pager and the
		// dot row.
		server.keepAds(1);
		MainActivity main = startMain();
		ImageView single = (ImageView) main.findViewById(R.id.vp_image_single);
		assertEquals(View.VISIBLE, single.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.vp).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.dot_wrapper).getVisibility());
		// The picture arrives asynchronously, so the test waits until a BitmapDrawable has
		// replaced the placeholder.
		waitFor(() -> single.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void homeTapsOpenTheirScreens() {
		MainActivity main = startMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
		// Jumping to item 2 without animation and settling lets the pager lay out its pages; the
		// loop then expects four children and one started intent per tap.
		pager.setCurrentItem(2, false);
		Host.settle(50);
		List<Intent> opened = new ArrayList<Intent>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			opened.add(nextStarted(main));
		}
		assertEquals(4, opened.size());
		boolean page = false, topic = false;
		for (Intent intent : opened) {
			if (intent.getComponent().getClassName().equals(WapModelActivity.class.getName())) {
				// Page ads open WapModelActivity with a wapUrl built from the server root plus
				// "page/article-". Topic ads open SubjectDetailActivity for topic 7. Both kinds
				// must appear among the four taps.
				page |= intent.getStringExtra("wapUrl").startsWith(server.apiUrl().replace("api/", "page/article-"));
			} else {
				assertEquals(SubjectDetailActivity.class.getName(), intent.getComponent().getClassName());
				topic |= intent.getIntExtra("subject_detail_id", -1) == 7;
			}
		}
		assertTrue(page && topic);

		ViewGroup columns = (ViewGroup) main.findViewById(R.id.index_list);
		// The second column's label leads to IndexBooksActivity with book_menu_id 2.
		columns.getChildAt(1).findViewById(R.id.index_label_wrapper).performClick();
		Intent column = nextStarted(main);
		assertEquals(IndexBooksActivity.class.getName(), column.getComponent().getClassName());
		assertEquals(2, column.getIntExtra("book_menu_id", -1));

		// A list item on the home page starts BooksDetailActivity, not the BooksSingleActivity
		// used by the books list. The second item of the first column is article 23.
		columns.getChildAt(0).findViewById(R.id.index_list_item_2).performClick();
		Intent article = nextStarted(main);
		assertEquals(BooksDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(23, article.getIntExtra("book_detail_id", -1));
		assertEquals("知识宝典", article.getStringExtra("pageColumnName"));
		assertTrue(article.getStringExtra("url").endsWith("/page/article-23.html"));
	}
}
