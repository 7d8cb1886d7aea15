/*
 * Shows a paged, pull-to-refresh list of subjects and opens a detail screen for a tapped row.
 * onCreateView resets the page counter StaticVariable.subjectPageId, loads the first page and
 * wires the list events. Every load writes into the one shared params array and goes through
 * showListData, which adds a network flag and runs a GetTopicListTask with the adapter and the
 * list view. Pull-to-refresh reloads from page zero, and reaching the last item requests the next
 * block of ten. The counter is kept in StaticVariable rather than in this fragment.
 */
package com.ixlatia.baodian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.normelor.ixlatia.network.GetTopicListTask;
import com.normelor.ixlatia.util.CheckNetWorkUtil;
import com.normelor.ixlatia.util.StaticVariable;
import com.ixlatia.R;
import com.ixlatia.baodian.adapter.MyTopicListAdapter;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.ui.SubjectDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class Subject_Fragment extends Fragment {
	private View subjectView;
	private MyTopicListAdapter adapter;
	/**
	 * Arguments for GetTopicListTask: [0] is subjectPageId times ten, [1] the page size of ten,
	 * [2] the network flag set by showListData, and [3] is "1" only for pull-to-refresh. The same
	 * array is reused by every load.
	 */
	private String[] params = new String[6];
	public static PullToRefreshListView mPullRefreshListView;
	private String token = "";
	
	public static View getMoreView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			subjectView = inflater.inflate(R.layout.subject_fragment,
					container, false);
			ImageButton backToMenu = (ImageButton) subjectView
					.findViewById(R.id.backToMenu);
			adapter = new MyTopicListAdapter(getActivity());
			// Kept final so the last-item listener can inflate the footer layout later.
			final LayoutInflater mInflater = inflater;
			mPullRefreshListView = (PullToRefreshListView) subjectView
					.findViewById(R.id.zhaunti_listView_main);
			mPullRefreshListView.setAdapter(adapter);
			if (StaticVariable.userInfoBean!=null) {
				token = StaticVariable.userInfoBean.getTokenValue();
			}
			// Each newly created view starts again from page zero, with flag [3] at "0" for this
			// first load.
			StaticVariable.subjectPageId = 0;
			params[0] = "0";
			params[1] = "10";
			params[3] = "0";
			showListData(params);
			mPullRefreshListView
					.setOnRefreshListener(new OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							params[0] = "0";
							params[1] = "10";
							// A refresh differs from the first load only by flag [3] = "1". The
							// counter is set back to zero after the load starts, but params[0] is
							// already "0", so the request is the same either way.
							params[3] = "1";
							showListData(params);
							StaticVariable.subjectPageId = 0;
						}
					});
			mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

				@Override
				public void onLastItemVisible() {
					getMoreView = mInflater.inflate(getResources()
							.getLayout(R.layout.get_more_view), null);
					// The counter is raised before the offset is built. The first time the end is
					// reached, page 1 is requested with offset "10", and the next time page 2 with
					// "20".
					StaticVariable.subjectPageId++;
					params[0] = StaticVariable.subjectPageId * 10 + "";
					params[1] = "10";
					params[3] = "0";
					showListData(params);
				}

			});
			mPullRefreshListView
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
							try {
								// Row values are read back from the row's own TextViews. If the id
								// text is not numeric, Integer.valueOf throws, the error is logged
								// and no detail screen opens.
								TextView subject_id_view = (TextView) view.findViewById(R.id.subject_id);
								TextView subject_title_view = (TextView) view.findViewById(R.id.subject_item_title);
								TextView subject_number_view = (TextView) view.findViewById(R.id.subject_item_version);
								int subject_id = Integer.valueOf(subject_id_view.getText().toString());
								String subject_title = subject_title_view.getText().toString();
								String subject_number = subject_number_view.getText().toString();
								Intent subject_detail_activity = new Intent(getActivity(),SubjectDetailActivity.class);
								subject_detail_activity.putExtra("subject_detail_id", subject_id);
								subject_detail_activity.putExtra("subject_number", subject_number);
								subject_detail_activity.putExtra("subject_title", subject_title);
								startActivity(subject_detail_activity);
							} catch (Exception e) {
								Log.e("function:", "onItemClick-----》", e);
							}

						}
					});
			backToMenu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MainActivity.sm.showMenu();

				}
			});
		} catch (Exception e) {
			Log.e("function:", "onCreateView-----》", e);
		}
		return subjectView;
	}

	public void showListData(String[] params) {
		try {
			GetTopicListTask getTopicListTask = new GetTopicListTask(
					getActivity(), adapter, mPullRefreshListView);
			// Flag [2] is "1" when a network is available and "0" otherwise, and it is worked out
			// again on every load.
			if (CheckNetWorkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
				params[2] = "1";
			}else {
				params[2] = "0";
			}						
			getTopicListTask.execute(params);
		} catch (Exception e) {
			Log.e("function:", "showListData-----》", e);
		}
	}
}
