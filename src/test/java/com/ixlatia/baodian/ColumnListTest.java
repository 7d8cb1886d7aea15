/*
 * Checks the column screen opened from the third home column. The screen lists that column's four
 * articles with the matching tab marked, and ContantVariable.isBookFragment is false while the
 * screen is open and true again once its back button finishes it.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.ixlatia.R;
import com.ixlatia.baodian.ui.IndexBooksActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.normelor.ixlatia.util.ContantVariable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ColumnListTest extends AppTestBase {

	@Test
	public void columnOpenedFromHomeListsThatColumnAndGoesBack() {
		MainActivity main = startMain();
		((ViewGroup) main.findViewById(R.id.index_list)).getChildAt(2).findViewById(R.id.index_label_wrapper).performClick();
		Intent intent = nextStarted(main);
		IndexBooksActivity column = Robolectric.buildActivity(IndexBooksActivity.class, intent).setup().get();
		waitFor(() -> IndexBooksActivity.adapter.getCount() == 4);
		assertEquals("小店主的现金流管理", IndexBooksActivity.adapter.getData().get(0).getTitle());
		ViewGroup tabs = (ViewGroup) column.findViewById(R.id.book_submenu_wrapper);
		// Tab 3 is marked because the tabs start with the all-articles tab. The third home column
		// ("理财案例") is therefore the fourth tab, the same label BooksTest finds at index 3.
		assertEquals(android.view.View.VISIBLE, tabs.getChildAt(3).findViewById(R.id.book_submenu_arrow).getVisibility());
		assertEquals(false, ContantVariable.isBookFragment);

		// Going back both finishes the activity and restores the shared flag, which the next
		// assertions check in that order.
		column.findViewById(R.id.backToMenu).performClick();
		assertTrue(column.isFinishing());
		assertTrue(ContantVariable.isBookFragment);
	}
}
