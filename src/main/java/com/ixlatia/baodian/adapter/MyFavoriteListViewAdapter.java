/*
 * Shows the user's favorite articles in a ListView, where a tap opens the article detail screen
 * and a confirmed long press drops the article from favorites. getView copies each ArticleBean's
 * id, link and favorite flag into text views of the row, and the listeners read those values back
 * from the tapped view. Removing a favorite updates this list, refreshes the fragment's shared
 * adapter, starts a FavoriteTask with a cancel request and drops the id from StaticVariable's
 * record of favorite ids.
 */
package com.ixlatia.baodian.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.network.FavoriteTask;
import com.normelor.ixlatia.util.StaticVariable;
import com.normelor.ixlatia.util.StringTestUtil;
import com.ixlatia.R;
import com.ixlatia.baodian.fragment.Collection_Fragment;
import com.ixlatia.baodian.ui.BooksDetailActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.util.Kmessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏适配器
 * 
 */
public class MyFavoriteListViewAdapter extends BaseAdapter {
	private List<ArticleBean> list = null;
	private Context context; // 运行上下文
	private LayoutInflater layoutInflater;
	private String columnName = null;
	private View viewSelected = null;

	public MyFavoriteListViewAdapter(Context context, String columnName) {
		this.context = context;
		this.columnName = columnName;// 栏目名称
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later addData calls append to that same list.
	 */
	public void setData(List<ArticleBean> list) {
		this.list = list;
	}

	/**
	 * Appends to the current list, creating it on first use; a null argument throws from addAll.
	 */
	public void addData(List<ArticleBean> list) {
		if (this.list == null) {
			this.list = new ArrayList<ArticleBean>();
		}

		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	
	public void addAll(){
		
		
		
	}

	/**
	 * 删除指定数据
	 * 
	 * @param id
	 */
	public void removeById(Integer id) {
		// The loop keeps the last bean whose id equals the given one, then removes that one
		// object; when none matches, remove(null) changes nothing. A null list throws here and is
		// only logged.
		try {
			ArticleBean removeArticleBean = null;
			for (ArticleBean articleBean : this.list) {
				// Integer.equals compares values, so boxed ids outside the Integer cache still
				// match.
				if (articleBean.getId().equals(id)) {
					removeArticleBean = articleBean;
				}
			}
			this.list.remove(removeArticleBean);
			Log.v("list length is", this.list.size() + "");
			Log.v("remove id is", id + "");
		} catch (Exception e) {
			Log.e("function:", "removeById-->", e);
		}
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
			// A recycled row is rebound completely below, image visibility included, so no earlier
			// article's data stays on it.
			if (convertView == null) {
				v = layoutInflater.inflate(context.getResources().getLayout(
						R.layout.book_listview_item), null);
			} else {
				v = convertView;
			}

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
			ImageView img = (ImageView) v
					.findViewById(R.id.book_listview_item_img);

			final TextView isCollected_view = (TextView) v // 标识是否已收藏
			.findViewById(R.id.is_collected);
			final TextView book_list_item_url = (TextView) v
					.findViewById(R.id.book_listview_item_url);

			// These text views hold the article's link, favorite flag and id so the listeners can
			// read them from the tapped view.
			book_list_item_url.setText(list.get(position).getWapUrl());
			title.setText(list.get(position).getTitle());
			des.setText(list.get(position).getContent());
			studyCount.setText(list.get(position).getView().toString());
			goodCount.setText(list.get(position).getUp().toString());
			isCollected_view.setText(list.get(position).getHasFavorite()
					.toString());
			book_list_item_id.setText(list.get(position).getId().toString());

			String imageUrl = list.get(position).getPicUrl(); // 获取图片地址
			final String desString = list.get(position).getContent(); // 文章摘要
			if (StringTestUtil.IsNotNullOrEmpty(imageUrl)) { // 判断是否有图片
				img.setVisibility(View.VISIBLE); // 复用的条目可能隐藏过图片
				CacheImageUtil cacheImageUtil = new CacheImageUtil(context); // 加载条目图片
				cacheImageUtil.setImageDownloadable(imageUrl, img, columnName);
			} else {
				img.setVisibility(View.GONE); // 没有图片就把图片所占空间隐藏起来
			}

			// 注册一个单击事件
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// 获得选中条目的id和title
						TextView book_item_id_text = (TextView) v
								.findViewById(R.id.book_list_item_id);
						TextView book_detail_title_text = (TextView) v
								.findViewById(R.id.book_listview_item_title);
						TextView book_detail_url_text = (TextView) v
								.findViewById(R.id.book_listview_item_url);
						TextView isCollected_view = (TextView) v
								.findViewById(R.id.is_collected);

						// The id text written during binding is parsed back to an int; non-numeric
						// text throws, the catch below only logs it, and no screen opens.
						int book_item_id = Integer.valueOf(book_item_id_text
								.getText().toString());

						// 文章详情Activity
						Intent book_detail_activity = new Intent(
								MyFavoriteListViewAdapter.this.context,
								BooksDetailActivity.class);

						book_detail_activity.putExtra("des", desString);
						book_detail_activity.putExtra("book_detail_id",
								book_item_id);
						book_detail_activity.putExtra("book_detail_title",
								book_detail_title_text.getText().toString());
						book_detail_activity.putExtra("url",
								book_detail_url_text.getText().toString());
						book_detail_activity.putExtra("pageColumnName", "我的收藏");
						book_detail_activity.putExtra("isCollected",
								isCollected_view.getText().toString());
						book_detail_activity.putExtra("isBaodianPage", "false"); // 标识是否是从宝典页面跳转过来的
						MyFavoriteListViewAdapter.this.context
								.startActivity(book_detail_activity);

					} catch (Exception e) {
						Log.e("function:", "-->", e);
					}
				}
			});

			// 注册一个长按删除收藏数据
			v.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					viewSelected = v;

					// 获取选中条目的id
					TextView id = (TextView) v
							.findViewById(R.id.book_list_item_id);
					// Captured as final text so the dialog's button handler, which runs later,
					// still knows which article was pressed even if the row is rebound meanwhile.
					final String bid = id.getText().toString();

					// 弹出对话框
					new AlertDialog.Builder(
							MyFavoriteListViewAdapter.this.context).setTitle(
							"取消收藏").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									try {
										// This static flag is written before the task is created,
										// so it is in place whenever the task reads it.
										FavoriteTask.isFavoriteFragment = "myfavorite";// 标识是我的收藏页面的收藏
										String[] params = { bid, "2" };// 注意第一个参数必须是文章的id,第二个参数是取消操作(1收藏，2取消收藏)
										// The row is removed and the list refreshed before the
										// server answers; a false result only shows a message and
										// does not put the row back.
										MyFavoriteListViewAdapter.this
												.removeById(Integer
														.valueOf(bid)); // 删除指定节点
										// The refresh goes through the fragment's static adapter
										// field rather than through this instance.
										Collection_Fragment.adapter
												.notifyDataSetChanged(); // 提示listview数据更改
										new FavoriteTask(
												MyFavoriteListViewAdapter.this.context,
												new FavoriteTask.CallBack() {
													@Override
													public void doFavoriteCallback(
															Boolean result) {
														// 实现收藏回调
														if (result) {
															// 提示取消收藏成功
															new Kmessage(
																	MainActivity.viewGroup,
																	layoutInflater,
																	"取消收藏成功！")
																	.show(500);
														} else {
															// 提示操作失败
															new Kmessage(
																	MainActivity.viewGroup,
																	layoutInflater,
																	"操作失败！")
																	.show(500);
														}
													}
												}).execute(params);

										// Runs right after execute without waiting for the
										// callback, so the id leaves the favorite record even if
										// the request later fails.
										StaticVariable.removeFavoriteArticleId(Integer
												.valueOf(bid));
									} catch (Exception e) {
										Log.e("function:", "-->", e);
									}

								}
							}).show();

					// Returning true consumes the long press so the click listener does not also
					// fire.
					return true;
				}
			});
		} catch (Exception e) {
			Log.e("function:", "removeById-->", e);
		}

		return v;
	}

}
