/*
 * Loads a page of topics off the UI thread and shows it in a pull-to-refresh list. params are
 * begin, limit, refresh flag and upward-refresh flag, in that order; begin and limit become query
 * parameters of the topic list URL built by getTopicUrl. CheckRefreshUtil picks the mode and
 * CacheJsonListUtil.getIndexJsonContent supplies the JSON, which is parsed into TopicBean objects.
 * onPostExecute replaces the adapter's data in modes 0 and 1 and appends otherwise, and lowers
 * StaticVariable.subjectPageId when the page came back empty.
 */
package com.normelor.ixlatia.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.normelor.ixlatia.data.CacheJsonListUtil;
import com.normelor.ixlatia.model.TopicBean;
import com.normelor.ixlatia.util.CheckRefreshUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.JsonCommonUtil;
import com.normelor.ixlatia.util.StaticVariable;
import com.ixlatia.baodian.adapter.MyTopicListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GetTopicListTask extends AsyncTask<String, Void, List<TopicBean>> {

	/**
	 * Reset to an empty list at the start of each run so onPostExecute never receives null from
	 * this task.
	 */
	private List<TopicBean> topicList = null;
	
	private Integer isUpRefresh = 0;
	
	private PullToRefreshListView listView;
	
	private MyTopicListAdapter adapter;
	
	private Context context;
	
	/**
	 * 构造
	 * @param context
	 * @param adapter
	 * @param listView
	 */
	public GetTopicListTask(Context context, MyTopicListAdapter adapter, PullToRefreshListView listView) {
		this.listView = listView;
		this.adapter = adapter;
		this.context = context;
	}
	
	@Override
	protected List<TopicBean> doInBackground(String... params) {
		topicList = new ArrayList<TopicBean>();
		try {
			// A non-numeric begin or limit throws before any fetch, is caught, and the empty list
			// is shown.
			Integer begin = Integer.valueOf(params[0]);
			Integer limit = Integer.valueOf(params[1]);
			boolean isRefresh = false;
			if (params[2].equals("1")) {
				isRefresh = true;
			}
			boolean needUpRefresh = false;
			if (params[3].equals("1")) {
				needUpRefresh = true;
			}
			/**
			 * 判断缓存是否有效
			 */
			isUpRefresh = CheckRefreshUtil.checkIsUpRefresh(ContantVariable.TOPICS_CACHE_NAME,isRefresh,needUpRefresh,params[0]);
			
			/**
			 * 拼接专题列表的JSON URL
			 */
			String topicUrl = getTopicUrl(begin,limit);
			
			/**
			 * 获取了JSON，并开始处理
			 */
			CacheJsonListUtil cacheJsonListUtil = new CacheJsonListUtil(context);
			// The URL carries begin and limit, so each page is requested under the same cache name
			// with a different URL.
			String jsonTopicsContent = cacheJsonListUtil.getIndexJsonContent(isRefresh, isUpRefresh,
					ContantVariable.TOPICS_CACHE_NAME, topicUrl);
			// Null or empty content leaves the empty list rather than passing it to the parser.
			if ((jsonTopicsContent != null) && (!jsonTopicsContent.equals(""))) {
				topicList = new JsonCommonUtil().getTopicsListFromJson(jsonTopicsContent);
			}
		} catch (Exception e) {
			Log.e("function:", "GetTopicListTask---doInBackground--》", e);
		}
		return topicList;
	}

	@Override
	protected void onPostExecute(final List<TopicBean> result) {
		super.onPostExecute(result);
		try {
			// Integer.equals compares values, so mode 0 or 1 replaces the list; any other mode
			// appends the page.
			if (isUpRefresh.equals(0) || isUpRefresh.equals(1)) {
				adapter.clearList();
				adapter.setData(result);
			} else {
				adapter.addData(result);
			}
			// Applies in every mode: an empty first page lowers subjectPageId as well as an empty
			// later page.
			if (result.size() == 0) {
				StaticVariable.subjectPageId--;
			}
			adapter.notifyDataSetChanged();
			// Called on success; if the adapter throws first, the exception is logged and this
			// line is skipped.
			listView.onRefreshComplete();
		} catch (Exception e) {
			Log.e("function:", "GetTopicListTask---onPostExecute--》", e);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	// 获取专题列表的JSON URL
	public String getTopicUrl(Integer begin, Integer limit) {
		// Example: begin 20, limit 10 gives TOPIC_LIST_URL followed by "?begin=20&limit=10"; a
		// null Integer is appended as the text "null".
		String topicUrl = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(ContantVariable.TOPIC_LIST_URL);
			sb.append("?");
			sb.append("begin=");
			sb.append(begin);
			sb.append("&");
			sb.append("limit=");
			sb.append(limit);
			topicUrl = sb.toString();
		} catch (Exception e) {
			Log.e("function:getTopicUrl->", e.toString());
		}
		return topicUrl;
	}
}
