/*
 * Exercises the actions on an article page against ContentServer. It covers likes, favourites with
 * and without login, a favourite that fails, touch handling on a page opened with the
 * isBaodianPage extra, and sharing by link, WeChat and Weibo. Each check compares what the screen
 * shows with what the server recorded.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixlatia.R;
import com.ixlatia.baodian.fragment.Books_Fragment;
import com.ixlatia.baodian.ui.BooksDetailActivity;
import com.ixlatia.baodian.ui.BooksSingleActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.ui.UserLoginActivity;
import com.ixlatia.baodian.ui.WeiBoActivity;
import com.ixlatia.start.Host;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.StaticVariable;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class ArticleActionsTest extends AppTestBase {

	/** Article 24, opened from its slot on the home page. */
	private BooksDetailActivity openArticle() {
		MainActivity main = startMain();
		((ViewGroup) main.findViewById(R.id.index_list)).getChildAt(0).findViewById(R.id.index_list_item_1).performClick();
		// The slot's click only records an intent; building the activity from that intent opens
		// the article.
		return Robolectric.buildActivity(BooksDetailActivity.class, nextStarted(main)).setup().get();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void likeCountsOnceAWhile() {
		BooksDetailActivity article = openArticle();
		article.findViewById(R.id.good_btn).performClick();
		// The first like reaches the server, and the button switches to its selected drawable.
		waitFor(() -> server.likesOf(24) == 1);
		waitFor(() -> shadowOf(article.findViewById(R.id.good_btn).getBackground()).getCreatedFromResId() == R.drawable.good_selected);
		article.findViewById(R.id.good_btn).performClick();
		// A second tap is turned away on the page, and 200 ms later the server count is still 1.
		assertTrue(shows(article, "亲，您已经赞过了！"));
		Host.settle(200);
		assertEquals(1, server.likesOf(24));
	}

	@Test
	public void favouriteNeedsLoginThenTogglesOnTheServer() throws Exception {
		BooksDetailActivity article = openArticle();
		article.findViewById(R.id.collect_btn).performClick();
		// Without login, the favourite button asks first, and confirming opens UserLoginActivity.
		assertEquals("您必须先登陆才能使用该功能", shadowOf(dialog()).getTitle().toString());
		confirm();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(article).getComponent().getClassName());

		// Logging in while the same screen stays open is enough: the next tap adds 24, and a
		// further tap removes it.
		login();
		article.findViewById(R.id.collect_btn).performClick();
		waitFor(() -> server.favouritesOf(ACCOUNT).contains(24) && shows(article, "收藏成功！"));
		assertEquals(R.drawable.collect_selected, shadowOf(article.findViewById(R.id.collect_btn).getBackground()).getCreatedFromResId());
		article.findViewById(R.id.collect_btn).performClick();
		waitFor(() -> server.favouritesOf(ACCOUNT).isEmpty() && shows(article, "取消收藏成功！"));
	}

	@Test
	public void aFailedFavouriteChangesNothingSoTheNextTapAddsIt() throws Exception {
		login();
		MainActivity main = startMain();
		// Menu row 2 shows the article list. Ten rows are awaited before row 33 is looked for.
		tapMenuRow(main, 2);
		waitFor(() -> Books_Fragment.adapter.getCount() == 10);
		Host.settle(200);
		ListView list = Books_Fragment.mPullRefreshListView.getRefreshableView();
		tapRow(list, R.id.book_list_item_id, "33");
		BooksSingleActivity article = Robolectric.buildActivity(BooksSingleActivity.class, nextStarted(main)).setup().get();
		server.setSilent(true);
		article.findViewById(R.id.collect_btn).performClick();
		// A failed request must show the failure and leave the local favourite state unchanged.
		// The next tap, with the server back, then adds 33 rather than removing it.
		waitFor(() -> shows(article, "操作失败！"));
		assertFalse(StaticVariable.isFavoriteArticleId(33));
		server.setSilent(false);
		article.findViewById(R.id.collect_btn).performClick();
		waitFor(() -> server.favouritesOf(ACCOUNT).contains(33) && StaticVariable.isFavoriteArticleId(33));
	}

	@Test
	public void touchesReachTheArticleOfABaodianPage() {
		MainActivity main = startMain();
		((ViewGroup) main.findViewById(R.id.index_list)).getChildAt(0).findViewById(R.id.index_list_item_1).performClick();
		// The extra is the string "true", not a boolean.
		Intent intent = nextStarted(main).putExtra("isBaodianPage", "true");
		BooksDetailActivity article = Robolectric.buildActivity(BooksDetailActivity.class, intent).setup().get();
		// No assertion follows: the horizontal drag across the web view passes if dispatching it
		// throws nothing.
		drag(article.findViewById(R.id.book_detail_webview), 300, 300, 100, 300);
	}

	@Test
	public void shareCopiesTheLinkSendsToWeChatAndAsksWeiboForAToken() {
		BooksDetailActivity article = openArticle();
		// The article link is the API URL with api/ replaced by the page path for article 24.
		String url = server.apiUrl().replace("api/", "page/article-24.html");
		article.findViewById(R.id.zhuanfa_btn).performClick();
		assertEquals(View.VISIBLE, article.findViewById(R.id.zhuanfa_btns).getVisibility());
		article.findViewById(R.id.link).performClick();
		// Copying the link also closes the share panel.
		assertEquals(View.GONE, article.findViewById(R.id.zhuanfa_btns).getVisibility());
		assertEquals(url, ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		article.findViewById(R.id.weixin).performClick();
		confirm();
		boolean logged = false;
		// The WeChat send is checked through log entries under WXAPIFactory.TAG. One entry must
		// carry scene=1, the article's title and its link.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(WXAPIFactory.TAG)) {
			logged |= item.msg.contains("scene=1") && item.msg.contains("title=理财的长期主义") && item.msg.contains("url=" + url);
		}
		assertTrue(logged);

		article.findViewById(R.id.weibo).performClick();
		Intent weibo = nextStarted(article);
		assertEquals(WeiBoActivity.class.getName(), weibo.getComponent().getClassName());
		WeiBoActivity auth = Robolectric.buildActivity(WeiBoActivity.class, weibo).setup().get();
		WebView page = (WebView) auth.findViewById(R.id.webview);
		// Handing the page's client a callback URL with an access_token fragment must store the
		// token and close the screen.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/callback#access_token=abc123");
		assertEquals("abc123", ContantVariable.WEIBO_TOKEN);
		assertTrue(auth.isFinishing());
	}
}
