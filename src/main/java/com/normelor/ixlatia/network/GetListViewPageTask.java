/*
 * Fetches a column page the same way as GetListViewContentTask, with the same seven params and the
 * same mode handling, but returns the result through DoLoadNextPageCallback instead of touching
 * any views. It reads and resets GetListViewContentTask.nowArticleIdMap, so duplicate filtering is
 * shared with that task for the same column name. Mode 1 resets the column's ids, clears the
 * article HTML cache and refreshes the picture cache; mode 2 keeps the recorded ids and builds
 * HTML after the last one. The callback receives the deduplicated list, or an empty one after any
 * failure.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class GetListViewPageTask extends AsyncTask<String, Void, List<ArticleBean>>{


	/**
	 * Starts empty, so a failed fetch still gives the callback a non-null list.
	 */
	private List<ArticleBean> list= new ArrayList<ArticleBean>();
	
	/**
	 * Unlike GetListViewContentTask, this mode is used only in doInBackground, since onPostExecute
	 * does not branch on it.
	 */
	private Integer isUpRefresh = 0;
	
	private Context context;
	
	/**
	 * 回调函数对象
	 */
	private DoLoadNextPageCallback callback;
	
	/**
	 * 构造
	 * @param context
	 * @param callback
	 */
	public GetListViewPageTask(Context context, DoLoadNextPageCallback callback) {
		this.callback = callback;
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
			if (params[6].equals("1")) {
				needUpRefresh = true;
			}
			// params needs at least seven entries, and params[4] and params[5] must parse as
			// integers.
			isUpRefresh = CheckRefreshUtil.checkIsUpRefresh(columnName, isRefresh, needUpRefresh,params[4]);
			/**
			 * 判断缓存是否有效,是否开始异步下载
			 */
			CacheJsonListUtil cacheJsonListUtil = new CacheJsonListUtil(context);
			
			/**
			 * POST 数据
			 */
			JSONObject obj = new JSONObject();
			
			// Same body as GetListViewContentTask: id as a string, begin and limit as integers.
			obj.put("id", params[3]);

			obj.put("begin", Integer.valueOf(params[4]));
			obj.put("limit", Integer.valueOf(params[5]));
			String jsonListContent = cacheJsonListUtil.getJsonListContent(isRefresh, isUpRefresh, columnName, obj.toString(), ContantVariable.ARTICLE_LIST_URL);
			
			/**
			 * 转换为Object
			 */
			JsonCommonUtil jsonCommonUtil = new JsonCommonUtil();
			if (jsonListContent != null && !jsonListContent.equals("")) {
				list = jsonCommonUtil.getArticlesListFromJson(jsonListContent);
			}
			/**
			 * 将当前的文章列表ID存入缓存,方便分页的ID
			 * isUpRefresh表示是否下拉刷新,上拉是否更新
			 */
			if (isUpRefresh == 1) {
				// Resetting the shared map also resets the ids that GetListViewContentTask sees
				// for this column.
				GetListViewContentTask.nowArticleIdMap.put(columnName, new LinkedHashSet<Integer>());
				CacheImageUtil.articleHtmlCache.clear();
				getTrueArticleList(columnName);
				CacheImageUtil.InitArticleHtml(columnName, list, 0);
				/**
				 * 判断缓存是否有效,是否开始异步下载
				 */
				Set<String> set = new HashSet<String>();
				for (int i = 0; i < list.size(); i++) {
					set.add(list.get(i).getPicUrl());
				} 
				CacheImageUtil cacheImageUtil = new CacheImageUtil(context);
				cacheImageUtil.updateCacheMap(set,columnName);
			} else if (isUpRefresh == 2){
				Set<Integer> set = GetListViewContentTask.nowArticleIdMap.get(columnName);
				Integer lastId = 0;
				if( set!= null && set.size() != 0){
					// The last id added, since the sets keep insertion order; 0 when the column
					// has no ids.
					lastId = (Integer) set.toArray()[set.size()-1];
				}
				// lastId was read before this call adds the new ids, so it points at the end of
				// the pages already loaded.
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
			// The list goes to the callback unchanged, with no page counter or footer handling
			// here.
			callback.doGetMoreBooksCallback(result);
		} catch (Exception e) {
			Log.e("function:", "onPostExecute--》",e);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	/**
	 * Same duplicate filter as in GetListViewContentTask, checked against the shared map.
	 */
	public void getTrueArticleList(String columnName){
		try {
			// Removals wait until after the loop, since removing during the for-each loop would
			// throw ConcurrentModificationException.
			List<ArticleBean> removeList = new ArrayList<ArticleBean>();
			for (ArticleBean articleBean : list) {
				
				/**
				 * 将文章ID放入列表
				 */
				Integer artId = articleBean.getId();
				Set<Integer> artSet = GetListViewContentTask.nowArticleIdMap.get(columnName);
				if (artSet == null) {
					// This new set is not put into the map, so for a column with no entry only
					// repeats within this page are removed and its ids are not kept for later
					// pages.
					artSet = new HashSet<Integer>();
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
	
	/**
	 * 回调接口
	 */
	public interface DoLoadNextPageCallback{
		void doGetMoreBooksCallback(final List<ArticleBean> result);
	}
}
