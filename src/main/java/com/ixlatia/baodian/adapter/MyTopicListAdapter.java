/*
 * Binds TopicBean objects to ListView rows showing title, summary, version, id and a picture
 * loaded through CacheImageUtil. Rows are reused when ListView offers a convertView, so every
 * field is rewritten on each call. The owner sets, extends or clears the list, and getCount treats
 * a missing list as empty.
 */
package com.ixlatia.baodian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.model.TopicBean;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.StringTestUtil;
import com.ixlatia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * listview适配器
 * 
 */
public class MyTopicListAdapter extends BaseAdapter {
	private List<TopicBean> list = null;
	private Context context; // 运行上下文
	private LayoutInflater layoutInflater;

	public MyTopicListAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list itself; later addData calls append to that same list.
	 */
	public void setData(List<TopicBean> list) {
		this.list = list;
	}

	public void addData(List<TopicBean> list) {
		if (this.list == null) {
			this.list = new ArrayList<TopicBean>();
		}

		this.list.addAll(list);
	}

	/**
	 * 清空列表中的所有数据
	 */
	public void clearList() {
		// Set to null rather than cleared, so a list passed to setData keeps its items; addData
		// then starts a new list.
		this.list = null;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public void addAll() {

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;

		try {
			// 定义常量
			String columnName = ContantVariable.TOPICS_CACHE_NAME;

			if (convertView == null) {
				v = layoutInflater.inflate(context.getResources().getLayout(
						R.layout.subject_listview_item), null);
			} else {
				v = convertView;
			}
			TextView title = (TextView) v
					.findViewById(R.id.subject_item_title);
			TextView des = (TextView) v.findViewById(R.id.subject_des);
			TextView subject_id = (TextView) v.findViewById(R.id.subject_id);
			TextView subject_version = (TextView) v.findViewById(R.id.subject_item_version);
			ImageView subject_img = (ImageView) v.findViewById(R.id.subject_item_img);

			title.setText(list.get(position).getTitle());
			des.setText(list.get(position).getSummary());
			subject_version.setText(list.get(position).getVersion());  
			// A null id throws here; the exception is logged and the row is returned with its
			// picture not yet updated.
			subject_id.setText(list.get(position).getId().toString());

			String imageUrl = list.get(position).getPicUrl(); // 获取图片地址
			// Unlike the article adapters, a missing URL does not hide the image view; it is
			// emptied, so a recycled row does not keep another topic's picture.
			if (StringTestUtil.IsNotNullOrEmpty(imageUrl)) { // 判断是否有图片
				CacheImageUtil cacheImageUtil = new CacheImageUtil(context); // 加载条目图片
				cacheImageUtil.setImageDownloadable(imageUrl, subject_img,
						columnName);
			} else {
				subject_img.setImageDrawable(null);
			}
		} catch (Exception e) {
			Log.e("function:refreshListviewContent-->", "MyTopicListAdapter",
					e);
		}

		return v;
	}

}
