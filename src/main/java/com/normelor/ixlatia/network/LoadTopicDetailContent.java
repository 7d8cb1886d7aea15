/*
 * Loads one topic's detail on a worker thread and delivers it as a TopicDetailBean to a callback
 * on the caller's thread. The thread asks CacheJsonListUtil for the list JSON under the cache name
 * topicDetailName, sending {"id": id} to TOPIC_DETAIL_LIST_URL, and parses it with JsonCommonUtil.
 * On a refresh it also passes the articles' picture URLs to CacheImageUtil under that same name,
 * then posts the bean through the Handler.
 */
package com.normelor.ixlatia.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.data.CacheJsonListUtil;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.model.TopicDetailBean;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.JsonCommonUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class LoadTopicDetailContent {
	private Context context;

	public LoadTopicDetailContent(Context context)
	{
		this.context = context;
	}

	public void downLoad(final boolean isRefresh,final Integer id ,final String topicDetailName, final DownLoadCallBackTopic callback)
	{
		// Created on the thread calling downLoad, which therefore needs a Looper; exceptions from
		// the callback are caught and ignored.
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				try{
					TopicDetailBean result = (TopicDetailBean) msg.obj;
					callback.loadContent(result);
				}catch (Exception e){

				}
			}
		};
		class MyThread implements Runnable
		{
			@Override
			public void run()
			{
				try {
					Integer isUpRefresh = 0;
					if (isRefresh)
						isUpRefresh = 1;
					JSONObject paramJson = new JSONObject();
					paramJson.put("id", id );
					CacheJsonListUtil cacheJsonListUtil = new CacheJsonListUtil(context);
					String jsonListContent = cacheJsonListUtil.getJsonListContent(isRefresh,isUpRefresh,topicDetailName,paramJson.toString(),ContantVariable.TOPIC_DETAIL_LIST_URL);
					JsonCommonUtil jsonCommonUtil = new JsonCommonUtil();
					TopicDetailBean topicDetailBean = jsonCommonUtil.getTopicColumnsBeanFromJson(jsonListContent);
					// Only a refresh updates the image cache map, and the HashSet keeps each URL
					// once, so ten articles sharing two pictures yield a set of two.
					if (isUpRefresh == 1) {
						Set<String> set = new HashSet();
						for (ArticleBean ab : topicDetailBean.getArticleBeanList()) {
							set.add(ab.getPicUrl());
						}
						CacheImageUtil cacheImageUtil = new CacheImageUtil(context);
						cacheImageUtil.updateCacheMap(set, topicDetailName);
					}
					Message message = Message.obtain();
					message.obj = topicDetailBean;
					message.what = 1;
					handler.sendMessage(message);
				}catch (Exception e){
					// No message is sent after an exception, so the callback is not called for
					// that download.
					Log.e("function:","LoadTopicDetailContent---downLoad--》",e);
				}
			}
		}
		new Thread(new MyThread()).start();
	}

	public interface DownLoadCallBackTopic
	{
		void loadContent(TopicDetailBean result);
	}
}
