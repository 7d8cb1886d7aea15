/*
 * Loads the signed-in user's favorite articles off the UI thread and hands them to a callback.
 * params[0] equal to "1" forces a refresh and params[1] equal to "1" asks for an upward refresh;
 * both feed CheckRefreshUtil, whose mode goes to the cache helper. Without a refresh, and with a
 * user present, the articles already held on StaticVariable.userInfoBean are returned. Otherwise
 * the list comes from CacheJsonListUtil using the token as the posted body; on success it is
 * parsed, stored back on the user bean and persisted. A "001" code yields null rather than a list.
 */
package com.normelor.ixlatia.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.normelor.ixlatia.data.CacheJsonListUtil;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.util.CheckRefreshUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.JsonCommonUtil;
import com.normelor.ixlatia.util.StaticVariable;
import com.ixlatia.baodian.adapter.MyFavoriteListViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetFavoriteListTask extends AsyncTask<String, Void, List<ArticleBean>> {

	private List<ArticleBean> articleList = null;
	
	/**
	 * Mode from CheckRefreshUtil, passed unchanged to CacheJsonListUtil; it starts at 0 and is
	 * only overwritten in doInBackground.
	 */
	private Integer isUpRefresh = 0;
	
	private PullToRefreshListView listView;
	
	private MyFavoriteListViewAdapter adapter;
	
	private Context context;
	
	private GetFavoriteListCallback callback;
	
	/**
	 * 构造
	 * @param context
	 * @param callback
	 */
	public GetFavoriteListTask(Context context, GetFavoriteListCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * 构造
	 * @param context
	 * @param adapter
	 * @param listView
	 */
	public GetFavoriteListTask(Context context, MyFavoriteListViewAdapter adapter, PullToRefreshListView listView) {
		this.listView = listView;
		this.adapter = adapter;
		this.context = context;
	}
	
	@Override
	protected List<ArticleBean> doInBackground(String... params) {
		// Reset on each run, so an exception before any assignment returns an empty list rather
		// than null.
		articleList = new ArrayList<ArticleBean>();
		try {
			boolean isRefresh = false;
			// Needs at least two params; any value other than "1" means false, and a null entry
			// throws and is caught, leaving the empty list.
			if (params[0].equals("1")) {
				isRefresh = true;
			}
			boolean needUprefresh = false;
			if (params[1].equals("1")) {
				needUprefresh = true;
			}
			/**
			 * 判断缓存是否有效
			 */
			isUpRefresh = CheckRefreshUtil.checkIsUpRefresh(ContantVariable.FAVORITE_LIST_CACHE_NAME,isRefresh,needUprefresh,"0");
			
			/**
			 * POST 数据
			 */
			JSONObject obj = new JSONObject();
			// With no signed-in user the posted body is an empty JSON object.
			if (StaticVariable.userInfoBean != null) {
				obj.put("token", StaticVariable.userInfoBean.getTokenValue());
			}

			String jsonListContent = null;
			
			/**
			 * 做处理
			 */
			if (!isRefresh && StaticVariable.userInfoBean != null) {

				/**
				 * 静态变量中取得文章列表
				 */
				articleList = StaticVariable.userInfoBean.getArticleBeans();
				
			} else {
				// Reached when a refresh is requested or no user is signed in; the cache name,
				// posted JSON and URL identify what CacheJsonListUtil returns.
				CacheJsonListUtil cacheJsonListUtil = new CacheJsonListUtil(context);
				jsonListContent = cacheJsonListUtil.getJsonListContent(isRefresh, isUpRefresh, ContantVariable.FAVORITE_LIST_CACHE_NAME, obj.toString(), ContantVariable.FAVORITE_LIST_URL);
				
				/**
				 * 获取返回值RES_CODE
				 */
				JSONObject jsonObject = new JSONObject(jsonListContent);
				// res_code is read as text, so "0" and 0 both count as success.
				String res_code = jsonObject.getString("res_code");
				// Only "0" parses articles; "001" returns null so the callback can tell it apart,
				// and any other code returns the empty list.
				if (res_code.equals("0")) {

					/**
					 * 转换为Object
					 */
					articleList = new JsonCommonUtil().getArticlesListFromJson(jsonListContent);
					// Storing the parsed list on the user bean lets a later non-refresh run take
					// the in-memory branch above without fetching.
					if (StaticVariable.userInfoBean != null) {
						StaticVariable.userInfoBean.setArticleBeans(articleList);
						String jsonContent = new JsonCommonUtil().convertUserinfoToJson(StaticVariable.userInfoBean);
						// The updated user info is serialized to JSON and saved under the current
						// token.
						new StaticVariable(context).updateTokenState(StaticVariable.userInfoBean.getTokenValue(),jsonContent);
					}
				} else if(res_code.equals("001")){
					return null;
				}
			}
		} catch (Exception e) {
			Log.e("function:", "GetFavoriteListTask---doInBackground--》", e);
		}
		// After a caught exception this is whatever list was assigned before the failure.
		return articleList;
	}

	@Override
	protected void onPostExecute(List<ArticleBean> result) {
		super.onPostExecute(result);
		try {
			// Only the two-argument constructor sets callback; the try keeps any exception raised
			// here from escaping onPostExecute.
			callback.doGetFavoriteListCallback(result);
		} catch (Exception e) {
			Log.e("function:", "GetFavoriteListTask---onPostExecute--》", e);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 回调接口
	 */
	public interface GetFavoriteListCallback{
		void doGetFavoriteListCallback(final List<ArticleBean> articleList);
	}
	
}
