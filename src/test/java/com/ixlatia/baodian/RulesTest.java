/*
 * Tests the utility layer without going through screens. It covers the refresh-kind choice, JSON
 * parsing and its failure results, and the in-memory and SQLite cache modes. It also covers the
 * 24-hour like limit, login persistence and favourites, neighbour links between article pages,
 * image and file downloads, request time-outs, cursor closing in the DAOs, and recycled list rows.
 * Several cases share static caches such as CacheJsonListUtil.listJsonCache and
 * CacheImageUtil.articleHtmlCache, so values put in one step are what the next call reads.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.view.View;
import android.widget.ImageView;

import com.ixlatia.R;
import com.ixlatia.baodian.adapter.BooksSubMenuAdapter;
import com.ixlatia.baodian.adapter.MyFavoriteListViewAdapter;
import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.data.CacheJsonListUtil;
import com.normelor.ixlatia.db.AllParamsDao;
import com.normelor.ixlatia.db.ArticleDao;
import com.normelor.ixlatia.db.PicUrlDao;
import com.normelor.ixlatia.db.StaticParamsDao;
import com.normelor.ixlatia.db.UpArticleInfoDao;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.model.CacheJsonListBean;
import com.normelor.ixlatia.model.PageArticleBean;
import com.normelor.ixlatia.model.UserInfoBean;
import com.normelor.ixlatia.util.CheckRefreshUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.DownLoadFileUtil;
import com.normelor.ixlatia.util.HttpCommonUtil;
import com.normelor.ixlatia.util.JsonCommonUtil;
import com.normelor.ixlatia.util.StaticVariable;
import com.normelor.ixlatia.util.UpArticleUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import dalvik.system.CloseGuard;

import org.junit.Test;

/** The rules the jobs rest on, with their failure paths. */
public class RulesTest extends AppTestBase {

	@Test
	public void refreshKindFollowsNetworkForceOffsetAndCacheAge() {
		String name = "某栏目";
		assertEquals(Integer.valueOf(0), CheckRefreshUtil.checkIsUpRefresh(name, false, true, "0"));
		assertEquals(Integer.valueOf(1), CheckRefreshUtil.checkIsUpRefresh(name, true, true, "0"));
		assertEquals(Integer.valueOf(1), CheckRefreshUtil.checkIsUpRefresh(name, true, false, "0"));
		assertEquals(Integer.valueOf(2), CheckRefreshUtil.checkIsUpRefresh(name, true, false, "10"));
		assertEquals(Integer.valueOf(2), CheckRefreshUtil.checkIsUpRefresh(name, false, false, "10"));
		CacheJsonListBean fresh = new CacheJsonListBean();
		fresh.setTheLastTime(System.currentTimeMillis());
		CacheJsonListUtil.listJsonCache.put(name, fresh);
		assertEquals(Integer.valueOf(0), CheckRefreshUtil.checkIsUpRefresh(name, true, false, "0"));
		// Setting the age to exactly one period, plus the milliseconds elapsed since, already
		// counts as stale, so the result turns from 0 to 1.
		fresh.setTheLastTime(System.currentTimeMillis() - ContantVariable.LISTVIEW_REFRESH_PERIOD_TIME);
		assertEquals(Integer.valueOf(1), CheckRefreshUtil.checkIsUpRefresh(name, true, false, "0"));
		assertEquals(Integer.valueOf(0), CheckRefreshUtil.checkIsUpRefresh(name, true, false, "x"));
	}

	@Test
	public void parsersGiveEmptyResultsOnAFailingCodeOrBrokenJson() throws Exception {
		JsonCommonUtil json = new JsonCommonUtil();
		// Bad inputs are a failing res_code, truncated JSON, an empty string and null. Every
		// parser must return an empty list or empty bean instead of throwing. The user parser is
		// given "{}" in place of null.
		for (String bad : new String[] { "{\"res_code\":\"1\"}", "{\"res_code\":", "", null }) {
			assertTrue(json.getAdAndColumnsListFromJson(bad).isEmpty());
			assertTrue(json.getArticlesListFromJson(bad).isEmpty());
			assertTrue(json.getTopicsListFromJson(bad).isEmpty());
			assertNull(json.getTopicColumnsBeanFromJson(bad).getPicUrl());
			assertTrue(json.getTopicColumnsBeanFromJson(bad).getArticleBeanList().isEmpty());
			assertNull(json.getUserInfoBeanFromJson(bad == null ? "{}" : bad, "t"));
		}
		String article = "{\"Id\":7,\"Title\":\"t\",\"Content\":\"c\",\"PicUrl\":\"p\",\"WapUrl\":\"w\",\"HasFavorite\":1,\"Up\":2,\"View\":3}";
		// The second entry has only an Id and is dropped, so the list holds just article 7.
		List<ArticleBean> list = json.getArticlesListFromJson("{\"res_code\":\"0\",\"ArticleList\":[" + article + ",{\"Id\":8}]}");
		assertEquals(1, list.size());
		assertEquals(Integer.valueOf(7), list.get(0).getId());
		UserInfoBean user = json.getUserInfoBeanFromJson("{\"res_code\":\"0\",\"User\":{\"Account\":\"a\",\"Logo\":\"l\",\"NickName\":\"n\"},"
				+ "\"FavoriteList\":[" + article + "],\"ArticleList\":[]}", "tok");
		// The token is taken from the second argument, not from the JSON.
		assertEquals("tok", user.getTokenValue());
		assertEquals(1, user.getArticleBeans().size());
		// A numeric res_code 0 is accepted like "0", and a missing FavoriteList still yields a
		// user.
		assertEquals("n", json.getUserInfoBeanFromJson("{\"res_code\":0,\"User\":{\"Account\":\"a\",\"Logo\":\"l\",\"NickName\":\"n\"},"
				+ "\"ArticleList\":[]}", "tok").getNickName());
		// convertUserinfoToJson and getUserInfoBeanFromJson round-trip the nickname and favourite
		// articles.
		UserInfoBean again = json.getUserInfoBeanFromJson(json.convertUserinfoToJson(user), "tok");
		assertEquals("n", again.getNickName());
		assertEquals(Integer.valueOf(7), again.getArticleBeans().get(0).getId());
	}

	@Test
	public void cacheModesReadFetchStoreAndRestore() {
		CacheJsonListUtil cache = new CacheJsonListUtil(context);
		String name = ContantVariable.INDEX_CACHE_NAME;
		// The arguments are network and mode. Offline mode 2 with nothing cached gives null, and
		// online mode 1 fetches and caches. Once the server is silent, online mode 0 and offline
		// mode 1 both return the cached text, online mode 2 returns "", and the cache keeps the
		// fetched text.
		assertNull(cache.getIndexJsonContent(false, 2, name, ContantVariable.INDEX_URL));
		String fetched = cache.getIndexJsonContent(true, 1, name, ContantVariable.INDEX_URL);
		assertTrue(fetched.contains("知识宝典"));
		server.setSilent(true);
		assertEquals(fetched, cache.getIndexJsonContent(true, 0, name, ContantVariable.INDEX_URL));
		assertEquals(fetched, cache.getIndexJsonContent(false, 1, name, ContantVariable.INDEX_URL));
		assertEquals("", cache.getIndexJsonContent(true, 2, name, ContantVariable.INDEX_URL));
		assertEquals(fetched, CacheJsonListUtil.listJsonCache.get(name).getJsonListSoftRf());

		CacheJsonListUtil.listJsonCache.clear();
		// Reloading from SQLite restores the text but with last time 0, so a restored entry is
		// always older than the refresh period.
		cache.InitArticleCacheFromSqlite();
		assertEquals(fetched, CacheJsonListUtil.listJsonCache.get(name).getJsonListSoftRf());
		assertEquals(0L, CacheJsonListUtil.listJsonCache.get(name).getTheLastTime());
	}

	@Test
	public void anArticleCanBeLikedAgainOnlyAfter24Hours() {
		// updateLastUpArticleTime returns false the first time an id is recorded and true once it
		// already has a time; canUpArticle is false after recording.
		UpArticleUtil likes = new UpArticleUtil(context);
		assertTrue(likes.canUpArticle(5));
		assertFalse(likes.updateLastUpArticleTime(5));
		assertFalse(likes.canUpArticle(5));
		assertTrue(likes.updateLastUpArticleTime(5));

		UpArticleInfoDao dao = new UpArticleInfoDao(context);
		long now = System.currentTimeMillis();
		// Ages are in milliseconds: 25 h is 90,000,000 ms, past the 24-hour limit, while 23 h is
		// not, so 7 can be liked and 8 cannot.
		for (long[] row : new long[][] { { 7, now - 25 * 3600 * 1000L }, { 8, now - 23 * 3600 * 1000L } }) {
			ContentValues values = new ContentValues();
			values.put("articleid", row[0]);
			values.put("uparticletime", row[1]);
			dao.addUparticleInfo(values);
		}
		likes.initLastUpArticleTime();
		assertTrue(likes.canUpArticle(7));
		assertFalse(likes.canUpArticle(8));
		// deleteUpArticle drops all recorded times, so article 5 becomes likable again.
		likes.deleteUpArticle();
		assertTrue(likes.canUpArticle(5));
	}

	@Test
	public void loginStateIsStoredRestoredAndClearedWithItsFavourites() throws Exception {
		login();
		String token = StaticVariable.userInfoBean.getTokenValue();
		StaticVariable.userInfoBean = null;
		// initTokenState rebuilds the user from storage, restoring the token and nickname saved at
		// login.
		new StaticVariable(context).initTokenState();
		assertEquals(token, StaticVariable.userInfoBean.getTokenValue());
		assertEquals("理财小白", StaticVariable.userInfoBean.getNickName());

		assertFalse(StaticVariable.isFavoriteArticleId(5));
		StaticVariable.addFavoriteArticleId(5);
		StaticVariable.addFavoriteArticleId(6);
		assertTrue(StaticVariable.isFavoriteArticleId(5));
		StaticVariable.removeFavoriteArticleId(5);
		assertFalse(StaticVariable.isFavoriteArticleId(5));
		assertTrue(StaticVariable.isFavoriteArticleId(6));

		// Passing nulls logs out: it clears the user and the favourite ids and stores the empty
		// state, so the next initTokenState also leaves the user null.
		new StaticVariable(context).updateTokenState(null, null);
		assertNull(StaticVariable.userInfoBean);
		assertFalse(StaticVariable.isFavoriteArticleId(6));
		new StaticVariable(context).initTokenState();
		assertNull(StaticVariable.userInfoBean);
	}

	@Test
	public void articlePagesLinkToTheirNeighboursAcrossPages() {
		// The last argument is the id before the list's first article; 0 means none. The second
		// call passes 28, which links 28 forward to 27 across the two pages, while 26 keeps next
		// 0.
		CacheImageUtil.InitArticleHtml("栏目", articles(30, 29, 28), 0);
		CacheImageUtil.InitArticleHtml("栏目", articles(27, 26), 28);
		Map<Integer, PageArticleBean> pages = CacheImageUtil.articleHtmlCache.get("栏目");
		int[][] expected = { { 30, 0, 29 }, { 29, 30, 28 }, { 28, 29, 27 }, { 27, 28, 26 }, { 26, 27, 0 } };
		for (int[] e : expected) {
			assertEquals("previous of " + e[0], Integer.valueOf(e[1]), pages.get(e[0]).getLastArticleId());
			assertEquals("next of " + e[0], Integer.valueOf(e[2]), pages.get(e[0]).getNextArticleId());
		}
	}

	@Test
	public void downloadsAreRecordedUnderTheColumnThatAskedForThem() {
		// Starting from an empty file cache makes both images actually download, so each URL is
		// recorded under the column named in its request.
		DownLoadFileUtil.deleteFileCache();
		String first = server.apiUrl().replace("api/", "pic/article-1.png");
		String second = server.apiUrl().replace("api/", "pic/article-2.png");
		CacheImageUtil.columnImageCache.put("甲", new HashSet<String>());
		CacheImageUtil.columnImageCache.put("乙", new HashSet<String>());
		CacheImageUtil cache = new CacheImageUtil(context);
		cache.setImageDownloadable(first, new ImageView(context), "甲");
		cache.setImageDownloadable(second, new ImageView(context), "乙");
		waitFor(() -> CacheImageUtil.columnImageCache.get("乙").contains(second));
		assertEquals(Collections.singleton(first), CacheImageUtil.columnImageCache.get("甲"));
		assertEquals(Collections.singleton(second), CacheImageUtil.columnImageCache.get("乙"));
	}

	@Test
	public void aPostToAServerThatNeverAnswersGivesUp() throws Exception {
		// The socket never accepts, so the POST gets no answer. getContent must give up and return
		// "". The 20-second bound on the future fails the test instead of hanging it.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			assertEquals("", CompletableFuture.supplyAsync(() -> HttpCommonUtil.getContent("post", url, "{}")).get(20, TimeUnit.SECONDS));
		}
	}

	@Test
	public void databaseReadsCloseTheirCursors() {
		// CloseGuard reports every guarded open and close. A site still in the list afterwards was
		// opened by code in the db package and never closed.
		final List<Throwable> open = new ArrayList<Throwable>();
		CloseGuard.Tracker before = CloseGuard.getTracker();
		CloseGuard.setTracker(new CloseGuard.Tracker() {
			public synchronized void open(Throwable site) {
				for (StackTraceElement frame : site.getStackTrace()) {
					// Only sites with a frame in the db package count, so guards opened by
					// framework code elsewhere are ignored.
					if (frame.getClassName().startsWith("com.normelor.ixlatia.db.")) {
						open.add(site);
						return;
					}
				}
			}

			public synchronized void close(Throwable site) {
				open.remove(site);
			}
		});
		try {
			new ArticleDao(context).viewArticle(null, null);
			new ArticleDao(context).listArticleMaps(null, null);
			new AllParamsDao(context).viewStaticParams(null, null);
			new AllParamsDao(context).listStaticParamsMaps(null, null);
			new PicUrlDao(context).viewPicUrl(null, null);
			new PicUrlDao(context).listPicUrlMaps(null, null);
			new StaticParamsDao(context).viewStaticVariable(null, null);
			new StaticParamsDao(context).listStaticVariableMaps(null, null);
			new UpArticleInfoDao(context).viewUparticleInfo(null, null);
			new UpArticleInfoDao(context).listUparticleInfoMaps(null, null);
		} finally {
			// The previous tracker is restored even when a DAO call throws, so later tests are
			// unaffected.
			CloseGuard.setTracker(before);
		}
		assertTrue(open.toString(), open.isEmpty());
	}

	@Test
	public void recycledRowsShowTheirOwnPictureAndMarker() {
		// Both rows are marked favourite with zero counts. Only the second row has a picture, so a
		// reused row must switch the image from GONE to VISIBLE.
		List<ArticleBean> list = articles(1, 2);
		for (ArticleBean bean : list) {
			bean.setView(0);
			bean.setUp(0);
			bean.setHasFavorite(1);
		}
		list.get(1).setPicUrl(server.apiUrl().replace("api/", "pic/article-2.png"));
		MyFavoriteListViewAdapter favourites = new MyFavoriteListViewAdapter(context, "栏目");
		favourites.setData(list);
		View row = favourites.getView(0, null, null);
		assertEquals(View.GONE, row.findViewById(R.id.book_listview_item_img).getVisibility());
		row = favourites.getView(1, row, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.book_listview_item_img).getVisibility());

		List<Map> menu = new ArrayList<Map>();
		// The first tab is selected and the second not. Reusing the first tab's view for the
		// second must hide the marker as INVISIBLE.
		for (int selected : new int[] { 1, 0 }) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", "栏目" + selected);
			item.put("selected", selected);
			menu.add(item);
		}
		BooksSubMenuAdapter tabs = new BooksSubMenuAdapter(context, menu);
		View tab = tabs.getView(0, null, null);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.books_menu_item_selected).getVisibility());
		tab = tabs.getView(1, tab, null);
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.books_menu_item_selected).getVisibility());
	}

	/**
	 * Builds beans that carry only an id, in the order given.
	 */
	private static List<ArticleBean> articles(int... ids) {
		List<ArticleBean> list = new ArrayList<ArticleBean>();
		for (int id : ids) {
			ArticleBean bean = new ArticleBean();
			bean.setId(id);
			list.add(bean);
		}
		return list;
	}

	@Test
	public void downloadsAreNamedAfterTheLastPathSegmentAndFailuresLeaveNoFile() throws Exception {
		// Files are named after the URL's last path segment inside Download_File_Src; a URL ending
		// in "/" has no segment and gives "".
		String root = server.apiUrl().replace("api/", "");
		String picture = DownLoadFileUtil.getFullFileName(root + "pic/article-3.png");
		assertTrue(picture.endsWith(File.separator + ContantVariable.Download_File_Src + File.separator + "article-3.png"));
		assertEquals("", DownLoadFileUtil.getFullFileName(root + "pic/"));

		assertEquals(picture, DownLoadFileUtil.downloadFile(root + "pic/article-3.png"));
		assertTrue(new File(picture).length() > 0);
		// A failed download must throw IOException and leave no file under the name it would have
		// used.
		try {
			DownLoadFileUtil.downloadFile(root + "page/article-999.html");
			fail();
		} catch (IOException e) {
			assertFalse(new File(DownLoadFileUtil.getFullFileName(root + "page/article-999.html")).exists());
		}
		// deleteFileCache reports success and removes the picture downloaded above.
		assertTrue(DownLoadFileUtil.deleteFileCache());
		assertFalse(new File(picture).exists());
	}
}
