/*
 * Binds ArticleBean objects to ListView rows showing title, summary, view and like counts and an
 * optional picture. getView hands each position to showList, which inflates a fresh row every time
 * and fills it, including text views that hold the article's link, favorite flag and id. The list
 * can be replaced, extended or cleared, and an inner gesture listener resets the stored row's
 * background to white on a vertical fling.
 */
package com.ixlatia.baodian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.util.StringTestUtil;
import com.ixlatia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * listview适配器
 * 
 */
public class MyListViewAdapter extends BaseAdapter {
	private List<ArticleBean> list = null;
	private int count = 0;
	private Context context; // 运行上下文
	private LayoutInflater layoutInflater;
	private String columnName = null; // 栏目名称
	private View viewSelected;
	private GestureDetector gestureDetector; // 手势监听器

	public MyListViewAdapter(Context context, String columnName) {
		this.context = context;
		this.columnName = columnName;// 栏目名称
		this.layoutInflater = LayoutInflater.from(context);
		gestureDetector = new GestureDetector(context, new myGestureListener());
	}

	public void setData(List<ArticleBean> list) {
		this.list = list;
	}

	public List<ArticleBean> getData() {
		return list;
	}

	/**
	 * Appends to the current list, creating it first when none exists; any exception, such as from
	 * a null argument, is swallowed, leaving a newly created list empty.
	 */
	public void addData(List<ArticleBean> list) {
		try {
			if (this.list == null) {
				this.list = new ArrayList<ArticleBean>();
			}

			this.list.addAll(list);
		} catch (Exception e) {

		}
	}

	/**
	 * Appends a bean built with the no-argument constructor; with no list yet the
	 * NullPointerException is swallowed and nothing is added.
	 */
	public void addOne() {
		try {
			ArticleBean articleBean = new ArticleBean();
			this.list.add(articleBean);
		} catch (Exception e) {
		}

	}

	/**
	 * 清空列表中的所有数据
	 */
	public void clearList() {
		// Dropping the reference rather than clearing it leaves any list passed to setData
		// untouched; getCount then reports 0 until new data arrives.
		this.list = null;
	}

	@Override
	public int getCount() {
		if (this.list != null){
			return list.size();
		}else{
			return 0;			
		}
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call instead of reusing convertView, so each row starts from the
	 * layout's defaults.
	 */
	public View showList(int position) {
		View v = null;
		try {
			v = layoutInflater.inflate(context.getResources().getLayout(
					R.layout.book_listview_item), null);
			TextView title = (TextView) v
					.findViewById(R.id.book_listview_item_title);
			TextView des = (TextView) v
					.findViewById(R.id.book_listview_item_des);
			TextView studyCount = (TextView) v
					.findViewById(R.id.book_listview_item_studyCount);
			TextView goodCount = (TextView) v
					.findViewById(R.id.book_listview_item_goodCount);
			TextView book_list_item_id = (TextView) v
					.findViewById(R.id.book_list_item_id);
			TextView book_list_item_url = (TextView) v
					.findViewById(R.id.book_listview_item_url);

			ImageView img = (ImageView) v
					.findViewById(R.id.book_listview_item_img);
			final TextView isCollected_view = (TextView) v // 标识是否已收藏
			.findViewById(R.id.is_collected);

			book_list_item_url.setText(list.get(position).getWapUrl());
			title.setText(list.get(position).getTitle());
			des.setText(list.get(position).getContent());
			studyCount.setText(list.get(position).getView().toString());
			goodCount.setText(list.get(position).getUp().toString());
			isCollected_view.setText(list.get(position).getHasFavorite()
					.toString());
			book_list_item_id.setText(list.get(position).getId().toString());

			String imageUrl = list.get(position).getPicUrl(); // 获取图片地址

			if (StringTestUtil.IsNotNullOrEmpty(imageUrl)) { // 判断是否有图片
				CacheImageUtil cacheImageUtil = new CacheImageUtil(context); // 加载条目图片
				cacheImageUtil.setImageDownloadable(imageUrl, img, columnName);
			} else {
				// Because every row is newly inflated, a view hidden with GONE here never needs
				// setting back to VISIBLE.
				img.setVisibility(View.GONE); // 没有图片就把图片所占空间隐藏起来
			}
			
            
		} catch (Exception e) {
			// Errors are logged and whatever was built is returned; if inflation itself failed,
			// that is null.
			Log.e("function:", "MyListViewAdapter-----》", e);
		}
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return showList(position);
	}

	/**
	 * 纵向滑动时恢复选中条目的背景色
	 * 
	 */
	class myGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 触发条件 ： Y轴的坐标位移大于5
			try {

				// The fling counts when the vertical distance exceeds 5 pixels either way: e1 at
				// y=100 and e2 at y=93 gives 7, so the background is reset and true consumes the
				// fling, while a 4-pixel move returns false.
				if (e1.getY() - e2.getY() > 5 || e2.getY() - e1.getY() > 5) {
					Log.v("ges", "yes");
					if (viewSelected != null) {
						Log.v("ges change", "yes");
						viewSelected.setBackgroundColor(context.getResources()
								.getColor(R.color.color_white));
					}
					return true;
				}
			} catch (Exception e) {
				Log.e("function:", "myGestureListener-----》", e);
			}
			return false;

		}

	}
}
