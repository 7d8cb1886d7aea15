/*
 * Loads one page of a column's article list, drops articles already shown in that column, prepares
 * article HTML and picture caches, and updates the list screen. params are: [0] refresh flag, [1]
 * column name, [3] column id, [4] begin, [5] limit, [6] upward-refresh flag. CheckRefreshUtil
 * picks a mode: 1 starts the column afresh, 2 appends a following page, and 0 replaces the list
 * without deduplication. The static nowArticleIdMap records, per column, the ids already shown,
 * and GetListViewPageTask shares it, so both tasks must agree on it. onPostExecute writes to the
 * static list views of either Books_Fragment or IndexBooksActivity, chosen by
 * ContantVariable.isBookFragment.
 */
package com.normelor.ixlatia.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.data.CacheJsonListUtil;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.util.CheckRefreshUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.JsonCommonUtil;
import com.normelor.ixlatia.util.StaticVariable;
import com.ixlatia.baodian.adapter.MyListViewAdapter;
import com.ixlatia.baodian.fragment.Books_Fragment;
import com.ixlatia.baodian.ui.IndexBooksActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class GetListViewContentTask extends AsyncTask<String, Void, List<ArticleBean>>{


	/**
	 * Starts empty, so a failed fetch or empty content hands an empty list to onPostExecute.
	 */
	private List<ArticleBean> list= new ArrayList<ArticleBean>();
	
	/**
	 * Read again in onPostExecute to pick replace or append, so it must be set before the task
	 * finishes.
	 */
	private Integer isUpRefresh = 0;
	
	private PullToRefreshListView listView;
	
	private MyListViewAdapter adapter;
	
	private Context context;
			
	/**
	 * 当前的文章列表ID,方便分页的ID
	 */
	public static Map<String,Set<Integer>> nowArticleIdMap = new HashMap<String,Set<Integer>>();
	
	/**
	 * 构造函数
	 * @param context
	 * @param listView
	 * @param adapter
	 */
	public GetListViewContentTask(Context context, PullToRefreshListView listView,MyListViewAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
		this.context = context;
	} 

	@Override
	protected List<ArticleBean> doInBackground(String... params) {
		try { 
			Boolean isRefresh = false;
			if (params[0].equals("1")) {
				isRefresh = true;
			}
			String columnName =  params[1];
			Boolean needUpRefresh = false;
			// params needs at least seven entries; a shorter array throws and is caught, leaving
			// the list empty.
			if (params[6].equals("1")) {
				needUpRefresh = true;
			}
			// begin (params[4]) is passed along with the flags, so the page offset takes part in
			// choosing the mode.
			isUpRefresh = CheckRefreshUtil.checkIsUpRefresh(columnName, isRefresh, needUpRefresh,params[4]);
			/**
			 * 判断缓存是否有效,是否开始异步下载
			 */
			CacheJsonListUtil cacheJsonListUtil = new CacheJsonListUtil(context);
			
			/**
			 * POST 数据
			 */
			JSONObject obj = new JSONObject();
			
			// id goes into the body as the raw string, while begin and limit must parse as
			// integers or the whole load is abandoned.
			obj.put("id", params[3]);

			obj.put("begin", Integer.valueOf(params[4]));
			obj.put("limit", Integer.valueOf(params[5]));
			String jsonListContent = cacheJsonListUtil.getJsonListContent(isRefresh, isUpRefresh, columnName, obj.toString(), ContantVariable.ARTICLE_LIST_URL);
			
			/**
			 * 转换为Object
			 */
			JsonCommonUtil jsonCommonUtil = new JsonCommonUtil();
			// Null or empty content keeps the empty list instead of letting the parser throw.
			if (jsonListContent != null && !jsonListContent.equals("")) {
				list = jsonCommonUtil.getArticlesListFromJson(jsonListContent);
			}
			/**
			 * 将当前的文章列表ID存入缓存,方便分页的ID
			 * isUpRefresh表示是否下拉刷新,上拉是否更新
			 */
			if (isUpRefresh == 1) {
				// The column's id set is replaced before deduplication; otherwise ids from an
				// earlier load would strip articles out of a fresh first page.
				nowArticleIdMap.put(columnName, new LinkedHashSet<Integer>());
				CacheImageUtil.articleHtmlCache.clear();
				getTrueArticleList(columnName);
				// Called after deduplication with 0, so the HTML cache is built only from articles
				// kept on this page.
				CacheImageUtil.InitArticleHtml(columnName, list, 0);
				/**
				 * 判断缓存是否有效,是否开始异步下载
				 */
				Set<String> set = new HashSet<String>();
				// A HashSet keeps each picture URL once, so a picture shared by two articles is
				// passed to updateCacheMap a single time.
				for (int i = 0; i < list.size(); i++) {
					set.add(list.get(i).getPicUrl());
				} 
				CacheImageUtil cacheImageUtil = new CacheImageUtil(context);
				cacheImageUtil.updateCacheMap(set,columnName);
			} else if (isUpRefresh == 2){
				// Read before getTrueArticleList adds this page's ids, so lastId is the last id of
				// the pages already shown.
				Set<Integer> set = nowArticleIdMap.get(columnName);
				Integer lastId = 0;
				if( set!= null && set.size() != 0){
					// The sets keep insertion order, so this is the last id added; 0 when no ids
					// are recorded.
					lastId = (Integer) set.toArray()[set.size()-1];
				}
				getTrueArticleList(columnName);
				CacheImageUtil.InitArticleHtml(columnName, list, lastId);
			}
		} catch (Exception e) {
			Log.e("function:", "doInBackground--》",e);
		}
		return list;
	}

	@Override
	protected void onPostExecute(final List<ArticleBean> result) {
		super.onPostExecute(result);
		try {
			// Mode 0 or 1 replaces the adapter content; removing the footer before adding it keeps
			// a single footer on the list.
			if (isUpRefresh == 1 || isUpRefresh == 0) {
				if (ContantVariable.isBookFragment) {
					Books_Fragment.mPullRefreshListView.getRefreshableView().removeFooterView(Books_Fragment.getMoreView);
					Books_Fragment.mPullRefreshListView.getRefreshableView().addFooterView(Books_Fragment.getMoreView);
				} else {
					IndexBooksActivity.mPullRefreshListView.getRefreshableView().removeFooterView(IndexBooksActivity.getMoreView);
					IndexBooksActivity.mPullRefreshListView.getRefreshableView().addFooterView(IndexBooksActivity.getMoreView);
				}
				adapter.clearList();
				adapter.setData(result);
			} else if (isUpRefresh == 2) {
				// Example: a next page whose ids were all duplicates ends up empty, so bookPageId
				// drops by one and the next request can ask for the same page again.
				if (result.size() == 0) { // 当获取不到数据时，pageId--，这样防止一直叠加
					StaticVariable.bookPageId--;
				}
				// Counted after duplicates are removed, so a page of 10 with one repeat (9 left)
				// also removes the footer.
				if (result.size() < 10) {
					if (ContantVariable.isBookFragment) {
						Books_Fragment.mPullRefreshListView.getRefreshableView().removeFooterView(Books_Fragment.getMoreView);
					} else {
						IndexBooksActivity.mPullRefreshListView.getRefreshableView().removeFooterView(IndexBooksActivity.getMoreView);
					}
				}
				adapter.addData(result);
			}
			// Runs for every mode, including values other than 0, 1 and 2, which change no data.
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			// After any load ends, a pending "get more" flag on either screen is cleared and its
			// isGettingMore flag set to true.
			if (Books_Fragment.isGetMore) {
				Books_Fragment.isGetMore = false;
				Books_Fragment.isGettingMore = true;
			}
			if (IndexBooksActivity.isGetMore) {
				IndexBooksActivity.isGetMore = false;
				IndexBooksActivity.isGettingMore = true;
			}
		} catch (Exception e) {
			Log.e("function:", "onPostExecute--》",e);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	/**
	 * Removes from list every article whose id the column has already recorded, and records the
	 * rest. Example: column set {5, 6} and page ids 6, 7 leave only article 7, and the set becomes
	 * {5, 6, 7}.
	 */
	public void getTrueArticleList(String columnName){
		try {
			// Removals are gathered first because removing from list inside the for-each loop
			// would throw ConcurrentModificationException.
			List<ArticleBean> removeList = new ArrayList<ArticleBean>();
			for (ArticleBean articleBean : list) {
				
				/**
				 * 将文章ID放入列表
				 */
				Integer artId = articleBean.getId();
				Set<Integer> artSet = nowArticleIdMap.get(columnName);
				if (artSet == null) {
					// Stored, so the ids are kept in order for the next page and its duplicates.
					artSet = new LinkedHashSet<Integer>();
					nowArticleIdMap.put(columnName, artSet);
				}
				
				/**
				 * 如果文章集合里面已经有这个ID啦，那么开始删除集合里的这条信息
				 */
				if (artSet.contains(artId)) {
					removeList.add(articleBean);
				} else {
					artSet.add(artId);
				}
			}
			
			/**
			 * 开始删除重复的文章
			 */
			for (ArticleBean articleBean : removeList) {
				list.remove(articleBean);
			}
		} catch (Exception e) {
			Log.e("function:getTrueArticleList-->", "异常：", e);
		}
	}
	
}
