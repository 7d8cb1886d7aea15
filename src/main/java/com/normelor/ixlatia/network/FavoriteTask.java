/*
 * Sends one favorite or unfavorite request for an article off the UI thread and reports a Boolean
 * outcome. doInBackground checks the network, builds a JSON body from the signed-in user's token,
 * the article id in params[0] and the flag in params[1], and posts it through getIsFavoriteJson.
 * Only a res_code of 0 counts as success; no network, a bad id, a null or malformed reply, or any
 * other exception gives false. onPostExecute passes that Boolean to the CallBack, when one was
 * supplied.
 */
package com.normelor.ixlatia.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.normelor.ixlatia.util.CheckNetWorkUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.HttpCommonUtil;
import com.normelor.ixlatia.util.StaticVariable;

import org.json.JSONObject;

public class FavoriteTask extends AsyncTask<String, Void, Boolean> {

	public static String isFavoriteFragment = null;
	
	private Context context;
	
	private CallBack callBack;
	
	/**
	 * 构造
	 * @param context
	 */
	public FavoriteTask(Context context) {
		this.context = context;
	}
	
	/**
	 * 构造
	 * @param context
	 * @param callBack
	 */
	public FavoriteTask(Context context, CallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		Boolean isSuccess = false;
		try {
			// 检测是否有网络连接
			if (!CheckNetWorkUtil.isNetworkAvailable(context)) {
				return false;
			}
			// params[0] must parse as an integer; otherwise NumberFormatException is caught below
			// and the task reports false.
			Integer articleId = Integer.valueOf(params[0]);
			
			/**
			 * POST 数据
			 */
			JSONObject obj = new JSONObject();
			// The token is added only when a user is signed in; otherwise the body carries just id
			// and favorite.
			if (StaticVariable.userInfoBean != null) {
				obj.put("token", StaticVariable.userInfoBean.getTokenValue());
			}
			
			obj.put("id", articleId);
			// 是否收藏
			obj.put("favorite", params[1]);
			String isFavoriteJson = getIsFavoriteJson(obj.toString());
			
			/**
			 * 返回
			 */
			JSONObject jsonObject = new JSONObject(isFavoriteJson);
			Integer resCode = jsonObject.getInt("res_code");
			// resCode is unboxed for this comparison, so any non-zero code, including one the
			// server reports as an error, leaves isSuccess false.
			if (resCode == 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			Log.e("function:", "UserLoginTask---doInBackground--》", e);
			isSuccess = false;
		}
		return isSuccess;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		// A task built with the one-argument constructor has no callback, so its result is dropped
		// here.
		if (callBack != null) {
			callBack.doFavoriteCallback(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	/**
	 * 提交收藏请求，取得返回的JSON
	 * @param paramsJson
	 * @return
	 */
	public String getIsFavoriteJson(String paramsJson) {
		// Stays null if the HTTP call throws; parsing null in doInBackground then fails, so the
		// task reports false.
		String jsonListContent = null;
		try {
			jsonListContent = HttpCommonUtil.getContent("post", ContantVariable.IS_FAVORITE_URL,paramsJson);
		} catch (Exception e) {
			Log.e("function:", "getIsFavoriteJson-->",e);
		}
		return jsonListContent;
	}

	/**
	 * 回调接口
	 */
	public interface CallBack{
		void doFavoriteCallback(Boolean result);
	}

}
