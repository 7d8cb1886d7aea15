/*
 * Returns list JSON for a column, either from the static listJsonCache or from the network,
 * depending on isRefresh and isUpRefresh. A refresh of type 1 also writes the result to the cache
 * and upserts it into ArticleDao. InitArticleCacheFromSqlite refills the cache from those rows.
 * The index method uses GET and stores time 0; the list method uses POST and stores the current
 * time.
 */
package com.normelor.ixlatia.data;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.normelor.ixlatia.db.ArticleDao;
import com.normelor.ixlatia.model.CacheJsonListBean;
import com.normelor.ixlatia.util.HttpCommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheJsonListUtil {
	public Context context;

	public CacheJsonListUtil(Context context) {
		this.context = context;
		articleDao=new ArticleDao(context);
	}
	
	/**
	 * Column or index name to its last JSON; static, so it is shared by every instance.
	 */
	public static HashMap<String, CacheJsonListBean> listJsonCache = new HashMap<String, CacheJsonListBean>();// 默认的缓存组建
	private ArticleDao articleDao = null;

	/**
	 * 
	 * @param isRefresh
	 *            是否刷新
	 * @param isUpRefresh
	 *            刷新类型
	 * @param indexName
	 *            栏目Id
	 * @return
	 */
	public String getIndexJsonContent(boolean isRefresh, Integer isUpRefresh,
			String indexName, String getUrl) {
		String jsonListContent = null;
		try {
			
			// A null isUpRefresh fails on unboxing here; the catch logs it and null is returned.
			if (!isRefresh && isUpRefresh == 2) {
			
			} else if ((!isRefresh && listJsonCache.containsKey(indexName))
					|| (isRefresh && isUpRefresh == 0)) {
				// 取缓存
				CacheJsonListBean cacheJsonListBean = listJsonCache
						.get(indexName);
				// A type-0 refresh with no entry gets null from the map and throws here, so the
				// method returns null.
				jsonListContent = cacheJsonListBean.getJsonListSoftRf();

			} else if (isRefresh && isUpRefresh == 1) {
				// 刷新html页面
				// 取httpget,缓存
				jsonListContent = HttpCommonUtil.getContent("get", getUrl, null);
				// 加载完毕刷新缓存
				CacheJsonListBean newCacheBean = new CacheJsonListBean();
				// Stored with time 0, unlike getJsonListContent, which records the fetch time.
				newCacheBean.setTheLastTime(0L);
				newCacheBean.setJsonListSoftRf(jsonListContent);
				// 保存缓存
				listJsonCache.put(indexName, newCacheBean);

				// 保存到数据库
				ContentValues values = new ContentValues();
				values.put("columnName", indexName);
				values.put("jsonContent", jsonListContent);
				// Update first, then insert when no row matched, keeping one row per column.
				boolean flag = articleDao.updateArticle(values, " columnName = ? ",
						new String[] { indexName });
				if (!flag) {
					articleDao.addArticle(values);
				}

			} else if (isRefresh && isUpRefresh == 2) {
				// 只获取当前页面
				jsonListContent = HttpCommonUtil.getContent("get", getUrl,
						null);
			}
		} catch (Exception e) {
			Log.e("function:getIndexJsonContent-->", e.toString());
		}
		return jsonListContent;
	}

	/**
	 * 
	 * @param isRefresh
	 *            是否刷新
	 * @param isUpRefresh
	 *            刷新类型
	 * @param columnName
	 *            栏目id
	 * @param paramJson
	 *            列表页post参数
	 * @return
	 */
	public String getJsonListContent(Boolean isRefresh, Integer isUpRefresh,
			String columnName, String paramJson, String postUrl) {
		String jsonListContent = null;
		try {

			// isRefresh is a Boolean, so null throws on unboxing; the catch returns null.
			if (!isRefresh && isUpRefresh == 2) {
			} else if ((!isRefresh && listJsonCache.containsKey(columnName))
					|| (isRefresh && isUpRefresh == 0)) {
				// 取缓存
				CacheJsonListBean cacheJsonListBean = listJsonCache
						.get(columnName);
				jsonListContent = cacheJsonListBean.getJsonListSoftRf();
			} else if (isRefresh && isUpRefresh == 1) {
				// 刷新html页面
				// 刷新缓存
				jsonListContent = HttpCommonUtil.getContent("post", postUrl,
						paramJson);

				// 加载完毕刷新缓存
				// 缓存新的bean，记录当前时间
				long nowTime = System.currentTimeMillis();

				CacheJsonListBean newCacheBean = new CacheJsonListBean();
				newCacheBean.setTheLastTime(nowTime);
				newCacheBean.setJsonListSoftRf(jsonListContent);
				// 保存缓存
				listJsonCache.put(columnName, newCacheBean);

				// 保存到数据库
				ContentValues values = new ContentValues();
				values.put("columnName", columnName);
				values.put("jsonContent", jsonListContent);
				boolean flag = articleDao.updateArticle(values, " columnName = ? ",
						new String[] { columnName });
				if (!flag) {
					articleDao.addArticle(values);
				}

			} else if (isRefresh && isUpRefresh == 2) {
				// 只获取当前页面
				jsonListContent = HttpCommonUtil.getContent("post", postUrl,
						paramJson);
			}
		} catch (Exception e) {
			Log.e("function:refreshListviewContent-->", e.toString());
		}
		return jsonListContent;
	}
	
	/**
	 * 初始化文章目录缓存数据
	 */
	public void InitArticleCacheFromSqlite(){
		try {
			List<Map<String,String>> list = articleDao.listArticleMaps(null, null);
			for(Map<String,String> map : list){
				
				CacheJsonListBean newCacheBean = new CacheJsonListBean();
				newCacheBean.setTheLastTime(0L);
				
				newCacheBean.setJsonListSoftRf(map.get("jsonContent").toString());
				
				listJsonCache.put(map.get("columnName").toString(), newCacheBean);
				
			}
		} catch (Exception e) {
			Log.e("异常", "InitArticleHtml", e);
		}
	}

}
