/*
 * Turns server JSON responses into the app's model beans and turns a user bean back into JSON. The
 * first four parsers return an empty result for a null or empty string, read the integer
 * "res_code" and treat any value above zero as a failure, and otherwise fill beans from named
 * arrays. JSON errors are logged and not rethrown, so callers get an empty or partly filled
 * result; getUserInfoBeanFromJson returns null instead. Article arrays go through the two static
 * helpers. convertUserinfoToJson writes the layout that getUserInfoBeanFromJson reads, so user
 * data can be saved as text and parsed again.
 */
package com.normelor.ixlatia.util;

import android.util.Log;

import com.normelor.ixlatia.model.AdvertiseBean;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.model.ColumnsBean;
import com.normelor.ixlatia.model.TopicBean;
import com.normelor.ixlatia.model.TopicDetailBean;
import com.normelor.ixlatia.model.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCommonUtil {

	/**
	 * 获取广告对象、分类对象
	 * @param indexJson
	 * @return
	 */
	public Map getAdAndColumnsListFromJson(String indexJson) {
		// On success this holds two keys, "Advertise" (List<AdvertiseBean>) and "Columns"
		// (List<ColumnsBean>); on any failure it stays empty, so callers must expect the keys to
		// be missing.
		Map map = new HashMap();
		List<AdvertiseBean> adList = new ArrayList<AdvertiseBean>();
		List<ColumnsBean> columnsList = new ArrayList<ColumnsBean>();
		if (StringTestUtil.IsNotNullOrEmpty(indexJson)) {
			try {
				JSONObject jsonObject = new JSONObject(indexJson);
				// getInt throws JSONException when "res_code" is missing or not numeric, which
				// lands in the catch below; zero or a negative code counts as success.
				Integer rescode = jsonObject.getInt("res_code");
				if (rescode > 0) {
					Log.i("getArticlesListFromJson", "解析json数据失败");
				} else {
					// 广告json解析
					JSONArray jsonArray = (JSONArray) jsonObject.get("Advertise");
					// Each element needs an integer "Id" plus "PicUrl" and "JumpUrl"; a missing
					// key aborts the whole parse, and because the map is filled only at the end,
					// ads read so far are dropped too.
					for (int i = 0; i < jsonArray.length(); i++) {
						AdvertiseBean advertiseBean = new AdvertiseBean();
						JSONObject adJsonObject = jsonArray.getJSONObject(i);
						advertiseBean.setId(adJsonObject.getInt("Id"));
						advertiseBean.setPicUrl(adJsonObject.getString("PicUrl"));
						advertiseBean.setJumpUrl(adJsonObject.getString("JumpUrl"));
						adList.add(advertiseBean);
					}
					// 分类json解析
					jsonArray = (JSONArray) jsonObject.get("Columns");
					for (int i = 0; i < jsonArray.length(); i++) {
						ColumnsBean columnsBean = new ColumnsBean();
						JSONObject columnJsonObject = jsonArray.getJSONObject(i);
						// convertToArticleList catches its own errors, so a column without
						// "ArticleList" is still added with an empty list, while a missing "Id" or
						// "Name" aborts the parse.
						columnsBean.setArticleList(convertToArticleList(columnJsonObject));                           
						columnsBean.setId(columnJsonObject.getInt("Id"));
						columnsBean.setName(columnJsonObject.getString("Name"));
						columnsList.add(columnsBean);
					}

					// Both puts come after both loops, so the map is either complete or empty,
					// never half filled.
					map.put("Advertise", adList);
					map.put("Columns", columnsList);
				}
			} catch (JSONException e) {
				// Only JSONException is caught here; the other parsers catch Exception.
				Log.e("function:", "getAdAndColumnsListFromJson--》", e);
			}
		}
		return map;
	}

	/**
	 * 解析文章json
	 * 
	 * @param articleJson
	 */
	public List<ArticleBean> getArticlesListFromJson(String articleJson) {
		// Returned as it is when the string is empty, the code is above zero or parsing fails.
		List<ArticleBean> articleBeanList = new ArrayList<ArticleBean>();
		if (StringTestUtil.IsNotNullOrEmpty(articleJson)) {
			try {
				JSONObject jsonObject = new JSONObject(articleJson);
				Integer rescode = jsonObject.getInt("res_code");
				if (rescode > 0) {
					Log.i("getArticlesListFromJson", "解析json数据失败");
				} else {
					// Reads the top-level "ArticleList" array of the response; the helper logs its
					// own errors, so this list can be partial.
					articleBeanList=convertToArticleList(jsonObject);
				}
			} catch (Exception e) {
				Log.e("function:", "getArticlesListFromJson--》", e);
			}
		}
		return articleBeanList;
	}

	/**
	 * 解析专题json
	 * 
	 * @param topicJson
	 * @return
	 */
	public List<TopicBean> getTopicsListFromJson(String topicJson) {
		List<TopicBean> topicBeanList = new ArrayList<TopicBean>();
		if (StringTestUtil.IsNotNullOrEmpty(topicJson)) {
			try {
				JSONObject jsonObject = new JSONObject(topicJson);
				Integer rescode = jsonObject.getInt("res_code");
				if (rescode > 0) {
					Log.i("getTopicsListFromJson", "解析json数据失败");
				} else {

					JSONArray jsonArray = (JSONArray) jsonObject.get("Topics");
					// Each topic needs "Id", "PicUrl", "Summary", "Title" and "Version"; items are
					// added as they are read, so if the third element lacks "Version" the first
					// two stay in the returned list.
					for (int i = 0; i < jsonArray.length(); i++) {
						TopicBean topicBean = new TopicBean();
						JSONObject topicJsonObject = jsonArray.getJSONObject(i);
						topicBean.setId(topicJsonObject.getInt("Id"));
						topicBean.setPicUrl(topicJsonObject.getString("PicUrl"));
						topicBean.setSummary(topicJsonObject.getString("Summary"));
						topicBean.setTitle(topicJsonObject.getString("Title"));
						topicBean.setVersion(topicJsonObject.getString("Version"));
						topicBeanList.add(topicBean);
					}
				}
			} catch (Exception e) {
				Log.e("function:", "getArticlesListFromJson--》", e);
			}
		}
		return topicBeanList;
	}

	/**
	 * 解析专题详情json
	 * 
	 * @param topicColumnsJson
	 */
	public TopicDetailBean getTopicColumnsBeanFromJson(String topicColumnsJson) {
		// Never null: on failure the caller receives this bean with its default field values.
		TopicDetailBean topicDetailBean = new TopicDetailBean();
		if (StringTestUtil.IsNotNullOrEmpty(topicColumnsJson)) {
			try {
				JSONObject jsonObject = new JSONObject(topicColumnsJson);
				Integer rescode = jsonObject.getInt("res_code");
				if (rescode > 0) {
					Log.i("getTopicColumnsBeanFromJson", "解析json数据失败");
				} else {
					// A missing top-level "PicUrl" throws before the article list is read, leaving
					// both fields unset.
					String picUrl=jsonObject.getString("PicUrl");
					topicDetailBean.setPicUrl(picUrl);
					topicDetailBean.setArticleBeanList(convertToArticleList(jsonObject));                          
				}
			} catch (Exception e) {
				Log.e("function:", "getArticlesListFromJson--》", e);
			}
		}
		return topicDetailBean;
	}
	
	/**
	 * 解析ArticleList数组为文章集合
	 * @param columnsJsonObject
	 * @return
	 */
	public static List<ArticleBean> convertToArticleList(JSONObject columnsJsonObject){
		List<ArticleBean> articleBeanList=new ArrayList<ArticleBean>();
		try{
			// A missing "ArticleList" key throws JSONException, so the result is an empty list
			// rather than null.
			JSONArray jsonArray = (JSONArray) columnsJsonObject.get("ArticleList");
			for (int i = 0; i < jsonArray.length(); i++) {
				ArticleBean articleBean = new ArticleBean();
				JSONObject articleJsonObject = jsonArray.getJSONObject(i);
				// All eight keys are required per element and the first missing one ends the loop,
				// keeping the articles already added; for example, if element 2 lacks "Up", the
				// list holds elements 0 and 1.
				articleBean.setContent(articleJsonObject.getString("Content"));
				articleBean.setPicUrl(articleJsonObject.getString("PicUrl"));
				articleBean.setTitle(articleJsonObject.getString("Title"));
				articleBean.setWapUrl(articleJsonObject.getString("WapUrl"));
				articleBean.setHasFavorite(articleJsonObject.getInt("HasFavorite"));
				articleBean.setId(articleJsonObject.getInt("Id"));
				articleBean.setUp(articleJsonObject.getInt("Up"));
				articleBean.setView(articleJsonObject.getInt("View"));
				articleBeanList.add(articleBean);
			}
		} catch (JSONException e) {
			Log.e("function:", "convertToArticleList--》", e);
		}
		
		return articleBeanList;
	}
	
	/**
	 * 解析用户文章集合：优先FavoriteList，其次ArticleList
	 * @param columnsJsonObject
	 * @return
	 */
	public static List<ArticleBean> convertToUserArticleList(JSONObject columnsJsonObject){
	    List<ArticleBean> articleBeanList=new ArrayList<ArticleBean>();
	    try{
	        JSONArray jsonArray = null;
	        // "FavoriteList" wins when both arrays exist; with neither, the empty list is returned
	        // without logging.
	        if(columnsJsonObject.has("FavoriteList"))
                jsonArray = (JSONArray) columnsJsonObject.get("FavoriteList");
	        else if(columnsJsonObject.has("ArticleList"))
                jsonArray = (JSONArray) columnsJsonObject.get("ArticleList");
	        if(jsonArray == null)
	            return articleBeanList;
            for (int i = 0; i < jsonArray.length(); i++) {
                ArticleBean articleBean = new ArticleBean();
                JSONObject articleJsonObject = jsonArray.getJSONObject(i);
                articleBean.setContent(articleJsonObject.getString("Content"));
                articleBean.setPicUrl(articleJsonObject.getString("PicUrl"));
                articleBean.setTitle(articleJsonObject.getString("Title"));
                articleBean.setWapUrl(articleJsonObject.getString("WapUrl"));
                articleBean.setHasFavorite(articleJsonObject.getInt("HasFavorite"));
                articleBean.setId(articleJsonObject.getInt("Id"));
                articleBean.setUp(articleJsonObject.getInt("Up"));
                articleBean.setView(articleJsonObject.getInt("View"));
                articleBeanList.add(articleBean);
            }
        } catch (JSONException e) {
            Log.e("function:", "convertToArticleList--》", e);
        }

        return articleBeanList;
    }
	
	/**
	 * Returns null unless "res_code" reads as the string "0" and the "User" object has "Account",
	 * "Logo" and "NickName"; tokenValue is not part of the JSON and is set on the bean from the
	 * caller's argument.
	 */
	public UserInfoBean getUserInfoBeanFromJson(String userInfoContent,String tokenValue){
		UserInfoBean userInfoBean=null;
		try {
			JSONObject userInfoJsonObject=new JSONObject(userInfoContent);
			//获取失败
			if(!userInfoJsonObject.getString("res_code").equals("0")){
				  Log.i("user----", "获取用户信息失败！！！");
			}else{
				JSONObject userObject=(JSONObject)userInfoJsonObject.get("User");
				String account=(String)userObject.get("Account");
				String logo=(String)userObject.get("Logo");
				String nickName=(String)userObject.get("NickName");
				userInfoBean=new UserInfoBean();
				userInfoBean.setAccount(account);
				userInfoBean.setLogo(logo);
				userInfoBean.setNickName(nickName);
				userInfoBean.setTokenValue(tokenValue);
				// Articles are read from the top level of the response, next to "User", not from
				// inside it.
				userInfoBean.setArticleBeans(convertToUserArticleList(userInfoJsonObject));
				
			}
			
		} catch (JSONException e) {
			Log.e("function:", "convertToArticleList--》", e);
		}
		return userInfoBean;
	}
	
	/**
	 * 将用户信息转换为json
	 * @param userInfoBean
	 * @return
	 */
	public String convertUserinfoToJson(UserInfoBean userInfoBean){
        // The output mirrors a successful server response so getUserInfoBeanFromJson can read it
        // back: "res_code" "0", a "User" object and the articles stored under "ArticleList".
        JSONObject jsonObject = new JSONObject();
        try{
            JSONObject jsonObject_user = new JSONObject();
            // org.json's put with a null value removes the key, so a bean with a null account,
            // logo or nickname gives JSON that getUserInfoBeanFromJson turns into null.
            jsonObject_user.put("Account", userInfoBean.getAccount());
            jsonObject_user.put("Logo", userInfoBean.getLogo());
            jsonObject_user.put("NickName", userInfoBean.getNickName());
            
            jsonObject.put("User", jsonObject_user);
            jsonObject.put("res_code", "0");
            jsonObject.put("res_msg", "");
            
            JSONArray jsonArray_articles = new JSONArray();
            List<ArticleBean> articleBeans=userInfoBean.getArticleBeans();
            // If getArticleBeans returns null, the catch below swallows the error and the output
            // has no "ArticleList".
            for (int i = 0; i < articleBeans.size(); i++) {
                ArticleBean articleBean=articleBeans.get(i);
                JSONObject articleJsonObject = new JSONObject();
                articleJsonObject.put("Content", articleBean.getContent());
                articleJsonObject.put("PicUrl", articleBean.getPicUrl());
                articleJsonObject.put("Title", articleBean.getTitle());
                articleJsonObject.put("WapUrl", articleBean.getWapUrl());
                articleJsonObject.put("HasFavorite", articleBean.getHasFavorite());
                articleJsonObject.put("Id", articleBean.getId());
                articleJsonObject.put("Up", articleBean.getUp());
                articleJsonObject.put("View", articleBean.getView());
                jsonArray_articles.put(articleJsonObject);
            }
            jsonObject.put("ArticleList", jsonArray_articles);
            
        } catch (Exception e) {
        }

        // Returns whatever was built before any failure; errors are dropped without logging.
        return jsonObject.toString();
	}

}
