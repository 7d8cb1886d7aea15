/*
 * Walks the topics page end to end under Robolectric. The list shows 10 topics, then 12 after
 * scrolling to its end. Tapping topic 1 starts its detail with the id, title and issue number, and
 * tapping the detail's second row opens a pager over all 5 articles at index 1. The pager's link
 * button copies the shown article's address. Fake drags on the first page check that small drags
 * keep the activity open while a 60-pixel drag to the right finishes it, with fling and settle
 * driving the pager's scroll in place of touch and drawing.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixlatia.R;
import com.ixlatia.baodian.fragment.Subject_Fragment;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.ui.SubjectBooksDetailActivity;
import com.ixlatia.baodian.ui.SubjectDetailActivity;
import com.ixlatia.start.Host;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TopicsTest extends AppTestBase {

	@Test
	public void topicsPageTopicAndItsArticlePager() {
		MainActivity main = startMain();
		tapMenuRow(main, 3);
		final ListView list = Subject_Fragment.mPullRefreshListView.getRefreshableView();
		waitFor(() -> topics(list) == 10);
		scrollToEnd(list);
				waitFor(() -> topics(list) == 12);

		scrollDown(list);
		tapRow(list, R.id.subject_id, "1");
		Intent open = nextStarted(main);
		assertEquals(1, open.getIntExtra("subject_detail_id", -1));
		assertEquals("新手理财十课", open.getStringExtra("subject_title"));
		assertEquals("第1期", open.getStringExtra("subject_number"));

		SubjectDetailActivity topic = Robolectric.buildActivity(SubjectDetailActivity.class, open).setup().get();
		final ViewGroup rows = (ViewGroup) topic.findViewById(R.id.subject_detail_list);
		waitFor(() -> rows.getChildCount() == 5);
		assertEquals("储蓄与理财的区别", text(rows.getChildAt(0), R.id.book_listview_item_title));
		rows.getChildAt(1).performClick();
		Intent article = nextStarted(topic);
		assertEquals(1, article.getIntExtra("currItemPosition", -1));
		assertEquals(5, ((List<?>) article.getSerializableExtra("subjectList")).size());

		SubjectBooksDetailActivity pager = Robolectric.buildActivity(SubjectBooksDetailActivity.class, article).setup().get();
		ViewPager vp = (ViewPager) pager.findViewById(R.id.book_detail_vp);
		assertEquals(5, vp.getAdapter().getCount());
		assertEquals(1, vp.getCurrentItem());
		// Index 3 differs from the opening index 1, so the copied address shows that the link
		// follows the page in view.
		vp.setCurrentItem(3);
		pager.findViewById(R.id.link).performClick();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getText().toString().endsWith("/page/article-15.html"));

		settle(vp);
		vp.setCurrentItem(0, false);
		fling(vp, 0);
		fling(vp, -20);
		assertEquals(0, vp.getCurrentItem());
		assertFalse(pager.isFinishing());
		fling(vp, 60);
		assertTrue(pager.isFinishing());
	}

	/** A drag by DX pixels that the pager then settles. */
	private static void fling(ViewPager vp, float dx) {
		// beginFakeDrag must come first, or fakeDragBy throws; endFakeDrag then lets the pager
		// pick a page from the drag.
		vp.beginFakeDrag();
		vp.fakeDragBy(dx);
		vp.endFakeDrag();
		settle(vp);
	}

	/** Lets the pager finish its scroll, as its drawing would. */
	private static void settle(ViewPager vp) {
		// Each round calls computeScroll, which drawing would call to advance the scroller, and
		// then Host.settle(20); forty rounds let a page change run to its end.
		for (int i = 0; i < 40; i++) {
			vp.computeScroll();
			Host.settle(20);
		}
	}

	/**
	 * Counts the wrapped adapter, so the header and footer rows the list adds are left out.
	 */
	private static int topics(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
