/*
 * Runs the book list screen. onCreateView inflates the layout, builds a row of column tabs from
 * StaticVariable.subTitles, reads the login token and starts the first load through showListData.
 * Each load passes a seven-slot params array to GetListViewContentTask along with the shared
 * pull-to-refresh list and adapter. A pull reloads the current column from the start, reaching the
 * last row asks for the next block of ten, a tab click swaps in a new adapter and starts a
 * refresh, and an item click opens BooksSingleActivity with that row's data. The paging counter is
 * StaticVariable.bookPageId, reset to 0 whenever a column starts over.
 */
package com.ixlatia.baodian.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.normelor.ixlatia.util.StaticVariable;
import com.ixlatia.R;
import com.ixlatia.baodian.adapter.MyListViewAdapter;
import com.ixlatia.baodian.ui.BooksSingleActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类说明： 宝典界面
 * description:
 */
public class Books_Fragment extends Fragment {

	private View bookView;
	private LayoutInflater myInflater;
	private View books_menu;
	private FragmentTransaction ft;
	private LinearLayout books_menu_background;
	private LinearLayout books_menu_wrapper;
	private Context context;
	private ImageButton menuBtn;
	ArrayList<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
	private List<Map> subTitleData;
	private ListView books_menu_list = null;
	/**
	 * These are static, so every instance shares one list and one adapter; each onCreateView and
	 * each tab click replaces them.
	 */
	public static PullToRefreshListView mPullRefreshListView;
	public static MyListViewAdapter adapter;
	
	private ArrayAdapter<String> mAdapter;

	private Integer pageId = 1;
	/**
	 * Index of the selected tab into StaticVariable.subTitles and subIds. It is also the child
	 * index of that tab's button in book_submenu_wrapper, because initMenu adds the buttons in the
	 * same order.
	 */
	public static Integer prev_sublist_item = 0;
	public static RelativeLayout getMoreList;
	public static RelativeLayout getMoreListInit;
	public static boolean getMoreListInitShowed = true;
	public static boolean isGetMore = true;
	public static boolean isGetInit = true;
	/**
	 * Gate for load-more: when it is true, reaching the last row sends one request and clears it,
	 * so further last-row events do nothing until something sets it true again.
	 */
	public static boolean isGettingMore = true;

	private Boolean sub_menu_shown = false;

	public static View getMoreView;
	/**
	 * Request slots reused by every load: slot 1 holds the column name, slot 2 the token, slot 3
	 * the column id, slot 4 a start value of 0 or page times ten, and slot 5 the count 10;
	 * showListData overwrites slot 0.
	 */
	private String[] params = new String[7];
	private String token = "";
	private String columnName = "全部";
	private Integer book_item_id;
	/**
	 * Column id as a string that goes with columnName; it is "0" alongside "全部" until a tab is
	 * clicked.
	 */
	private String columnId = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		try {
			bookView = inflater.inflate(R.layout.books_fragment, container,
					false);
			// Kept for initMenu, which inflates each tab button with it, so initMenu(0) below has
			// to run after this assignment and after bookView is inflated.
			myInflater = inflater;
			// 初始化控件
			getMoreView = myInflater.inflate(
					this.getResources().getLayout(R.layout.get_more_view), null);
			getMoreList = (RelativeLayout) bookView
					.findViewById(R.id.get_more_view);
			getMoreListInit = (RelativeLayout) bookView
					.findViewById(R.id.get_more_view_init);
			books_menu_background = (LinearLayout) bookView
					.findViewById(R.id.books_menu_background);
			books_menu_wrapper = (LinearLayout) bookView
					.findViewById(R.id.books_menu_wrapper);
			// 初始化菜单
			initMenu(0);

			// 初始化token状态值
			if (StaticVariable.userInfoBean != null) {
				// The token stays an empty string when no user is logged in.
				token = StaticVariable.userInfoBean.getTokenValue();
			}

			ImageButton backBtn = (ImageButton) bookView
					.findViewById(R.id.backToMenu);
			// 退出当前菜单
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.sm.showMenu();
				}
			});
			
			// Resetting the counter here means a newly created screen starts paging from the
			// beginning.
			StaticVariable.bookPageId = 0;
			mPullRefreshListView = (PullToRefreshListView) bookView
					.findViewById(R.id.books_listView_main);
			
			// The first adapter is built for columnName, which starts as "全部", matching params[1]
			// in the initial request.
			adapter = new MyListViewAdapter(getActivity(), columnName);
			mPullRefreshListView.setAdapter(adapter);
			
			// Initial request: column "全部" with id "0", start "0" and count "10". Slot 6 is "0"
			// here but "1" for a pull-to-refresh.
			params[0] = "0";
			params[1] = "全部";
			params[2] = token;
			params[3] = "0";
			params[4] = "0";
			params[5] = "10";
			params[6] = "0";
			showListData(params);
			
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {

					try {
						// A pull reloads whichever column a tab click last stored in columnName
						// and columnId. The counter then goes back to 0, so the next load-more
						// asks for start "10".
						params[0] = "0";
						params[1] = columnName;
						params[2] = token;
						params[3] = columnId;
						params[4] = "0";
						params[5] = "10";
						params[6] = "1";
						showListData(params);
						
						StaticVariable.bookPageId = 0;
					} catch (Exception e) {
						Log.e("function:","onCreateView",e);
					}
				}
			});
			
			mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				
				@Override
				public void onLastItemVisible() {
						
					try {
						if (isGettingMore) {
							isGetMore = true;
							// Slot 4 is the counter times ten, so the first load-more after a
							// reset sends "10" and the next sends "20". The column comes from
							// prev_sublist_item, which is the last clicked tab.
							StaticVariable.bookPageId = StaticVariable.bookPageId + 1;
							params[0] = "1";
							params[1] = StaticVariable.subTitles[prev_sublist_item];
							params[2] = token;
							params[3] = StaticVariable.subIds[prev_sublist_item]+"";
							params[4] = (StaticVariable.bookPageId * 10)+"";
							params[5] = "10";
							params[6] = "0";
							showListData(params);
							isGettingMore = false;
						}
					} catch (Exception e) {
						Log.e("function:","onCreateView",e);
					}
				}
			});
			
			mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try{
						//获取list_item id
						TextView book_item_id_text = (TextView)view.findViewById(R.id.book_list_item_id);

						//获取标题
						TextView book_detail_title = (TextView)view.findViewById(R.id.book_listview_item_title);
						//获取DetailUrl
						TextView book_detail_url = (TextView)view.findViewById(R.id.book_listview_item_url);
						//获取收藏状态
						TextView isCollected_view = (TextView)view.findViewById(R.id.is_collected);//收藏

						// The row id is parsed from text held in the row view. A non-numeric value
						// throws NumberFormatException, which the catch below logs, and no
						// activity starts.
						book_item_id = Integer.valueOf(book_item_id_text.getText().toString());
						//获取描述内容
						TextView desView = (TextView)view.findViewById(R.id.book_listview_item_des);
						Intent book_detail_activity = new Intent(getActivity(),BooksSingleActivity.class);
						book_detail_activity.putExtra("columnName", StaticVariable.subTitles[prev_sublist_item]);
						// For the first tab the detail page gets "宝典" as its page column name;
						// every other tab passes its own title.
						if(prev_sublist_item == 0)
							book_detail_activity.putExtra("pageColumnName", "宝典");
						else
							book_detail_activity.putExtra("pageColumnName", StaticVariable.subTitles[prev_sublist_item]);
						// Sends the list position shifted down by one; for example, a click at
						// position 3 is sent as 2.
						book_detail_activity.putExtra("currItemPosition", position - 1);
						book_detail_activity.putExtra("des", desView.getText().toString());
						book_detail_activity.putExtra("columnId", StaticVariable.subIds[prev_sublist_item]+"");
						book_detail_activity.putExtra("book_detail_id", book_item_id);
						book_detail_activity.putExtra("book_detail_title", book_detail_title.getText().toString());
						book_detail_activity.putExtra("url", book_detail_url.getText().toString());
						book_detail_activity.putExtra("isCollected", isCollected_view.getText().toString());
						book_detail_activity.putExtra("isBaodianPage", "true");
						startActivity(book_detail_activity);
					}
					catch(Exception e){
						Log.e("function:","onCreateView",e);
					}
				}
				
			});
		} catch (Exception e) {
			Log.e("function:","onCreateView",e);
		}

		return bookView;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		try {
			if (StaticVariable.userInfoBean != null) {
					// Picks up a token obtained while this fragment was paused; the next refresh
					// or load-more writes it into params[2].
					token = StaticVariable.userInfoBean.getTokenValue();
			}
			// Redraws the shared adapter on return. Any exception here, such as from a null
			// adapter, is ignored.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	
	public void showListData(String[] params) {

		try{
			// A new task is built on every call from the current static list and adapter, so a
			// load started after a tab click uses that click's new adapter.
			GetListViewContentTask getListViewContentTask = new GetListViewContentTask(getActivity(), mPullRefreshListView, adapter);
			// Slot 0 always ends up as the network flag, "1" when a network is available and "0"
			// otherwise, whatever the caller put there.
			if (CheckNetWorkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
				params[0] = "1";
			} else {
				params[0] = "0";
			}
			// The task gets its own copy, so a later request cannot change the slots it reads.
			getListViewContentTask.execute(params.clone());
		}
		catch(Exception e){
			Log.e("function:","showListData", e);
		}
	}

	// 初始化菜单
	public void initMenu(Integer index) {
		try {
			// Stores index as the selected tab before any button exists, so the first click can
			// find that tab's button and reset it.
			prev_sublist_item = index;
			subTitleData = new ArrayList<Map>();
			final LinearLayout bookSubMenuWrapper = (LinearLayout) bookView
					.findViewById(R.id.book_submenu_wrapper);
			final HorizontalScrollView book_submenu_scroller = (HorizontalScrollView) bookView.findViewById(R.id.book_submenu_scroller);
			for (int i = 0; i < StaticVariable.subTitles.length; i++) {
				// Copied into a final local so the click listener below keeps the column its
				// button stands for.
				final Integer currId = i;
				View menubtn = myInflater.inflate(R.layout.book_sub_menu_btn,
						null);
				menubtn.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				Button menuBtn_text = (Button) menubtn
						.findViewById(R.id.book_submenu_btn);
				ImageView menuBtn_arrow = (ImageView) menubtn
						.findViewById(R.id.book_submenu_arrow);

				// 当前标签选中
				if (i == index) {
					// Only the button whose index matches starts highlighted, with height 43, the
					// title colour and a visible arrow.
					menuBtn_text.setHeight(43);
					menuBtn_text.setTextColor(getResources().getColor(
							R.color.color_title));
					menuBtn_arrow.setVisibility(RelativeLayout.VISIBLE);
				}

				menuBtn_text.setText(StaticVariable.subTitles[i]);
				menuBtn_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Removes the load-more footer left from the previous column and sets
						// isGetInit true for the new column's first load.
						mPullRefreshListView.getRefreshableView().removeFooterView(getMoreView);
						isGetInit = true;
						// 滚动标签栏，使选中按钮靠近可见区域
						RelativeLayout vParent = (RelativeLayout)v.getParent();
						int viewLeft = vParent.getLeft();
						int vWidth = vParent.getWidth();
						// Scrolls the strip to the tab's left edge minus half its width. For
						// example, left 300 and width 120 give 240, which leaves the tab 60 pixels
						// from the strip's left edge.
						int moveLeftLength = viewLeft - vWidth / 2;
						book_submenu_scroller.smoothScrollTo(moveLeftLength, 0);
						
						StaticVariable.bookPageId = 0;
						
						// 重置上一次选中的按钮样式
						RelativeLayout prevBtn = (RelativeLayout) bookSubMenuWrapper
								.getChildAt(prev_sublist_item);

						// The previous button is found by child index, which depends on
						// prev_sublist_item still holding the last selected tab; it is updated
						// only further down, after the styling.
						prevBtn.findViewById(R.id.book_submenu_arrow)
								.setVisibility(RelativeLayout.INVISIBLE);
						// 选中当前按钮样式
						RelativeLayout paddingParent = (RelativeLayout) v
								.getParent();
						View paddingParent_currbtn = paddingParent
								.findViewById(R.id.book_submenu_arrow);
						paddingParent_currbtn
								.setVisibility(RelativeLayout.VISIBLE);

						((Button) prevBtn.findViewById(R.id.book_submenu_btn))
								.setTextColor(getResources().getColor(
										R.color.color_submenu_text));
						((Button) v).setTextColor(getResources().getColor(
								R.color.color_title));
						// The new adapter, columnName and columnId must all be set before the
						// refresh below, because the refresh reads those fields.
						adapter = new MyListViewAdapter(getActivity(), StaticVariable.subTitles[currId]);
						mPullRefreshListView.setAdapter(adapter);
						columnName = StaticVariable.subTitles[currId];
						columnId = StaticVariable.subIds[currId]+"";
						// 保存上一次的选中按钮位置
						prev_sublist_item = currId;
						// A refresh already in progress is ended and then started again, so a
						// refresh begins for the newly selected column.
						if (mPullRefreshListView.isRefreshing()) {
                            mPullRefreshListView.onRefreshComplete();
                            mPullRefreshListView.setRefreshing();
                        } else {
                            mPullRefreshListView.setRefreshing();
                        }
					}
				});
				bookSubMenuWrapper.addView(menubtn);
			}
		} catch (Exception e) {
			Log.e("function:","initMenu", e);
		}
	}
}
