/*
 * Covers the favourites page in two states. Logged in, the test favourites articles 5 and 9 on the
 * server, sees both listed, and removes one through a long press and confirmation. Logged out, the
 * page shows the login-expired message instead of a list.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixlatia.R;
import com.ixlatia.baodian.fragment.Collection_Fragment;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.start.Host;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.HttpCommonUtil;
import com.normelor.ixlatia.util.StaticVariable;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

public class FavouritesTest extends AppTestBase {

	@Test
	public void favouritesListTheUsersArticlesAndLongPressRemovesOne() throws Exception {
		login();
		for (int id : new int[] { 5, 9 }) {
			// The POST body is built by hand from the logged-in token, the article id and favorite
			// "1"; it must run after login() so a token exists.
			HttpCommonUtil.getContent("post", ContantVariable.IS_FAVORITE_URL, "{\"token\":\""
					+ StaticVariable.userInfoBean.getTokenValue() + "\",\"id\":" + id + ",\"favorite\":\"1\"}");
		}
		MainActivity main = startMain();
		tapMenuRow(main, 4);
		waitFor(() -> Collection_Fragment.adapter.getCount() == 2);
		ListView list = Collection_Fragment.mPullRefreshListView.getRefreshableView();
		Host.settle(100);
		// Row 1 is article 5: after it is removed the server keeps only {9}.
		assertEquals("货币基金的收益", text(list.getChildAt(1), R.id.book_listview_item_title));

		list.getChildAt(1).performLongClick();
		confirm();
		// The server's favourites are compared as a set, so only membership matters, not order.
		waitFor(() -> server.favouritesOf(ACCOUNT).equals(new LinkedHashSet<Integer>(Arrays.asList(9))));
		assertEquals(1, Collection_Fragment.adapter.getCount());
		assertTrue(shows(main, "取消收藏成功！"));
	}

	@Test
	public void loggedOutFavouritesSayTheLoginExpired() {
		MainActivity main = startMain();
		tapMenuRow(main, 4);
		waitFor(() -> shows(main, "未登录或验证信息过期，请重新登录！"));
	}
}
