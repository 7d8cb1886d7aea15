/*
 * Shows a paged, pull-to-refresh list of book entries for one sub-column, with a horizontal row of
 * sub-column buttons for switching columns. onCreate removes any "books" fragment from
 * ColorMenuFragment's manager and reads the book_menu_id extra to pick the column from
 * StaticVariable.subTitles and subIds. It then builds the menu and loads the first page through
 * showListData, which hands a seven-slot parameter array to GetListViewContentTask. Pull-down
 * reloads from offset 0, reaching the last item requests the next block of 10, and tapping a row
 * passes that row's text fields to BooksSingleActivity. Much of the state is static and shared
 * with other classes: the list view, adapter, footer views, loading flags and
 * StaticVariable.bookPageId.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.ixlatia.network.GetListViewContentTask;
import com.normelor.ixlatia.util.CheckNetWorkUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.StaticVariable;
import com.ixlatia.R;
import com.ixlatia.baodian.adapter.MyListViewAdapter;
import com.ixlatia.baodian.fragment.ColorMenuFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 书籍/杂志类
 */
public class IndexBooksActivity extends Activity {

	private Integer book_item_id;//点击书籍存放ID
	/**
	 * Index into StaticVariable.subTitles and subIds of the selected sub-menu button. initMenu and
	 * each button click set it, and the row click uses it to fill the column extras.
	 */
	public static Integer prev_sublist_item;//记录选中的子菜单

	private LayoutInflater myInflater;//布局管理器
	private List<Map> subTitleData;// 子菜单
	public static boolean isGetMore = true;// getMoreView是否是增加过的
	public static boolean isGetInit = true;// getMoreView是否是增加过的
	/**
	 * The last-item listener sends a request only while this is true and clears it as it sends, so
	 * a further request waits until something sets it true again.
	 */
	public static boolean isGettingMore = true;// 是否已经在加载

	public static PullToRefreshListView mPullRefreshListView;
	public static MyListViewAdapter adapter;
	public static View getMoreView;
	/**
	 * Fixed slot order: [0] network flag, [1] column name, [2] token, [3] column id, [4] start
	 * offset, [5] page size, [6] a 0/1 value that only pull-to-refresh sets to 1.
	 */
	private String[] params = new String[7];
	/**
	 * Stays empty when StaticVariable.userInfoBean is null at creation.
	 */
	private String token = "";
	private String columnName = "全部";// 默认的全部为显示
	private String columnId = "0";
	/**
	 * getMoreList为每次读取后显示的
	 */
	public static RelativeLayout getMoreList;

	/**
	 * getMoreListInit为初始读取的
	 */
	public static RelativeLayout getMoreListInit;

	/**
	 * getMoreListInitShowed为初始的是否已经显示
	 */
	public static boolean getMoreListInitShowed = true;
	private Integer book_menu_id;//菜单ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.index_books_fragment);
			ContantVariable.isBookFragment = false;
			FragmentTransaction ft = ColorMenuFragment.fm.beginTransaction();
			// Removes a fragment tagged "books" from the shared menu fragment manager and drops
			// ColorMenuFragment.book_fragment with it.
			if (ColorMenuFragment.fm.findFragmentByTag("books") != null) {
				Fragment booksFragment = ColorMenuFragment.fm.findFragmentByTag("books");
				ft.remove(booksFragment);
				ft.commit();
				ColorMenuFragment.book_fragment = null;
			}
			// The extra must be a valid index into StaticVariable.subTitles. The -1 default would
			// throw at the lookup below, and the catch then logs it and skips the rest of the
			// setup.
			book_menu_id = getIntent().getIntExtra("book_menu_id", -1);
			// book_item_id is still null here; initMenu below overwrites prev_sublist_item with
			// the menu index.
			prev_sublist_item = book_item_id;

			myInflater = getLayoutInflater();
			// Footer view for loading more rows; a sub-menu click removes it from the list when
			// the column changes.
			getMoreView = myInflater.inflate(getResources().getLayout(R.layout.get_more_view), null);
			columnName = StaticVariable.subTitles[book_menu_id];
			columnId = StaticVariable.subIds[book_menu_id] + "";
			initMenu(book_menu_id);
			// The page counter starts at 0 for a fresh column. Load-more increments it before
			// computing the offset.
			StaticVariable.bookPageId = 0;
			if (StaticVariable.userInfoBean != null) {
				token = StaticVariable.userInfoBean.getTokenValue();
			}
			mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.books_listView_main_1);
			getMoreListInit = (RelativeLayout) findViewById(R.id.get_more_view_init);
			getMoreList = (RelativeLayout) findViewById(R.id.get_more_view);
			ImageButton back_to_main = (ImageButton) findViewById(R.id.backToMenu);
			TextView back_to_main_text = (TextView) findViewById(R.id.back_to_books_list_text);

			back_to_main.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backToIndex();
				}
			});
			back_to_main_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backToIndex();
				}
			});
			adapter = new MyListViewAdapter(IndexBooksActivity.this, columnName);
			mPullRefreshListView.setAdapter(adapter);
			// First load: offset 0, 10 rows, slot 6 = 0. The value put in slot 0 is replaced by
			// showListData.
			params[0] = "0";
			params[1] = columnName;
			params[2] = token;
			params[3] = columnId;
			params[4] = "0";
			params[5] = "10";
			params[6] = "0";
			showListData(params);
			//下拉刷新
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Same request as the first load except that slot 6 is 1. bookPageId is reset
					// so that the next load-more asks for offset 10 again.
					params[0] = "0";
					params[1] = columnName;
					params[2] = token;
					params[3] = columnId;
					params[4] = "0";
					params[5] = "10";
					params[6] = "1";
					showListData(params);
					StaticVariable.bookPageId = 0;
				}
			});
			//上拉获取更多
			mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					// Example: after the first page, bookPageId goes from 0 to 1 and slot 4
					// becomes "10"; the next time it goes to 2 and slot 4 becomes "20". Clearing
					// isGettingMore keeps repeated last-item callbacks from sending duplicate
					// requests.
					if (isGettingMore) {
						isGetMore = true;
						StaticVariable.bookPageId += 1;
						params[0] = "1";
						params[1] = columnName;
						params[2] = token;
						params[3] = columnId;
						params[4] = (StaticVariable.bookPageId * 10) + "";
						params[5] = "10";
						params[6] = "0";
						showListData(params);
						isGettingMore = false;
					}
				}
			});
			// 列表项被点击
			mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView book_item_id_text =  (TextView) view.findViewById(R.id.book_list_item_id);
					TextView book_detail_title = (TextView) view.findViewById(R.id.book_listview_item_title);
					TextView book_detail_url = (TextView) view.findViewById(R.id.book_listview_item_url);
					TextView isCollected_view = (TextView) view.findViewById(R.id.is_collected);
					TextView desView = (TextView) view.findViewById(R.id.book_listview_item_des);
					
					// Each row carries its id, title, url, collected state and description in
					// TextViews. The id text must parse as an integer, or valueOf throws and the
					// click does nothing further.
					book_item_id = Integer.valueOf(book_item_id_text.getText().toString());
					Intent book_detail_activity = new Intent(IndexBooksActivity.this, BooksSingleActivity.class);
					book_detail_activity.putExtra("des", desView.getText().toString());
					book_detail_activity.putExtra("book_detail_id", book_item_id);
					book_detail_activity.putExtra("book_detail_title", book_detail_title.getText().toString());
					book_detail_activity.putExtra("url", book_detail_url.getText().toString());
					book_detail_activity.putExtra("isCollected", isCollected_view.getText().toString());
					book_detail_activity.putExtra("columnName", StaticVariable.subTitles[prev_sublist_item]);
					book_detail_activity.putExtra("columnId", StaticVariable.subIds[prev_sublist_item] + "");
					// The click position is reduced by one before being sent; for example, a click
					// at position 3 sends 2.
					book_detail_activity.putExtra("currItemPosition", position - 1);
					// Sub-menu 0 gets the fixed page title "宝典" instead of its own subTitles
					// entry.
					if (prev_sublist_item == 0) {
						book_detail_activity.putExtra("pageColumnName", "宝典");
					} else {
						book_detail_activity.putExtra("pageColumnName", StaticVariable.subTitles[prev_sublist_item]);
					}
					book_detail_activity.putExtra("isBaodianPage", "true");
					startActivity(book_detail_activity);
				}
			});
		} catch (Exception e) {
			Log.e("function:", "handleMessage-----》", e);
		}
	}

	// 访问网络加载内容
	public void showListData(String[] params) {
		try {
			GetListViewContentTask getListViewContentTask = new GetListViewContentTask(IndexBooksActivity.this, mPullRefreshListView, adapter);
			// Slot 0 always ends up reflecting network availability at call time, "1" or "0",
			// whatever the caller put there.
			if (CheckNetWorkUtil.isNetworkAvailable(this.getApplicationContext())) {
				params[0] = "1";
			} else {
				params[0] = "0";
			}
			// The task gets its own copy, so a later request cannot change the slots it reads.
			getListViewContentTask.execute(params.clone());
		} catch (Exception e) {
			Log.e("function:", "showListData-----》", e);
		}
	}

	// 写入子菜单
	public void initMenu(Integer index) {
		try {
			// index is both the button highlighted below and the starting prev_sublist_item; later
			// clicks track the selection through prev_sublist_item.
			prev_sublist_item = index;
			subTitleData = new ArrayList<Map>();
			final LinearLayout bookSubMenuWrapper = (LinearLayout) findViewById(R.id.book_submenu_wrapper);
			final HorizontalScrollView book_submenu_scroller = (HorizontalScrollView) findViewById(R.id.book_submenu_scroller);
			// One button is inflated per subTitles entry and added in order, so wrapper child i
			// matches subTitles[i] and subIds[i]. The click handler relies on this when it calls
			// getChildAt(prev_sublist_item).
			for (int i = 0; i < StaticVariable.subTitles.length; i++) {
				final Integer currId = i;
				View menubtn = myInflater.inflate(R.layout.book_sub_menu_btn, null);
				Button menuBtn_text = (Button) menubtn.findViewById(R.id.book_submenu_btn);
				ImageView menuBtn_arrow = (ImageView) menubtn.findViewById(R.id.book_submenu_arrow);
				if (i == index) {
					menuBtn_text.setTextColor(getResources().getColor(R.color.color_title));
					menuBtn_arrow.setVisibility(View.VISIBLE);
				}
				menuBtn_text.setText(StaticVariable.subTitles[i]);
				menuBtn_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							RelativeLayout vParent = (RelativeLayout) v.getParent();
							// Centres the tapped button by scrolling to its left edge minus half
							// its width; for example, a button at left 300 with width 120 scrolls
							// to 240.
							int viewLeft = vParent.getLeft() - vParent.getWidth() / 2;
							book_submenu_scroller.smoothScrollTo(viewLeft, 0);
							// The footer is removed and paging is reset before the new column's
							// adapter is installed, so the new list starts from page 0.
							mPullRefreshListView.getRefreshableView().removeFooterView(getMoreView); // 清空
							isGetInit = true;
							StaticVariable.bookPageId = 0;
							// prevBtn is looked up before prev_sublist_item is updated at the end,
							// so it is the previously selected button whose arrow and colour get
							// reset.
							RelativeLayout prevBtn = (RelativeLayout) bookSubMenuWrapper.getChildAt(prev_sublist_item);
							prevBtn.findViewById(R.id.book_submenu_arrow).setVisibility(View.GONE);
							((RelativeLayout) v.getParent()).findViewById(R.id.book_submenu_arrow).setVisibility(View.VISIBLE);
							((Button) prevBtn.findViewById(R.id.book_submenu_btn)).setTextColor(getResources().getColor(R.color.color_submenu_text));
							((Button) v).setTextColor(getResources().getColor(R.color.color_title));
							adapter = new MyListViewAdapter(IndexBooksActivity.this, StaticVariable.subTitles[currId]);
							columnName = StaticVariable.subTitles[currId];
							columnId = StaticVariable.subIds[currId] + "";
							mPullRefreshListView.setAdapter(adapter);
							prev_sublist_item = currId;
							// Puts the list into its refreshing state, which in this
							// pull-to-refresh library runs the refresh listener above. That
							// listener loads the first page using the columnName and columnId just
							// set.
							mPullRefreshListView.setRefreshing();
						} catch (Exception e) {
							Log.e("function:", "initMenu-----》", e);
						}
					}
				});
				bookSubMenuWrapper.addView(menubtn);
			}

			final int currMenuIndex = index;
			// 移到当前菜单位置
			new Handler().postDelayed(new Runnable() {
				public void run() {
					int viewLeft = bookSubMenuWrapper.getChildAt(currMenuIndex).getLeft()// 就是控件离0位置的距离
							- bookSubMenuWrapper.getChildAt(currMenuIndex).getWidth()/* 让某个view显示在时时居中的位置 */
							/ 2;
					book_submenu_scroller.scrollTo(viewLeft, 0);
				}
			}, 100);
		} catch (Exception e) {
			Log.e("function:", "initMenu-----》", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows from the adapter's current data when the screen returns. The null check
		// covers a setup that stopped before the adapter was made.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		backToIndex();
	}

	private void backToIndex() {
		try {
			// Resets the shared paging state and sets isBookFragment back to true (onCreate set it
			// false) before finishing.
			StaticVariable.bookPageId = 0;
			getMoreList = null;
			ContantVariable.isBookFragment = true;
			finish();
		} catch (Exception e) {
		}
	}

}
