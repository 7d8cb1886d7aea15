/*
 * Shows one article in a WebView and lets the reader like it, favorite it and share it by link,
 * WeChat or Weibo. onCreate reads the article id, url, title, description and column names from
 * the launching Intent, restores the like and favorite button art, loads the page and wires the
 * buttons. Like and favorite requests go through UpArticleTask and FavoriteTask, and their
 * callbacks change button art and the shared favorite set in StaticVariable only after the server
 * reports success. The share panel opens with showGridView and closes with hideGridView, and
 * static fields such as good_btn, collect_btn, isCollectedKey and currId hold the state of the
 * most recently created detail screen.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.network.FavoriteTask;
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
import java.util.Map;

public class BooksDetailActivity extends Activity {// 文章详情
	private WebView book_detail_webview;
	/**
	 * Static and reassigned in every onCreate, so it points at the latest detail screen's like
	 * button; the UpArticleTask callback and initCollectedStatus both change its background.
	 */
	public static ImageView good_btn;
	public static ImageButton collect_btn;
	public static int lastId;
	private int book_detail_id_value;
	/**
	 * The same url is loaded into the WebView, copied by the link button and sent by the WeChat
	 * and Weibo shares.
	 */
	private String wapUrl = "";// 分享的url
	private String title = "";// 分享的title
	private String des = "";
	private RelativeLayout webViewWrapper;
	private String columnName;
	private String token = "";
	private String isCollected = "";
	/**
	 * Reused for each FavoriteTask: index 0 holds the article id and index 1 the action code, "1"
	 * to add a favorite and "2" to remove it; the other slots are never filled here.
	 */
	private String[] params = new String[7];
	/**
	 * True when the current article is in the favorite set; the collect button reads it to choose
	 * between the add and remove requests, and it flips only inside a successful callback.
	 */
	public static boolean isCollectedKey = false;
	/**
	 * Set to the id of the article this screen opened, or -1 if the Intent carried none.
	 */
	public static Integer currId;

	private RelativeLayout zhuanfa_background, zhuanfa_btns;
	private String weibo_token = "";
	private String columnId = "0";

	/**
	 * The same id is passed to both createWXAPI and registerApp in regWeixin, so the two calls
	 * always agree.
	 */
	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String APP_KEY = "YOUR_WEIXIN_APP_KEY";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup shares one try block, so an exception at any step is logged and every later
		// step, such as the button listeners below it, is skipped.
		try {
			setContentView(R.layout.books_detail_activity);

			// Registered before any listener exists, because the WeChat dialog buttons send
			// through api.
			regWeixin();

			Intent intent = getIntent();
			// -1 when the launching Intent has no id extra.
			book_detail_id_value = intent.getIntExtra("book_detail_id", -1);
			wapUrl = intent.getStringExtra("url");
			title = intent.getStringExtra("book_detail_title");

			isCollected = intent.getStringExtra("isCollected");

			columnName = intent.getStringExtra("columnName");
			String pageColumnName = intent.getStringExtra("pageColumnName");

			// Read before firstStartInit, which compares it with "true" to decide whether to show
			// the guide.
			isBaodianPage = intent.getStringExtra("isBaodianPage");

			currId = book_detail_id_value;

			des = intent.getStringExtra("des");

			columnId = intent.getStringExtra("columnId");

			firstStartInit();// 进行第一次初始化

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

			book_detail_textTextView.setText(pageColumnName);
			currView = book_detail_webview;

			// The token is copied only for a logged-in user; the collect button reads it again on
			// each tap, so a login after this point is still seen.
			if (null != StaticVariable.userInfoBean) {
				token = StaticVariable.userInfoBean.getTokenValue();
			}

			// canUpArticle returning false means this article was already liked, so the button
			// starts in its selected art.
			UpArticleUtil upArticleUtil = new UpArticleUtil(this);
			if (!upArticleUtil.canUpArticle(book_detail_id_value)) {
				good_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.good_selected));
			}

			initCollectedStatus(book_detail_id_value);

			// The cache key joins column name and id with no separator, e.g. column "news" and id
			// 42 give "news42".
			String columnKeyString = columnName + book_detail_id_value;

			// Online, the page goes through CacheImageUtil under that key; offline, the WebView is
			// asked for the url directly.
			if (CheckNetWorkUtil.isNetworkAvailable(getApplicationContext())) {
				CacheImageUtil dsUtil = new CacheImageUtil(BooksDetailActivity.this);
				dsUtil.getHtmlUrl(wapUrl, book_detail_webview,
						columnKeyString);
			} else {
				book_detail_webview.loadUrl(wapUrl);
			}

			book_detail_webview.getSettings().setJavaScriptEnabled(true);
			// Swipe handling is attached only on baodian pages, matched against the literal
			// "true". This screen has no neighbouring articles, so the detector acts on no
			// gesture and touches reach the WebView.
			gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
			if (isBaodianPage.equals("true")) {
				book_detail_webview.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return gestureDetector.onTouchEvent(event);
					}
				});

			}

			// The arrow and the text beside it both end the screen through backToForward.
			back_to_book_list_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					backToForward();
				}
			});

			back_to_book_list_text.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					backToForward();
				}
			});

			zhuanfa_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showGridView();
				}
			});

			link.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Copies the article url, shows a confirmation for 1000, then closes the share
					// panel.
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(wapUrl);
					Kmessage msg = new Kmessage(
							(ViewGroup) getWindow().getDecorView()
									.findViewById(android.R.id.content),
							getLayoutInflater(), "您已经复制好链接，快分享给朋友吧！");
					msg.show(1000);
					hideGridView();
				}
			});

			weixin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The share panel closes before the dialog opens, so the dialog is the
						// only overlay shown.
						hideGridView();

						AlertDialog.Builder builder = new AlertDialog.Builder(
								BooksDetailActivity.this)
								.setTitle("微信分享");
						builder.setPositiveButton("朋友圈",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										WXWebpageObject webpage = new WXWebpageObject();
										webpage.webpageUrl = wapUrl;
										WXMediaMessage msg = new WXMediaMessage();
										msg.mediaObject = webpage;
										msg.title = title;
										msg.description = des;

										SendMessageToWX.Req req = new SendMessageToWX.Req();
										// The current time in milliseconds serves as the
										// transaction string that tells one share request from the
										// next.
										req.transaction = String
												.valueOf(System
														.currentTimeMillis());
										req.message = msg;

										// Timeline scene posts to the friends feed; the other
										// dialog button builds the same message with the session
										// scene to send it to a chat.
										req.scene = SendMessageToWX.Req.WXSceneTimeline;
										api.sendReq(req);
									}
								}

						);

						builder.setNegativeButton("发送消息",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										WXWebpageObject webpage = new WXWebpageObject();
										webpage.webpageUrl = wapUrl;
										WXMediaMessage msg = new WXMediaMessage();
										msg.mediaObject = webpage;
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
								}

						);
						builder.show();
					} catch (Exception e) {
						Log.e("function:", "onPostExecute-->", e);
					}
				}
			});

			weibo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Without a stored Weibo token the user is sent to WeiBoActivity, and nothing
					// is posted in this tap; the share needs another tap once a token exists.
					if (ContantVariable.WEIBO_TOKEN == null) {
						Intent weibo = new Intent(BooksDetailActivity.this,
								WeiBoActivity.class);
						startActivity(weibo);
					} else {// 直接已经有了token，分享出去。
						final String token = ContantVariable.WEIBO_TOKEN;
						// The status text is the hashtag, then the title, then the url, with no
						// spaces between them.
						final String status = "#保险微宝典#" + title + wapUrl;
						// The HTTPS post runs off the main thread, because Android forbids network
						// calls on the UI thread. Its outcome is shown back on the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Map<String, String> params = new HashMap<String, String>();
								params.put("access_token", token);
								params.put("status", status);
								String outcome = "分享成功！";
								try {
									HttpsClientUtil
											.sendPOSTRequestForInputStream(
													"https://api.weibo.com/2/statuses/update.json",
													params, "utf-8");
								} catch (Exception e) {
									Log.e("异常", "posthttps", e);
									outcome = "分享失败！";
								}
								final String message = outcome;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(BooksDetailActivity.this, message,
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}).start();
					}

					// Runs on both branches and right away, so the panel closes before the
					// background post has finished.
					hideGridView();
				}
			});

			good_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						final UpArticleUtil upArticleUtil = new UpArticleUtil(
								BooksDetailActivity.this);

						// A new request goes out only while canUpArticle still allows it;
						// otherwise the reader sees the already-liked message.
						if (upArticleUtil
								.canUpArticle(book_detail_id_value)) {

							// The like time is stored only once the server has counted the like, so
							// a failed request can be tried again.

							String[] params = new String[] { ""
									+ book_detail_id_value };

							// The task gets the article id as its only string parameter and
							// reports a boolean to the callback.
							new UpArticleTask(BooksDetailActivity.this,
									new UpArticleTask.Callback() {
										@Override
										public void doUpArticleCallback(
												boolean result) {
											if (result) {
												upArticleUtil.updateLastUpArticleTime(book_detail_id_value);
												good_btn.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.good_selected));
												good_btn.startAnimation(getAnim());
											} else {
												Kmessage msg = new Kmessage(
														(ViewGroup) getWindow()
																.getDecorView()
																.findViewById(
																		android.R.id.content),
														getLayoutInflater(),
														"操作失败");
												msg.show(1000);
											}
										}
									}).execute(params);
						} else {
							Kmessage msg = new Kmessage(
									(ViewGroup) getWindow().getDecorView()
											.findViewById(
													android.R.id.content),
									getLayoutInflater(), "亲，您已经赞过了！");
							msg.show(1000);
						}
					} catch (Exception e) {
						Log.e("function:", "onPostExecute-->", e);
					}

				}
			});

			// Opened from the favorites list, the collect button is hidden, so removal is not
			// offered from this screen.
			if (pageColumnName.equals("我的收藏")) {
				collect_btn.setVisibility(View.GONE);
			}

			collect_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Favorites need a logged-in user; without one a dialog offers the login
						// screen and sends no request.
						if (null != StaticVariable.userInfoBean) {
							token = StaticVariable.userInfoBean.getTokenValue();
							// Already favorited sends action "2" to remove; otherwise the else
							// branch sends action "1" to add.
							if (isCollectedKey) {
								params[0] = book_detail_id_value + "";
								params[1] = "2";

								new FavoriteTask(BooksDetailActivity.this,
										new FavoriteTask.CallBack() {
											@Override
											public void doFavoriteCallback(
													Boolean result) {
												// FavoriteTask reports three outcomes: true for
												// success, null for an expired login, and false for
												// any other failure.
												if (result != null && result) {
													isCollectedKey = false;
													StaticVariable
															.removeFavoriteArticleId(book_detail_id_value);
													collect_btn
															.setBackgroundDrawable(getResources()
																	.getDrawable(
																			R.drawable.collect));// 取消收藏
													collect_btn.startAnimation(getAnim());
													Kmessage msg = new Kmessage(
															(ViewGroup) getWindow()
																	.getDecorView()
																	.findViewById(
																			android.R.id.content),
															getLayoutInflater(),
															"取消收藏成功！");
													msg.show(1000);
												} else if (result == null) {
													Kmessage msg = new Kmessage(
															(ViewGroup) getWindow()
																	.getDecorView()
																	.findViewById(
																			android.R.id.content),
															getLayoutInflater(),
															"验证信息过期，请重新登录！");
													msg.show(1000);
													// On an expired login the menu header is reset to
													// the default avatar, an empty email and the
													// logged-out name, which needs
													// ColorMenuFragment.headerView to be set already.
													View view = ColorMenuFragment.headerView;

													ImageView user_avatar = (ImageView) view
															.findViewById(R.id.menu_userAvatar);
													TextView username = (TextView) view
															.findViewById(R.id.menu_username);
													TextView user_email = (TextView) view
															.findViewById(R.id.menu_useremail);

													user_avatar
															.setImageDrawable(getResources()
																	.getDrawable(
																			R.drawable.avatar));
													user_email.setText("");
													username.setText("未登录");
													// Storing null for the token logs the user out, so
													// the next collect tap shows the login dialog.
													new StaticVariable(
															BooksDetailActivity.this)
															.updateTokenState(
																	null, null);

												} else {

													Kmessage msg = new Kmessage(
															(ViewGroup) getWindow()
																	.getDecorView()
																	.findViewById(
																			android.R.id.content),
															getLayoutInflater(),
															"操作失败！");
													msg.show(1000);
												}
											}
										}).execute(params);

								// The local state and the favorites set flip in the callback, once
								// the server has accepted the change.

							} else {

								params[0] = book_detail_id_value + "";
								params[1] = "1";

								new FavoriteTask(BooksDetailActivity.this,
										new FavoriteTask.CallBack() {
											@Override
											public void doFavoriteCallback(
													Boolean result) {
												if (result != null && result) {
													// Only after the server confirms does the article
													// join the shared favorite set and the button switch
													// to its selected art.
													isCollectedKey = true;
													StaticVariable
															.addFavoriteArticleId(book_detail_id_value);
													collect_btn
															.setBackgroundDrawable(getResources()
																	.getDrawable(
																			R.drawable.collect_selected));
													collect_btn.startAnimation(getAnim());
													Kmessage msg = new Kmessage(
															(ViewGroup) getWindow()
																	.getDecorView()
																	.findViewById(
																			android.R.id.content),
															getLayoutInflater(),
															"收藏成功！");
													msg.show(1000);
												} else if (result == null) {
													Kmessage msg = new Kmessage(
															(ViewGroup) getWindow()
																	.getDecorView()
																	.findViewById(
																			android.R.id.content),
															getLayoutInflater(),
															"验证信息过期，请重新登录！");
													msg.show(1000);
													View view = ColorMenuFragment.headerView;

													ImageView user_avatar = (ImageView) view
															.findViewById(R.id.menu_userAvatar);
													TextView username = (TextView) view
															.findViewById(R.id.menu_username);
													TextView user_email = (TextView) view
															.findViewById(R.id.menu_useremail);

													user_avatar
															.setImageDrawable(getResources()
																	.getDrawable(
																			R.drawable.avatar));
													user_email.setText("");
													username.setText("未登录");
													new StaticVariable(
															BooksDetailActivity.this)
															.updateTokenState(
																	null, null);

												} else {

													Kmessage msg = new Kmessage(
															(ViewGroup) getWindow()
																	.getDecorView()
																	.findViewById(
																			android.R.id.content),
															getLayoutInflater(),
															"操作失败！");
													msg.show(1000);
												}
											}
										}).execute(params);
							}

						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									BooksDetailActivity.this)
									.setTitle("您必须先登陆才能使用该功能");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											showLoginActivity();
										}
									});

							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
										}
									});
							builder.show();
						}
					} catch (Exception e) {
						Log.e("function:", "onPostExecute-->", e);
					}
				}
			});

			// Any touch on the dim background closes the panel, and returning true consumes the
			// touch so the views underneath never receive it.
			zhuanfa_background.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					hideGridView();
					return true;
				}
			});

		} catch (Exception e) {
			Log.e("function:", "onPostExecute-->", e);
		}
	}

	/**
	 * Builds the pulse played on the like and collect buttons from three scale animations in one
	 * set that shares its interpolator; fillAfter keeps each end transform in place when it
	 * finishes.
	 */
	private AnimationSet getAnim() {
		AnimationSet animationSet = new AnimationSet(true);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
		Animation anim_small = AnimationUtils.loadAnimation(this,
				R.anim.scale_anim_small);
		Animation anim_back = AnimationUtils.loadAnimation(this,
				R.anim.scale_anim_back);

		anim.setFillAfter(true);
		anim_small.setFillAfter(true);
		anim_back.setFillAfter(true);
		animationSet.addAnimation(anim);
		animationSet.addAnimation(anim_small);
		animationSet.addAnimation(anim_back);

		return animationSet;
	}

	/**
	 * The background is made visible before the buttons slide up, so a touch outside them can
	 * already close the panel.
	 */
	public void showGridView() {

		zhuanfa_background.setVisibility(View.VISIBLE);

		SpinnerHelper.showFromBottom(zhuanfa_btns, null);
	}

	/**
	 * Reverse order of showGridView: the buttons slide down, then the background is removed.
	 */
	public void hideGridView() {
		SpinnerHelper.hideFromBottom(zhuanfa_btns, null);
		zhuanfa_background.setVisibility(View.GONE);
	}

	/**
	 * Opens the login screen sliding up from below while this screen fades out.
	 */
	public void showLoginActivity() {
		Intent loginActivity = new Intent(this, UserLoginActivity.class);
		this.startActivity(loginActivity);
		this.overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
	}

	/**
	 * Creates the WeChat API object that both share buttons in the dialog use; it must run before
	 * any share is sent.
	 */
	public void regWeixin() {
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
	}

	/**
	 * Sets the collect and like button art for an article id from the shared favorite set and the
	 * like record. Any exception is swallowed, which leaves the buttons as they were.
	 */
	public void initCollectedStatus(int book_detail_id_value) {

		try {
			// Reset first because the field is static and would otherwise keep the previous
			// article's favorite state.
			isCollectedKey = false;

			// 初始化收藏按钮和点赞按钮的样式
			if (StaticVariable.isFavoriteArticleId(book_detail_id_value)) {
				isCollectedKey = true;
				collect_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.collect_selected));
			} else {
				collect_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.collect));
			}

			UpArticleUtil upArticleUtil = new UpArticleUtil(this);
			if (!upArticleUtil.canUpArticle(book_detail_id_value)) {
				good_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.good_selected));
			} else {
				good_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.good));
			}
		} catch (Exception e) {
		}

	}

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Holds the raw Intent extra; only the exact string "true" turns on the guide and the touch
	 * detector.
	 */
	private String isBaodianPage;
	private WebView currView;
	private WebView nextView;
	private ScaleAnimation scaleAnimation;
	public static boolean nextSwitcher = true;

	private GestureDetector gestureDetector;

	private void firstStartInit() {
		try {
			// The flag defaults to true, so a fresh install counts as a first start.
			preferences = getSharedPreferences("phone", Context.MODE_PRIVATE);
			boolean isFirstStart = preferences.getBoolean("detailGuide", true);

			// The guide appears only on a first start and only on baodian pages; a tap on it hides
			// it.
			if (isFirstStart && isBaodianPage.equals("true")) {
				ImageView guide = (ImageView) findViewById(R.id.guide);
				guide.setVisibility(View.VISIBLE);
				guide.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setVisibility(View.GONE);
					}
				});
				// The flag is saved as false the moment the guide is shown, so it never appears on
				// later starts even if it was not tapped.
				editor = preferences.edit();
				editor.putBoolean("detailGuide", false);
				editor.commit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The default back handling runs first, and backToForward then calls finish again.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		backToForward();
	}

	/**
	 * Both back buttons and the system back key close the screen through this method.
	 */
	private void backToForward() {
		finish();
	}

}
