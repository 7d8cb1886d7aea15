/*
 * Sends a like for one article and reports whether the server accepted it. execute takes the
 * article id as a string; doInBackground sends a GET and returns true only for res_code 0.
 * onPostExecute hands that result to the Callback, if one was given.
 */
package com.normelor.ixlatia.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.normelor.ixlatia.util.CheckNetWorkUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.HttpCommonUtil;

import org.json.JSONObject;

//点赞后返回状态
public class UpArticleTask extends AsyncTask<String, Void, Boolean>{
	private Context context;
	private Callback callback;

	public UpArticleTask(Context context) {
		this.context = context;
	}

	public UpArticleTask(Context context,Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Stays false when offline, when params[0] is not an integer, or when the reply is
		// missing, malformed or lacks res_code.
		Boolean isSuccess = false;
		try {
			Integer id = Integer.valueOf(params[0]);
			if(!CheckNetWorkUtil.isNetworkAvailable(context)){
				isSuccess = false;
			}else{
				String isUpArticle = getUpArticleJson(id);
				JSONObject jsonObject = new JSONObject(isUpArticle);
				Integer resCode = jsonObject.getInt("res_code");
				if(resCode == 0)
					isSuccess = true;
			}
		} catch (Exception e){
			Log.e("function:","UpArticleTask---doInBackground--》",e);
		}
		return isSuccess;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		// With the one-argument constructor callback is null, and the result goes unused.
		if(this.callback != null)
			this.callback.doUpArticleCallback(result);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
	//请求是否成功点赞json
	public String getUpArticleJson(Integer id)
	{
		String jsonListContent = null;
		try {
			// For id 42 the URL is UP_ARTICLE_URL followed by ?id=42.
			String upUrl = ContantVariable.UP_ARTICLE_URL + "?id=" + id;
			jsonListContent = HttpCommonUtil.getContent("get", upUrl, null);
		}
		catch (Exception e){
			Log.e("function:", "getUpArticleJson-->", e);
		}
		return jsonListContent;
	}
	public interface Callback {
		void doUpArticleCallback(boolean result);
	}
}
