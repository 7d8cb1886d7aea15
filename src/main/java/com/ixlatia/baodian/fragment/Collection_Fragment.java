/*
 * Shows the user's favourites in a pull-to-refresh list. onCreateView reads the token, sets up
 * MyFavoriteListViewAdapter with the favourites cache name and makes an initial load; each pull
 * then reloads through showListData. Each load runs GetFavoriteListTask with a callback that
 * either fills the adapter or, on a null result, treats the session as expired and resets the
 * shared menu header to its logged-out state.
 */
package com.ixlatia.baodian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.network.GetFavoriteListTask;
import com.normelor.ixlatia.util.CheckNetWorkUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.StaticVariable;
import com.ixlatia.R;
import com.ixlatia.baodian.adapter.MyFavoriteListViewAdapter;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.util.Kmessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 *
 * 类说明：
 * description:收藏界面
 *
 */
public class Collection_Fragment extends Fragment{

	private ViewGroup container;
	private LayoutInflater inflater;
	private View collectionView;
	public static PullToRefreshListView mPullRefreshListView;
	public static MyFavoriteListViewAdapter adapter;
	/**
	 * Only slots 0 and 1 are written in this class: showListData sets slot 0 to the network flag,
	 * and slot 1 is "0" for the first load and "1" for a pull.
	 */
	private String[] params = new String[6];
	private String token = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try{
			collectionView = inflater.inflate(R.layout.collection_fragment, container, false);

			// Kept so the callback, which runs after onCreateView has returned, can build a
			// Kmessage with them.
			this.container = container;
			this.inflater = inflater;

			mPullRefreshListView = (PullToRefreshListView) collectionView.findViewById(R.id.collection_listView_main);
			ImageButton back_btn = (ImageButton)collectionView.findViewById(R.id.backToMenu);

			if (StaticVariable.userInfoBean != null) {
				token = StaticVariable.userInfoBean.getTokenValue();
			}

			// Resets the favourites page counter each time the view is created.
			StaticVariable.collectPageId = 0;
			String columnName = ContantVariable.FAVORITE_LIST_CACHE_NAME;
			adapter = new MyFavoriteListViewAdapter(getActivity(), columnName);
			mPullRefreshListView.setAdapter(adapter);

			params[1] = "0";
			showListData(params);

			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					params[1] = "1";
					showListData(params);
				}
			});

			//返回菜单
			back_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainActivity.sm.showMenu();
				}
			});
		}
		catch(Exception e){
			Log.e("function:","onCreateView", e);
		}
		return collectionView;
	}
	
	public void showListData(String[] params) {

		try{
			GetFavoriteListTask getFavoriteListTask = new GetFavoriteListTask(getActivity(), new GetFavoriteListTask.GetFavoriteListCallback() {

				@Override
				public void doGetFavoriteListCallback(List<ArticleBean> result) {
					// A null result is reported as not logged in or expired. The spinner is
					// stopped, the header in ColorMenuFragment.headerView goes back to the default
					// avatar, a blank email and "未登录", and the stored token state is cleared.
					if(result == null){
						new Kmessage(container, inflater,"未登录或验证信息过期，请重新登录！").show(1200);
						mPullRefreshListView.onRefreshComplete();
						View headerView = ColorMenuFragment.headerView;
						ImageView user_avatar = (ImageView)headerView.findViewById(R.id.menu_userAvatar);
						TextView username = (TextView)headerView.findViewById(R.id.menu_username);
						TextView user_email = (TextView)headerView.findViewById(R.id.menu_useremail);
						user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
						user_email.setText("");
						username.setText("未登录");
						new StaticVariable(getActivity()).updateTokenState(null, null);
					}
					else {
						// The data is handed over before notifyDataSetChanged so the redraw shows
						// it; onRefreshComplete ends the pull in both branches.
						adapter.setData(result);
						adapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
					}
				}
			});
			// The task is created before this flag is set, but execute runs afterwards, so slot 0
			// is already filled when the array is passed to it.
			if (CheckNetWorkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
				params[0] = "1";
			} else {
				params[0] = "0";
			}
			getFavoriteListTask.execute(params);
		}
		catch(Exception e){
			Log.e("function:","showListData", e);
		}
	}
}
