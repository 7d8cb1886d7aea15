/*
 * Walks the books page from the side menu. It checks the four tabs, the first page of ten articles
 * and a second page of ten appended by scrolling to the end. It then checks that pull-to-refresh
 * shrinks the list back to ten rows, that switching to tab 2 shows five articles, and that tapping
 * a row starts BooksSingleActivity. Adapter, list and the per-tab id map are reached through
 * static fields, so each assertion reads shared state left by the previous step.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlatia.R;
import com.ixlatia.baodian.fragment.Books_Fragment;
import com.ixlatia.baodian.ui.BooksSingleActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.start.Host;
import com.normelor.ixlatia.network.GetListViewContentTask;

import org.junit.Test;

public class BooksTest extends AppTestBase {

	@Test
	public void booksPagePagesRefreshesSwitchesTabAndOpensAnArticle() {
		MainActivity main = startMain();
		tapMenuRow(main, 2);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.book_submenu_wrapper);
		assertEquals(4, tabs.getChildCount());
		assertEquals("全部", text(tabs.getChildAt(0), R.id.book_submenu_btn));
		assertEquals("理财案例", text(tabs.getChildAt(3), R.id.book_submenu_btn));
		waitFor(() -> Books_Fragment.adapter.getCount() == 10);
		// The newest article is on top: id 33 heads the first page and id 23 heads the second page
		// at index 10.
		assertEquals(Integer.valueOf(33), Books_Fragment.adapter.getData().get(0).getId());

		GetListViewContentTask.nowArticleIdMap.remove("全部");
		final ListView list = Books_Fragment.mPullRefreshListView.getRefreshableView();
		scrollToEnd(list);
		waitFor(() -> Books_Fragment.adapter.getCount() == 20);
		assertEquals(Integer.valueOf(23), Books_Fragment.adapter.getData().get(10).getId());
		assertEquals(10, GetListViewContentTask.nowArticleIdMap.get("全部").size());

		// The refresh replaces the twenty loaded rows with a fresh first page, so the count drops
		// from 20 back to 10.
		Books_Fragment.mPullRefreshListView.setRefreshing();
		waitFor(() -> Books_Fragment.adapter.getCount() == 10);

		tabs.getChildAt(2).findViewById(R.id.book_submenu_btn).performClick();
		waitFor(() -> Books_Fragment.adapter.getCount() == 5);
		assertEquals("节日问候怎么写", Books_Fragment.adapter.getData().get(0).getTitle());
		// The arrow marks the tab just clicked as the selected one.
		assertEquals(View.VISIBLE, tabs.getChildAt(2).findViewById(R.id.book_submenu_arrow).getVisibility());
		// Settles pending work before list.getChildAt(2) is read, so the row views exist.
		Host.settle(200);

		View row = list.getChildAt(2);
		// Position 2 in the "营销秘籍" tab maps to article 28. The intent carries columnId "2" as a
		// string, and isBaodianPage as the string "true" rather than a boolean.
		list.performItemClick(row, 2, 2);
		Intent article = nextStarted(main);
		assertEquals(BooksSingleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(28, article.getIntExtra("book_detail_id", -1));
		assertEquals("营销秘籍", article.getStringExtra("pageColumnName"));
		assertEquals("2", article.getStringExtra("columnId"));
		assertEquals("true", article.getStringExtra("isBaodianPage"));
		assertTrue(article.getStringExtra("url").endsWith("/page/article-28.html"));
	}
}
