/*
 * Shows one article in a WebView and lets the user like it, add or remove it as a favourite, and
 * share its URL through WeChat, Weibo or the clipboard. onCreate reads the article from intent
 * extras, loads it and wires every button, while initCollectedStatus sets the like and collect
 * drawables for whichever article is on screen. On Baodian pages a horizontal fling goes through
 * the GestureDetector to resetNextInfo or resetPrevInfo, which walk a per-column map of
 * PageArticleBean entries in CacheImageUtil.articleHtmlCache and swap in a freshly built WebView.
 * When the cached chain has no next article, resetNextInfo asks showListData for another page, and
 * that task's callback calls resetNextInfo again.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.model.PageArticleBean;
import com.normelor.ixlatia.network.FavoriteTask;
import com.normelor.ixlatia.network.GetListViewPageTask;
import com.normelor.ixlatia.network.UpArticleTask;
import com.normelor.ixlatia.util.CheckNetWorkUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.HttpsClientUtil;
import com.normelor.ixlatia.util.StaticVariable;
import com.normelor.ixlatia.util.UpArticleUtil;
import com.ixlatia.R;
import com.ixlatia.baodian.fragment.ColorMenuFragment;
import com.ixlatia.baodian.util.Kmessage;
import com.ixlatia.baodian.util.SpinnerHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BooksSingleActivity extends Activity {

	/**
	 * Id of the article on screen. It starts from the "book_detail_id" extra (-1 when absent), and
	 * every swipe overwrites it with currId, so like, collect and share always act on the article
	 * currently shown.
	 */
	private int book_detail_id_value;
	private WebView book_detail_webview;
	/**
	 * Static, so each onCreate replaces the buttons held here with the ones from its own layout;
	 * initCollectedStatus and the task callbacks change their drawables through these fields.
	 */
	public static ImageButton collect_btn;
	public static ImageView good_btn;
	private RelativeLayout zhuanfa_background;
	private RelativeLayout zhuanfa_btns;
	private IWXAPI api;
	private String title = "";
	private String wapUrl = "";
	private String des = "";

	private String token = "";
	private String isCollected = "";
	/**
	 * True when the current article is a favourite. initCollectedStatus resets it for each
	 * article, and the favourite callbacks flip it only after the server reports success; a
	 * collect tap sends "2" to remove when it is true and "1" to add when it is false.
	 */
	public static boolean isCollectedKey = false;
	/**
	 * One seven-slot array shared by the favourite requests, which fill slots 0 and 1, and by the
	 * next-page request, which fills all seven; later calls overwrite whatever an earlier call
	 * left there.
	 */
	private String[] params = new String[7];
	private String weibo_token = "";
	private String columnName;
	private String isBaodianPage;
	private String columnId = "0";
	/**
	 * Static gate for page loading. It is true when resetNextInfo may request another page at the
	 * end of the cached chain, false once a request is started, and true again only when that
	 * request returns articles. A second swipe while a request is pending therefore shows the
	 * "last article" toast.
	 */
	public static boolean nextSwitcher = true;

	private WebView nextView;
	/**
	 * The WebView currently on screen. It starts as book_detail_webview and each swipe replaces it
	 * with the newly built nextView, which the next swipe animates out.
	 */
	private WebView currView;
	private RelativeLayout webViewWrapper;

	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	public static int lastId;
	/**
	 * Id of the article on screen, used as the key into the column's PageArticleBean map;
	 * comparisons with 0 unbox it.
	 */
	public static Integer currId;
	private GestureDetector gestureDetector;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.books_detail_activity);
			regWeixin();

			Intent intent = this.getIntent();
			// -1 when the extra is missing; the id then reaches initCollectedStatus and
			// UpArticleUtil unchanged.
			book_detail_id_value = intent.getIntExtra("book_detail_id", -1);
			wapUrl = intent.getStringExtra("url");
			title = intent.getStringExtra("book_detail_title");
			isCollected = intent.getStringExtra("isCollected");
			columnName = intent.getStringExtra("columnName");
			String pageColumnName = intent.getStringExtra("pageColumnName");
			isBaodianPage = intent.getStringExtra("isBaodianPage");
			// Seeding currId with the launch id lets the first swipe find the launch article's
			// entry in the cached map.
			currId = book_detail_id_value;

			des = intent.getStringExtra("des");
			gestureDetector = new GestureDetector(BooksSingleActivity.this,
					new myGestureListener());
			columnId = intent.getStringExtra("columnId");
			// Runs after isBaodianPage is read, since it decides from that value whether to show
			// the guide overlay.
			firstStartInit();

			good_btn = (ImageButton) findViewById(R.id.good_btn);
			ImageButton zhuanfa_btn = (ImageButton) findViewById(R.id.zhuanfa_btn);
			collect_btn = (ImageButton) findViewById(R.id.collect_btn);
			TextView book_detail_textTextView = (TextView) findViewById(R.id.books_detail_title_text);
			book_detail_webview = (WebView) findViewById(R.id.book_detail_webview);

			webViewWrapper = (RelativeLayout) findViewById(R.id.webView_wrapper);

			ImageButton back_to_book_list_btn = (ImageButton) findViewById(R.id.back_to_books_list);
			TextView back_to_book_list_text = (TextView) findViewById(R.id.back_to_books_list_text);

			zhuanfa_background = (RelativeLayout) findViewById(R.id.zhuanfa_background);
			zhuanfa_btns = (RelativeLayout) findViewById(R.id.zhuanfa_btns);

			ImageButton weibo = (ImageButton) findViewById(R.id.weibo);
			ImageButton weixin = (ImageButton) findViewById(R.id.weixin);
			ImageButton link = (ImageButton) findViewById(R.id.link);

			// The header shows the page's column name from the extra, not the article title.
			book_detail_textTextView.setText(pageColumnName);
			currView = book_detail_webview;

			// When no user is logged in, token stays "" and is sent as that in params[2] of page
			// requests.
			if (StaticVariable.userInfoBean != null) {
				token = StaticVariable.userInfoBean.getTokenValue();
			}

			UpArticleUtil upArticleUtil = new UpArticleUtil(
					BooksSingleActivity.this);

			// Shows the like button as selected when UpArticleUtil says this article can't be
			// liked now; initCollectedStatus on the next line sets both buttons again for the same
			// id.
			if (!upArticleUtil.canUpArticle(book_detail_id_value)) {
				good_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.good_selected));
			}

			initCollectedStatus(book_detail_id_value);

			// Cache key for the page HTML: column name followed by the id, so column "A" with id
			// 42 gives "A42".
			String columnKeyString = columnName + book_detail_id_value;

			// Online, the page goes through CacheImageUtil with the cache key; offline, the
			// WebView loads wapUrl directly.
			if (CheckNetWorkUtil.isNetworkAvailable(getApplicationContext())) {
				CacheImageUtil imageUtil = new CacheImageUtil(
						BooksSingleActivity.this);
				imageUtil.getHtmlUrl(wapUrl, book_detail_webview,
						columnKeyString);
			} else {
				book_detail_webview.loadUrl(wapUrl);
			}

			book_detail_webview.getSettings().setJavaScriptEnabled(true);

			// Only Baodian pages get swipe navigation. The listener returns the detector's result,
			// so a fling it recognises consumes the touch.
			if (isBaodianPage.equals("true")) {
				book_detail_webview.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return gestureDetector.onTouchEvent(event);
					}
				});
			}

			// The back arrow and the back text both end in backToForward, which only finishes this
			// activity.
			back_to_book_list_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					backToForward();
				}
			});

			back_to_book_list_text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					backToForward();
				}
			});

			zhuanfa_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击转发按钮，弹出可执行的动画

					showGridView();
				}
			});

			// Copies wapUrl with the legacy text ClipboardManager, shows a 1000 ms Kmessage and
			// closes the share panel.
			link.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					/* Android API提供了两种剪贴板的管理方式 */
					/* API 11以下的设备,需要使用android.text.ClipboardManager */
					ClipboardManager cmb = (ClipboardManager) BooksSingleActivity.this
							.getSystemService(Activity.CLIPBOARD_SERVICE);
					cmb.setText(BooksSingleActivity.this.wapUrl); // 将文本内容放到系统剪贴板里。
					new Kmessage((ViewGroup) BooksSingleActivity.this
							.getWindow().getDecorView()
							.findViewById(android.R.id.content),
							BooksSingleActivity.this.getLayoutInflater(),
							"您已经复制好链接，快分享给朋友吧！").show(1000);
					hideGridView();
				}
			});

			// The share panel closes before the dialog opens. The positive button posts to the
			// WeChat timeline and the negative button to a chat; both build the same webpage
			// message from wapUrl, title and des and differ only in scene.
			weixin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						hideGridView();
						new AlertDialog.Builder(
								BooksSingleActivity.this)
								.setTitle("微信分享")
								.setPositiveButton("朋友圈",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												WXWebpageObject webpage = new WXWebpageObject();
												webpage.webpageUrl = wapUrl;
												WXMediaMessage msg = new WXMediaMessage(
														webpage);
												msg.title = title;
												msg.description = des;

												SendMessageToWX.Req req = new SendMessageToWX.Req();
												// The current time in milliseconds serves as the
												// transaction id, so requests made at different
												// moments carry different ids.
												req.transaction = String
														.valueOf(System
																.currentTimeMillis());
												req.message = msg;

												req.scene = SendMessageToWX.Req.WXSceneTimeline;
												api.sendReq(req);
											}
										})
								.setNegativeButton("发送消息",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

												WXWebpageObject webpage = new WXWebpageObject();
												webpage.webpageUrl = wapUrl;
												WXMediaMessage msg = new WXMediaMessage(
														webpage);
												msg.title = title;
												msg.description = des;

												SendMessageToWX.Req req = new SendMessageToWX.Req();
												req.transaction = String
														.valueOf(System
																.currentTimeMillis());
												req.message = msg;
												req.scene = SendMessageToWX.Req.WXSceneSession;
												api.sendReq(req);
											}
										}).show();
					} catch (Exception e) {
						Log.e("function:", "onPostExecute-->", e);
					}
				}
			});

			weibo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 如果access_token不存在，则弹出新浪微博认证页面
					if (ContantVariable.WEIBO_TOKEN == null) {
						Intent weibo = new Intent(BooksSingleActivity.this,
								WeiBoActivity.class);
						BooksSingleActivity.this.startActivity(weibo);

					} else {
						final String token = ContantVariable.WEIBO_TOKEN;

						// The hashtag, the title and the URL are joined with no separator between
						// them.
						final String status = "#保险微宝典#" + title + wapUrl;

						// The POST runs on its own thread because network calls are not allowed on
						// the main thread. Its outcome is shown back on the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Map<String, String> params = new HashMap<String, String>();
								params.put("access_token", token);
								params.put("status", status);
								// Success is the default; the returned stream is never read, so
								// only an exception thrown by the POST turns the outcome into
								// failure.
								String outcome = "分享成功！";
								try {
									HttpsClientUtil.sendPOSTRequestForInputStream("https://api.weibo.com/2/statuses/update.json",
											params, "utf-8");
								} catch (Exception e) {
									Log.e("异常", "posthttps", e);
									outcome = "分享失败！";
								}
								final String message = outcome;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(BooksSingleActivity.this, message,
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}).start();
					}
					// Runs in both branches right after the thread or activity starts, so the
					// panel closes before the post has finished.
					hideGridView();
				}
			});

			// 给点赞按钮添加view点击时间 --- 动画
			good_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A fresh UpArticleUtil on each tap; it is final so the task callback can
						// record the like through it.
						final UpArticleUtil upArticleUtil = new UpArticleUtil(
								BooksSingleActivity.this);
						if (upArticleUtil
								.canUpArticle(BooksSingleActivity.this.book_detail_id_value)) {
							// The like time is recorded only once the server has counted the like,
							// so a failed request can be tried again.
							final int likedId = BooksSingleActivity.this.book_detail_id_value;
							// The id is sent as its decimal string, e.g. id 42 gives {"42"}.
							String[] upParams = { BooksSingleActivity.this.book_detail_id_value
									+ "" };
							UpArticleTask task = new UpArticleTask(
									BooksSingleActivity.this,
									new UpArticleTask.Callback() {
										@Override
										public void doUpArticleCallback(
												boolean upArticle) {
											if (upArticle) {
												// Records the time for likedId, captured before the
												// request, so the like is stored for the article
												// that was tapped even if a swipe changed
												// book_detail_id_value while the task ran.
												upArticleUtil.updateLastUpArticleTime(likedId);

												good_btn.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.good_selected));

												good_btn.startAnimation(getAnim());

											} else {
												// On a false result nothing is recorded, so
												// canUpArticle still allows another try.
												new Kmessage(
														(ViewGroup) BooksSingleActivity.this
																.getWindow()
																.getDecorView()
																.findViewById(
																		android.R.id.content),
														BooksSingleActivity.this
																.getLayoutInflater(),
														"操作失败").show(1000);
											}
										}
									});
							task.execute(upParams);
						} else {
							new Kmessage(
									(ViewGroup) BooksSingleActivity.this
											.getWindow().getDecorView()
											.findViewById(android.R.id.content),
									BooksSingleActivity.this.getLayoutInflater(),
									"亲，您已经赞过了！").show(1000);
						}
					} catch (Exception e) {
						Log.e("function:", "onPostExecute-->", e);
					}
				}
			});

			// On the favourites page the collect button is hidden, so its listener can't be
			// reached there.
			if (pageColumnName.equals("我的收藏")) {
				collect_btn.setVisibility(View.GONE);
			}

			collect_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (StaticVariable.userInfoBean != null) {
							token = StaticVariable.userInfoBean.getTokenValue();

							// True means the article is already a favourite, so this branch sends
							// "2" to remove it; the else branch sends "1" to add it.
							if (isCollectedKey) {

								params[0] = book_detail_id_value + "";
								params[1] = "2";
								FavoriteTask favoritetask = new FavoriteTask(
										BooksSingleActivity.this,
										new FavoriteTask.CallBack() {

											@Override
											public void doFavoriteCallback(
													Boolean isFavorite) {
												// The callback has three outcomes: null is treated
												// as an expired login, false as a failed operation,
												// and true as success, which is the only case that
												// changes the flag, the local set and the drawable.
												if (isFavorite != null) {
													if (isFavorite) {
														isCollectedKey = false;
														StaticVariable
																.removeFavoriteArticleId(BooksSingleActivity.this.book_detail_id_value);
														collect_btn
																.setBackgroundDrawable(getResources()
																		.getDrawable(
																				R.drawable.collect));
														collect_btn.startAnimation(getAnim());
														new Kmessage(
																(ViewGroup) BooksSingleActivity.this
																		.getWindow()
																		.getDecorView()
																		.findViewById(
																				android.R.id.content),
																BooksSingleActivity.this
																		.getLayoutInflater(),
																"取消收藏成功！")
																.show(1000);
													} else {
														new Kmessage(
																(ViewGroup) BooksSingleActivity.this
																		.getWindow()
																		.getDecorView()
																		.findViewById(
																				android.R.id.content),
																BooksSingleActivity.this
																		.getLayoutInflater(),
																"操作失败！")
																.show(1000);
													}
												} else {
													new Kmessage(
															(ViewGroup) BooksSingleActivity.this
																	.getWindow()
																	.getDecorView()
																	.findViewById(
																			android.R.id.content),
															BooksSingleActivity.this
																	.getLayoutInflater(),
															"验证信息过期，请重新登录！")
															.show(1000);
													// On an expired login the side menu header is reset
													// to the default avatar, an empty email and "未登录",
													// and updateTokenState(null, null) clears the stored
													// token; StaticVariable.userInfoBean is not changed
													// in this code.
													View menuHeader = ColorMenuFragment.headerView;
													ImageView imageView = (ImageView) menuHeader
															.findViewById(R.id.menu_userAvatar);
													TextView menu_username = (TextView) menuHeader
															.findViewById(R.id.menu_username);
													TextView menu_useremail = (TextView) menuHeader
															.findViewById(R.id.menu_useremail);
													imageView.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.avatar));
													menu_useremail.setText("");
													menu_username
															.setText("未登录");
													StaticVariable staticVariable = new StaticVariable(
															BooksSingleActivity.this);
													staticVariable
															.updateTokenState(
																	null, null);
												}
											}
										});
								// The flag and the local favourite set flip in the callback, once the
								// server has accepted the change.
								favoritetask.execute(params);

							} else {
								// Mirrors the remove branch: success sets the flag to true, adds
								// the id to the local favourite set and switches to the selected
								// drawable.
								params[0] = book_detail_id_value + "";
								params[1] = "1";
								FavoriteTask favoritetask = new FavoriteTask(
										BooksSingleActivity.this,
										new FavoriteTask.CallBack() {

											@Override
											public void doFavoriteCallback(
													Boolean isFavorite) {
												if (isFavorite != null) {
													if (isFavorite) {
														isCollectedKey = true;
														StaticVariable
																.addFavoriteArticleId(BooksSingleActivity.this.book_detail_id_value);
														collect_btn
																.setBackgroundDrawable(getResources()
																		.getDrawable(
																				R.drawable.collect_selected));
														collect_btn.startAnimation(getAnim());
														new Kmessage(
																(ViewGroup) BooksSingleActivity.this
																		.getWindow()
																		.getDecorView()
																		.findViewById(
																				android.R.id.content),
																BooksSingleActivity.this
																		.getLayoutInflater(),
																"收藏成功！")
																.show(1000);
													} else {
														new Kmessage(
																(ViewGroup) BooksSingleActivity.this
																		.getWindow()
																		.getDecorView()
																		.findViewById(
																				android.R.id.content),
																BooksSingleActivity.this
																		.getLayoutInflater(),
																"操作失败！")
																.show(1000);
													}
												} else {
													new Kmessage(
															(ViewGroup) BooksSingleActivity.this
																	.getWindow()
																	.getDecorView()
																	.findViewById(
																			android.R.id.content),
															BooksSingleActivity.this
																	.getLayoutInflater(),
															"验证信息过期，请重新登录！")
															.show(1000);
													View menuHeader = ColorMenuFragment.headerView;
													ImageView imageView = (ImageView) menuHeader
															.findViewById(R.id.menu_userAvatar);
													TextView menu_username = (TextView) menuHeader
															.findViewById(R.id.menu_username);
													TextView menu_useremail = (TextView) menuHeader
															.findViewById(R.id.menu_useremail);
													imageView.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.avatar));
													menu_useremail.setText("");
													menu_username
															.setText("未登录");
													StaticVariable staticVariable = new StaticVariable(
															BooksSingleActivity.this);
													staticVariable
															.updateTokenState(
																	null, null);
												}
											}
										});
								favoritetask.execute(params);
							}
						} else {
							// 弹出登录的窗口
							// 首先产生确认Dialog——点击确定进入登录界面登录
							// 否则，啥也不干，关闭Dialog。
							new AlertDialog.Builder(
									BooksSingleActivity.this)
									.setTitle("您必须先登陆才能使用该功能")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													showLoginActivity();
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						}
					} catch (Exception e) {
						Log.e("function:", "onPostExecute-->", e);
					}
				}
			});

			// Touching the dimmed background closes the share panel and returns true so the touch
			// doesn't reach the views underneath.
			zhuanfa_background.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					hideGridView();
					return true;
				}
			});

		} catch (Exception e) {
			Log.e("function:", "onPostExecute-->", e);
		}
	}
	
	/**
	 * Builds a new set on each call from three scale animations that share one interpolator;
	 * fillAfter on each keeps its final scale once it ends.
	 */
	private AnimationSet getAnim(){
		// 补间动画集合
		AnimationSet animationSet = new AnimationSet(true);
		// 缓慢放大动画
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
		// 缓慢缩小动画
		Animation anim_small = AnimationUtils.loadAnimation(this,
				R.anim.scale_anim_small);
		// 再放大-- > 实际大小动画 类似弹性动画
		Animation anim_back = AnimationUtils.loadAnimation(this,
				R.anim.scale_anim_back);

		// 设置保留
		anim.setFillAfter(true);
		anim_small.setFillAfter(true);
		anim_back.setFillAfter(true);

		// 加入到走马灯组合集合中
		animationSet.addAnimation(anim);
		animationSet.addAnimation(anim_small);
		animationSet.addAnimation(anim_back);

		return animationSet;
	}

	/**
	 * Turns horizontal flings on the article WebView into article navigation; vertical distance
	 * and both velocities are ignored.
	 */
	class myGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			boolean isNextSlide = true;
			// Start x minus end x above 250 means the finger moved left, so the next article
			// opens; below -250 the previous one opens. For example, x going from 600 to 300 gives
			// 300, which opens the next article. The result of either reset call is not used.
			if (e1.getX() - e2.getX() > 250.0F) {

				resetNextInfo();

			} else if (e1.getX() - e2.getX() < -250.0F) {

				resetPrevInfo();
			} else {
				isNextSlide = false;
			}
			return isNextSlide;
		}

	}

	/**
	 * The next article comes from the cached chain when the current entry has a non-zero next id;
	 * otherwise one page request is allowed while nextSwitcher is true, and after that the "last
	 * article" toast shows. An exception, such as a missing map entry, ends the method silently
	 * and returns the value isSlide had at that point.
	 */
	private boolean resetNextInfo() {

		boolean isSlide = true;
		try {

			Map<Integer, PageArticleBean> pageBeans = CacheImageUtil.articleHtmlCache
					.get(columnName);
			PageArticleBean pageBean = pageBeans.get(currId);
			if (pageBean.getNextArticleId() != 0) {

				// currId and book_detail_id_value move together, so the cache lookup and the like
				// and collect buttons refer to the same article.
				currId = pageBean.getNextArticleId();
				book_detail_id_value = currId;
				PageArticleBean newPageBean = pageBeans.get(currId);
				wapUrl = newPageBean.getArticleBean().getWapUrl();
				title = newPageBean.getArticleBean().getTitle();
				// isCollected takes the bean's favourite flag, while the collect button's state
				// comes from initCollectedStatus, which reads the local favourite set instead.
				isCollected = newPageBean.getArticleBean().getHasFavorite()
						.toString();

				des = newPageBean.getArticleBean().getContent();

				// Refreshes both buttons and isCollectedKey for the article being shown.
				initCollectedStatus(newPageBean.getArticleBean().getId());

				// Each swipe builds a fresh WebView, with JavaScript enabled like
				// book_detail_webview.
				nextView = new WebView(BooksSingleActivity.this);
				nextView.getSettings().setJavaScriptEnabled(true);

				nextView.setVisibility(View.GONE);

				// Returning true after loading the URL keeps clicked links inside this WebView
				// instead of handing them to another app.
				nextView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});

				// The old view animates out to the left and the new one in from the right; the
				// wrapper is then emptied and holds only nextView, so the launch WebView leaves
				// the layout on the first swipe.
				SpinnerHelper.hideFromLeft(currView, null);
				SpinnerHelper.ShowFromRight(nextView, null);
				webViewWrapper.removeAllViews();
				webViewWrapper.addView(nextView);
				nextView.loadUrl(wapUrl);

				currView = nextView;
				// The new view gets the same gesture listener so swiping keeps working on it.
				nextView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return gestureDetector.onTouchEvent(event);
					}
				});

			} else if (nextSwitcher) {

				Toast toast = Toast.makeText(BooksSingleActivity.this,
						"正在努力加载！", Toast.LENGTH_SHORT);

				toast.setGravity(Gravity.CENTER, 0, 0);

				toast.show();

				// The page counter goes up before the request, and params[4] is 10 times the new
				// value; moving from page 1 to 2 sends "20".
				StaticVariable.bookPageId++;

				params[0] = "1";
				params[1] = columnName;
				params[2] = token;
				params[3] = columnId;
				params[4] = 10 * StaticVariable.bookPageId + "";
				params[5] = "10";
				params[6] = "0";

				// showListData overwrites params[0] with the network flag, "1" online and "0"
				// offline, and requests the page. The other six slots keep the values set above.
				showListData(params);

				// Closes the gate once the request has started; showListData's callback reopens it
				// only when articles come back.
				nextSwitcher = false;

			} else {

				Toast toast = Toast.makeText(BooksSingleActivity.this,
						"已经是最后一篇！", Toast.LENGTH_SHORT);

				toast.setGravity(Gravity.CENTER, 0, 0);

				toast.show();

				isSlide = false;
			}
		} catch (Exception e) {
		}
		return isSlide;
	}

	/**
	 * Backward navigation only follows lastArticleId in the cached map and never loads a page.
	 * isSlide becomes true only after the swap, and a current id of 0 or a previous id of 0 just
	 * shows the "no previous article" toast.
	 */
	private boolean resetPrevInfo() {
		boolean isSlide = false;
		try {

			Map<Integer, PageArticleBean> pageBeans = CacheImageUtil.articleHtmlCache
					.get(columnName);

			if (currId != 0) {
				PageArticleBean pageBean = pageBeans.get(currId);

				if (pageBean.getLastArticleId() != 0) {
					currId = pageBean.getLastArticleId();

					if (currId == 0) {
						Toast toast = Toast.makeText(BooksSingleActivity.this,
								"没有上一篇了！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

						return isSlide;
					}
					book_detail_id_value = currId;
					PageArticleBean newPageBean = pageBeans.get(currId);
					wapUrl = newPageBean.getArticleBean().getWapUrl();
					title = newPageBean.getArticleBean().getTitle();
					des = newPageBean.getArticleBean().getContent();
					isCollected = newPageBean.getArticleBean().getHasFavorite()
							.toString();

					initCollectedStatus(newPageBean.getArticleBean().getId());

					nextView = new WebView(BooksSingleActivity.this);
					nextView.getSettings().setJavaScriptEnabled(true);

					nextView.setVisibility(View.GONE);

					nextView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							view.loadUrl(url);
							return true;
						}
					});

					// The mirror of the forward swipe: the old view leaves to the right and the
					// new one enters from the left.
					SpinnerHelper.hideFromRight(currView, null);
					SpinnerHelper.ShowFromLeft(nextView, null);
					webViewWrapper.removeAllViews();
					webViewWrapper.addView(nextView);
					nextView.loadUrl(wapUrl);

					currView = nextView;
					nextView.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return gestureDetector.onTouchEvent(event);
						}
					});
					isSlide = true;

				} else {
					Toast toast = Toast.makeText(BooksSingleActivity.this,
							"没有上一篇了！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
			} else {
				Toast toast = Toast.makeText(BooksSingleActivity.this,
						"没有上一篇了！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {

		}
		return isSlide;
	}

	/**
	 * Sets the network flag in params[0] and loads the next page. When articles came back the
	 * swipe goes on to the next one; otherwise nextSwitcher stays false and the next swipe says
	 * it was the last.
	 */
	public void showListData(String[] params) {
		try {

			// The flag reflects connectivity at the moment of the call, not when the task runs.
			if (CheckNetWorkUtil.isNetworkAvailable(getApplicationContext())) {
				params[0] = "1";
			} else {
				params[0] = "0";
			}
			new GetListViewPageTask(this, new GetListViewPageTask.DoLoadNextPageCallback() {
				@Override
				public void doGetMoreBooksCallback(List<ArticleBean> result) {
					// A non-empty result reopens the gate and calls resetNextInfo again. If the
					// entry for currId still has next id 0, that call starts another page request,
					// because nextSwitcher is now true.
					if (result != null && result.size() != 0) {
						nextSwitcher = true;
						resetNextInfo();
					}
				}
			}).execute(params);
		} catch (Exception e) {

		}
	}

	/**
	 * The background becomes visible first so it can catch the outside touch that closes the
	 * panel; the buttons then slide in from the bottom.
	 */
	public void showGridView() {
		zhuanfa_background.setVisibility(View.VISIBLE);
		SpinnerHelper.showFromBottom(zhuanfa_btns, null);
	}

	/**
	 * The reverse of showGridView: the buttons slide out and the background is hidden.
	 */
	public void hideGridView() {
		SpinnerHelper.hideFromBottom(zhuanfa_btns, null);
		zhuanfa_background.setVisibility(View.GONE);
	}

	/**
	 * Opens the login screen with a slide-up enter animation and a fade-out exit.
	 */
	public void showLoginActivity() {
		Intent loginActivity = new Intent(this, UserLoginActivity.class);
		startActivity(loginActivity);
		overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
	}

	/**
	 * Creates and registers the WeChat API with APP_ID; onCreate calls it before any share button
	 * can use api.
	 */
	public void regWeixin() {
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
	}

	/**
	 * The flag is set to false first, so the previous article's true never carries over. Favourite
	 * state comes from StaticVariable's local id set and like state from UpArticleUtil, and each
	 * button gets exactly one of its two drawables. An exception skips any updates that remain.
	 */
	public void initCollectedStatus(int id) {

		try {

			isCollectedKey = false;

			if (StaticVariable.isFavoriteArticleId(id)) {

				isCollectedKey = true;
				collect_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.collect_selected));
			} else {
				collect_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.collect));
			}

			UpArticleUtil upArticleUtil = new UpArticleUtil(
					BooksSingleActivity.this);

			if (!upArticleUtil.canUpArticle(id)) {
				good_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.good_selected));
			} else {
				good_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.good));
			}

		} catch (Exception e) {
		}
	}

	/**
	 * The guide image shows once, and only on a Baodian page. "detailGuide" in the "phone"
	 * preferences defaults to true and is set to false with commit only when the guide is shown,
	 * so opening a non-Baodian page first doesn't use it up.
	 */
	private void firstStartInit() {
		try {

			preferences = getSharedPreferences("phone", MODE_PRIVATE);
			boolean isFirstStart = preferences.getBoolean("detailGuide", true);

			if (isFirstStart && isBaodianPage.equals("true")) {
				ImageView imageView = (ImageView) findViewById(R.id.guide);
				imageView.setVisibility(View.VISIBLE);

				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.setVisibility(View.GONE);
					}
				});
				editor = preferences.edit();
				editor.putBoolean("detailGuide", false);
				editor.commit();
			}

		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		backToForward();
	}

	/**
	 * Every back control, the system back key included, ends here, and this only finishes the
	 * activity.
	 */
	private void backToForward() {
		finish();
	}
}
