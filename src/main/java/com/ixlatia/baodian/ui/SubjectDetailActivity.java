/*
 * Shows one topic's articles. It reads the topic id, title and number from the starting intent and
 * fills the header. It then asks LoadTopicDetailContent for the topic's content, passing a refresh
 * flag that is true only when the network is available. When the callback delivers the content, it
 * loads the header image and inflates one row per article into a vertical LinearLayout. Each row
 * opens SubjectBooksDetailActivity with the whole article list and that row's position. The back
 * button and its text both finish the activity.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.model.TopicDetailBean;
import com.normelor.ixlatia.network.LoadTopicDetailContent;
import com.normelor.ixlatia.util.CheckNetWorkUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.StringTestUtil;
import com.ixlatia.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailActivity extends Activity {
	private LayoutInflater inflater;
	/**
	 * Receives the article rows in the order the callback builds them, with each row appended to
	 * the end.
	 */
	private LinearLayout listview;
	private View.OnClickListener backToListListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.subject_detail_list_activity);
			inflater = this.getLayoutInflater();
			listview = (LinearLayout) this.findViewById(R.id.subject_detail_list);
			final ImageView top_img = (ImageView) findViewById(R.id.subject_item_img);
			final TextView top_title = (TextView) findViewById(R.id.subject_item_title);
			final TextView top_version = (TextView) findViewById(R.id.subject_item_version);
			final ImageButton back_to_subject_list_btn = (ImageButton) findViewById(R.id.back_to_subject_list);
			final TextView back_to_subject_list_text = (TextView) findViewById(R.id.back_to_subject_list_text);

			Intent intent = this.getIntent();

			// A missing extra gives -1, and that value still goes into the cache name and the load
			// request below.
			final int subject_detail_id = intent.getIntExtra("subject_detail_id", -1);
			String subject_title = intent.getStringExtra("subject_title");
			String subject_number = intent.getStringExtra("subject_number");

			top_title.setText(subject_title);
			top_version.setText(subject_number);

			Integer id = subject_detail_id;
			// Cache key for this topic: a topic id of 7 gives TOPICS_CACHE_NAME followed by "7".
			// The same key is passed to every image load for the topic.
			final String topicDetailName = ContantVariable.TOPICS_CACHE_NAME + id;

			// The network state alone decides the refresh flag handed to the loader.
			boolean isRefresh = CheckNetWorkUtil.isNetworkAvailable(this.getApplicationContext());

			LoadTopicDetailContent loadTopicDetailContent = new LoadTopicDetailContent(this);

			// Kept so the anonymous callback can hand the activity to CacheImageUtil, because
			// inside the callback "this" is the callback object.
			final Activity activity = this;

			loadTopicDetailContent.downLoad(isRefresh, id, topicDetailName,
					new LoadTopicDetailContent.DownLoadCallBackTopic() {

						public void loadContent(TopicDetailBean topicDetailBean) {
							try {

								CacheImageUtil cacheImageUtil = new CacheImageUtil(activity);
								new CacheImageUtil(activity).setImageDownloadable(topicDetailBean.getPicUrl(), top_img, topicDetailName);

								final List<ArticleBean> articleList = topicDetailBean.getArticleBeanList();
								// Counts the rows added so far, which equals the article's index
								// in articleList. The detail page receives this index together
								// with the list.
								int currItemPosition = 0;
								for (final ArticleBean artBean : articleList) {
									final View index_item = inflater.inflate(R.layout.subject_item, null);
									TextView title = (TextView) index_item.findViewById(R.id.book_listview_item_title);
									TextView des = (TextView) index_item.findViewById(R.id.book_listview_item_des);
									TextView studyCount = (TextView) index_item.findViewById(R.id.book_listview_item_studyCount);
									TextView goodCount = (TextView) index_item.findViewById(R.id.book_listview_item_goodCount);
									TextView book_list_item_id = (TextView) index_item.findViewById(R.id.book_list_item_id);
									ImageView img = (ImageView) index_item.findViewById(R.id.book_listview_item_img);

									title.setText(artBean.getTitle());
									des.setText(artBean.getContent());
									studyCount.setText(artBean.getView().toString());
									goodCount.setText(artBean.getUp().toString());
									book_list_item_id.setText(artBean.getId().toString());

									// These values are copied into final locals because the click
									// listener can only read effectively final variables. They
									// must keep this article's values after the loop moves on, and
									// currItemPositionValue freezes the changing counter the same
									// way.
									final int artBean_id = artBean.getId();
									final String artBean_url = artBean.getWapUrl();
									final String artBean_title = artBean.getTitle();
									final String isCollected = artBean.getHasFavorite().toString();
									final String desString = artBean.getContent();
									final int currItemPositionValue = currItemPosition;
									index_item.setOnClickListener(new View.OnClickListener() {

										public void onClick(View arg0) {
											
											try {
												Intent book_detail_activity = new Intent(SubjectDetailActivity.this,
														SubjectBooksDetailActivity.class);
												book_detail_activity.putExtra("book_detail_id", artBean_id);
												book_detail_activity.putExtra("url", artBean_url);
												book_detail_activity.putExtra("book_detail_title", artBean_title);
												book_detail_activity.putExtra("isCollected", isCollected);
												book_detail_activity.putExtra("des", desString);
												book_detail_activity.putExtra("isBaodianPage", "false");
												book_detail_activity.putExtra("pageColumnName", "推荐专题");

												book_detail_activity.putExtra("columnName",
														ContantVariable.TOPICS_DETAIL_CACHE_NAME);
												 // The whole list travels with the position so the
												 // detail page can work across the topic's articles.
												 // The cast needs getArticleBeanList to return an
												 // ArrayList; otherwise the catch below logs the
												 // exception and no activity starts.
												 book_detail_activity.putExtra("subjectList",(ArrayList<ArticleBean>) articleList);
												 book_detail_activity.putExtra("currItemPosition", currItemPositionValue);

												startActivity(book_detail_activity);
											} catch (Exception e) {
												Log.e("function:", "SubjectDetailActivity-----》", e);
											}
										}
									});

									// Articles with a null or empty picture URL keep the image
									// that the row layout itself defines.
									if (StringTestUtil.IsNotNullOrEmpty(artBean.getPicUrl())) {
										cacheImageUtil.setImageDownloadable(artBean.getPicUrl(), img, topicDetailName);
									}
									// An exception anywhere in this loop, such as a null view
									// count, jumps to the catch below. Rows already added stay on
									// screen and the remaining articles are skipped.
									listview.addView(index_item);
									currItemPosition++;
								}
							} catch (Exception e) {
								Log.e("function:", "SubjectDetailActivity-----》", e);
							}
						}
					});

			// One listener is shared by the back button and its text, so both leave the screen the
			// same way.
			backToListListener = new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			};

			back_to_subject_list_btn.setOnClickListener(backToListListener);
			back_to_subject_list_text.setOnClickListener(backToListListener);

		} catch (Exception e) {
			Log.e("function:", "SubjectDetailActivity-----》", e);
		}
	}
}
