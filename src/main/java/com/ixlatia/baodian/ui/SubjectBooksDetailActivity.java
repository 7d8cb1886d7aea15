/*
 * Shows a swipeable run of articles handed over in the launching Intent, one WebView per article
 * inside a ViewPager, with like, favorite and share actions for the article on screen. onCreate
 * reads the extras, builds the WebViews, wires every button and then attaches the adapter and page
 * listener. On each page change the listener copies the selected article's url, title, description
 * and id into the activity fields that all button handlers read, and calls initStatus to redraw
 * the like and favorite icons. Favorite and like changes run through asynchronous tasks whose
 * callbacks update the icons and the favorite set kept in StaticVariable. Several fields are
 * public static, so their values outlive this instance and other classes can reach them.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.model.ArticleBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubjectBooksDetailActivity extends Activity {

	private String title = "";
	private String wapUrl = "";
	private String des = "";
	/**
	 * Id of the article on screen; starts as the "book_detail_id" extra, or -1 when it is absent,
	 * and is replaced in onPageSelected. The like and favorite handlers send this value.
	 */
	private int book_detail_id_value;
	private String token = "";
	private String isCollected = "";
	private SharedPreferences preferences;
	public static ImageButton collect_btn;
	public static ImageView good_btn;
	public static Integer currId;
	/**
	 * Favorite state of the article on screen. initStatus sets it from StaticVariable, and the
	 * FavoriteTask callbacks flip it. A tap on collect_btn removes the favorite when it is true
	 * and adds one when it is false.
	 */
	public static boolean isCollectedKey = false;
	/**
	 * Only slots 0 and 1 are written here: the article id and the action code, "1" to add or "2"
	 * to remove. Both favorite branches share the array and pass it to FavoriteTask.execute.
	 */
	private String[] params = new String[7];
	private String weibo_token = "";
	public static int lastId;
	private String isBaodianPage;
	private SharedPreferences.Editor editor;
	private RelativeLayout zhuanfa_background;
	private RelativeLayout zhuanfa_btns;
	public static boolean nextSwitcher = true;
	private String columnId = "0";
	private IWXAPI api;
	private String columnName;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_KEY = "YOUR_WECHAT_APP_KEY";// app
																// sign

	private ArrayList<WebView> webViews = new ArrayList<WebView>();
	private ViewPager bookDetailVp;
	/**
	 * Index of the page to open first, taken from the "currItemPosition" extra, 0 by default.
	 */
	private int currItemPosition = 0;
	/**
	 * Runs parallel to webViews: index i in one list always belongs to index i in the other, and
	 * the adapter and the listener rely on this.
	 */
	private ArrayList<ArticleBean> articleList;
	private WebView book_detail_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.subject_books_detail_activity);
			regWeixin();// 注册微信
			Intent intent = this.getIntent();
			book_detail_id_value = intent.getIntExtra("book_detail_id", -1);
			wapUrl = intent.getStringExtra("url");
			title = intent.getStringExtra("book_detail_title");
			isCollected = intent.getStringExtra("isCollected");
			columnName = intent.getStringExtra("columnName");
			String pageColumnName = intent.getStringExtra("pageColumnName");
			isBaodianPage = intent.getStringExtra("isBaodianPage");
			// The static copy takes the starting id; onPageSelected in this class does not change
			// it.
			currId = book_detail_id_value;
			des = intent.getStringExtra("des");
			columnId = intent.getStringExtra("columnId");
			currItemPosition = intent.getIntExtra("currItemPosition", 0);
			// articleList is filled only when the page column name equals this one value; the loop
			// below iterates it.
			if (pageColumnName.equals("推荐专题")) {
				articleList = (ArrayList<ArticleBean>) intent
						.getSerializableExtra("subjectList");
			}
			// firstStartInit reads isBaodianPage, so it has to run after that extra is read above.
			firstStartInit();
			//每篇文章一个webview,初始化viewpager
			for (ArticleBean articleBean : articleList) {
				// Clears any loaded flag the beans carry in, so instantiateItem fetches each
				// article the first time its page appears in this activity.
				articleBean.setHasLoaded(false);
				// One WebView per article, built on the application context and added in the same
				// order as articleList.
				WebView webView = new WebView(getApplicationContext());
				webView.getSettings().setJavaScriptEnabled(true);
				webViews.add(webView);
			}

			// 点赞按钮
			good_btn = (ImageButton) findViewById(R.id.good_btn);
			// 转发按钮
			ImageButton zhuanfa_btn = (ImageButton) findViewById(R.id.zhuanfa_btn);
			// 收藏按钮
			collect_btn = (ImageButton) findViewById(R.id.collect_btn);
			// 标题
			TextView book_detail_textTextView = (TextView) findViewById(R.id.books_detail_title_text);
			// 文章内容
			bookDetailVp = (ViewPager) findViewById(R.id.book_detail_vp);
			// 返回书籍列表按钮
			ImageButton back_to_book_list_btn = (ImageButton) findViewById(R.id.back_to_books_list);
			// 返回书籍列表文字按钮
			TextView back_to_book_list_text = (TextView) findViewById(R.id.back_to_books_list_text);
			// 转发的背景
			zhuanfa_background = (RelativeLayout) findViewById(R.id.zhuanfa_background);
			// 转发按钮组
			zhuanfa_btns = (RelativeLayout) findViewById(R.id.zhuanfa_btns);
			ImageButton weibo = (ImageButton) findViewById(R.id.weibo);
			ImageButton weixin = (ImageButton) findViewById(R.id.weixin);
			ImageButton link = (ImageButton) findViewById(R.id.link);

			// The title bar shows the column name, not the article title.
			book_detail_textTextView.setText(pageColumnName);

			if (StaticVariable.userInfoBean != null) {
				token = StaticVariable.userInfoBean.getTokenValue();
			}
			// Runs after collect_btn and good_btn are looked up, because it sets their
			// backgrounds.
			initStatus(book_detail_id_value);
			bookDetailVp.setAdapter(new ViewPagerAdapter());
			bookDetailVp.setOnPageChangeListener(new myOnPageChangeListener());
			// Called after the adapter is set. With a non-zero index, onPageSelected runs and
			// replaces the values from the extras with that article's values; at index 0 the
			// extras stay in use.
			bookDetailVp.setCurrentItem(currItemPosition);
			
			back_to_book_list_btn
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							backToForward();
						}
					});

			back_to_book_list_text
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							backToForward();
						}
					});

			zhuanfa_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showGridView();
				}
			});

			// 给链接添加事件
			link.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Copies the url of the article now on screen, since onPageSelected keeps
					// wapUrl current.
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(wapUrl);
					new Kmessage((ViewGroup) getWindow().getDecorView()
							.findViewById(android.R.id.content),
							getLayoutInflater(), "您已经复制好链接，快分享给朋友吧！")
							.show(1000);
					hideGridView();
				}
			});

			weixin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						hideGridView();
						// The positive button posts to the WeChat timeline scene and the negative
						// one sends to a chat session. Both build the same message from wapUrl,
						// title and des as they stand at the moment of the click.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SubjectBooksDetailActivity.this);

						builder.setTitle("微信分享")
								.setPositiveButton("朋友圈",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												WXWebpageObject webpage = new WXWebpageObject();
												webpage.webpageUrl = wapUrl;
												WXMediaMessage msg = new WXMediaMessage();
												msg.mediaObject = webpage;
												msg.title = title;
												msg.description = des;

												SendMessageToWX.Req req = new SendMessageToWX.Req();
												// The current time in milliseconds serves as the
												// request's transaction string.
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
										}).show();

					} catch (Exception e) {
						Log.e("function:", "onPostExecute-->", e);
					}
				}
			});

			weibo.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					// Without a stored Weibo token the user is sent to WeiBoActivity instead of
					// posting. The share panel closes in both cases.
					if (ContantVariable.WEIBO_TOKEN == null) {
						Intent weibo = new Intent(
								SubjectBooksDetailActivity.this,
								WeiBoActivity.class);
						startActivity(weibo);
					} else {
						// Token and status are fixed into final locals before the thread starts,
						// so swiping to another page during the request does not change what is
						// posted.
						final String token = ContantVariable.WEIBO_TOKEN;
						final String status = "#保险微宝典#" + title + wapUrl;

						// The status update runs on its own thread because Android does not allow
						// network calls on the main thread. Its outcome is shown back on the UI
						// thread.
						new Thread(new Runnable() {
							public void run() {
								Map<String, String> params = new HashMap<String, String>();
								params.put("access_token", token);
								params.put("status", status);
								// The outcome starts as success and turns into failure only if the
								// POST throws; the response body is not examined.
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
								// Copied into a final so the UI-thread Runnable can capture it.
								final String message = outcome;
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(SubjectBooksDetailActivity.this,
												message, Toast.LENGTH_SHORT).show();
									}
								});
							}
						}).start();
					}
					hideGridView();
				}
			});

			good_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						final UpArticleUtil upArticleUtil = new UpArticleUtil(
								SubjectBooksDetailActivity.this);
						// The up time is recorded only once the server has counted the like, so a
						// failed request can be tried again.
						if (upArticleUtil.canUpArticle(book_detail_id_value)) {
							// Captures the id at tap time, so the callback records the like for
							// the article the request was sent for, even if the user has swiped
							// since.
							final int likedId = book_detail_id_value;
							String[] upParams = new String[1];
							upParams[0] = book_detail_id_value + "";
							new UpArticleTask(SubjectBooksDetailActivity.this,
									new UpArticleTask.Callback() {
										public void doUpArticleCallback(
												boolean flag) {
											if (flag) {
												upArticleUtil.updateLastUpArticleTime(likedId);
												good_btn.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.good_selected));
												good_btn.startAnimation(getAnim());
											} else {
												new Kmessage(
														(ViewGroup) getWindow()
																.getDecorView()
																.findViewById(
																		android.R.id.content),
														getLayoutInflater(),
														"操作失败").show(1000);
											}
										}
									}).execute(upParams);
						} else {
							new Kmessage((ViewGroup) getWindow()
									.getDecorView().findViewById(
											android.R.id.content),
									getLayoutInflater(), "亲，您已经赞过了！")
									.show(1000);
						}
					} catch (Exception e) {
						Log.e("function:", "onPostExecute-->", e);
					}
				}
			});

			collect_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Favorites need a logged-in user; otherwise a dialog offers to open the
						// login screen.
						if (StaticVariable.userInfoBean != null) {
							// Re-reads the token on every tap, because the user may have logged in
							// after onCreate.
							token = StaticVariable.userInfoBean.getTokenValue();
							if (isCollectedKey) {
								params[0] = book_detail_id_value + "";
								params[1] = "2";
								new FavoriteTask(SubjectBooksDetailActivity.this,
										new FavoriteTask.CallBack() {
											public void doFavoriteCallback(
													Boolean flag) {
												// The callback has three outcomes. A true flag means
												// success, a false flag means plain failure, and
												// null is treated as an expired login: the menu
												// header is reset to the logged-out look and the
												// token state is cleared.
												if (flag != null) {
													if (flag) {
														isCollectedKey = false;
														StaticVariable
																.removeFavoriteArticleId(book_detail_id_value);
														collect_btn.setBackgroundDrawable(getResources()
																.getDrawable(
																		R.drawable.collect));
														collect_btn.startAnimation(getAnim());
														new Kmessage(
																(ViewGroup) getWindow()
																		.getDecorView()
																		.findViewById(
																				android.R.id.content),
																getLayoutInflater(),
																"取消收藏成功！")
																.show(1000);
													} else {
														new Kmessage(
																(ViewGroup) getWindow()
																		.getDecorView()
																		.findViewById(
																				android.R.id.content),
																getLayoutInflater(),
																"操作失败！")
																.show(1000);
													}
												} else {
													new Kmessage(
															(ViewGroup) getWindow()
																	.getDecorView()
																	.findViewById(
																			android.R.id.content),
															getLayoutInflater(),
															"验证信息过期，请重新登录！")
															.show(1000);
													
													// ColorMenuFragment.headerView is a static view, so
													// the drawer header can be reset from this activity.
													View menu_header = ColorMenuFragment.headerView;
													ImageView user_avatar = (ImageView) menu_header.findViewById(R.id.menu_userAvatar);
													TextView username = (TextView) menu_header.findViewById(R.id.menu_username);
													TextView user_email = (TextView) menu_header.findViewById(R.id.menu_useremail);
													user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
													user_email.setText("");
													username.setText("未登录");
													// Passes null for both values to clear the stored
													// token state.
													new StaticVariable(SubjectBooksDetailActivity.this).updateTokenState(null, null);
												}
											}
										}).execute(params);
								// The local favorite state and the StaticVariable set flip in the
								// callback, once the server has accepted the change.
							} else {
								params[0] = book_detail_id_value + "";
								params[1] = "1";
								new FavoriteTask(SubjectBooksDetailActivity.this,
										new FavoriteTask.CallBack() {
											public void doFavoriteCallback(
													Boolean flag) {
												// Mirrors the removal callback: only a true flag
												// marks the article as a favorite, and null again
												// logs the user out.
												if (flag != null) {
													if (flag) {
														isCollectedKey = true;
														StaticVariable
																.addFavoriteArticleId(book_detail_id_value);
														collect_btn.setBackgroundDrawable(getResources()
																.getDrawable(
																		R.drawable.collect_selected));
														collect_btn.startAnimation(getAnim());
														new Kmessage(
																(ViewGroup) getWindow()
																		.getDecorView()
																		.findViewById(
																				android.R.id.content),
																getLayoutInflater(),
																"收藏成功！").show(1000);
													} else {
														new Kmessage(
																(ViewGroup) getWindow()
																		.getDecorView()
																		.findViewById(
																				android.R.id.content),
																getLayoutInflater(),
																"操作失败！")
																.show(1000);
													}
												} else {
													new Kmessage(
															(ViewGroup) getWindow()
																	.getDecorView()
																	.findViewById(
																			android.R.id.content),
															getLayoutInflater(),
															"验证信息过期，请重新登录！")
															.show(1000);
													
													View menu_header = ColorMenuFragment.headerView;
													ImageView user_avatar = (ImageView) menu_header.findViewById(R.id.menu_userAvatar);
													TextView username = (TextView) menu_header.findViewById(R.id.menu_username);
													TextView user_email = (TextView) menu_header.findViewById(R.id.menu_useremail);
													user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
													user_email.setText("");
													username.setText("未登录");
													new StaticVariable(SubjectBooksDetailActivity.this).updateTokenState(null, null);
												}
											}
										}).execute(params);
							}
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									SubjectBooksDetailActivity.this);
							// Confirming opens the login screen; cancelling only closes the
							// dialog.
							builder.setTitle("您必须先登陆才能使用该功能")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													showLoginActivity();
												}
											})
									.setNegativeButton("取消",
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
			
			// Touching the dimmed background closes the share panel. Returning true consumes the
			// event, so the touch does not reach the views beneath.
			zhuanfa_background.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View arg0, MotionEvent arg1) {
					hideGridView();
					return true;
				}
			});
		} catch (Exception e) {
            // Any exception during setup is logged, and the activity stays with whatever was wired
            // before it.
            Log.e("function:", "onPostExecute-->", e);
        }
	}

	/**
	 * Merges three scale animations from resources into one set that shares an interpolator. Each
	 * child runs on its own timing from its resource file. fillAfter keeps each child's end state
	 * once it finishes.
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

	public void showGridView() {
		// The background is shown before the panel slides up, and hideGridView reverses this
		// order.
		zhuanfa_background.setVisibility(View.VISIBLE);
		SpinnerHelper.showFromBottom(zhuanfa_btns, null);
	}

	public void hideGridView() {
		SpinnerHelper.hideFromBottom(zhuanfa_btns, null);
		zhuanfa_background.setVisibility(View.GONE);
	}

	public void showLoginActivity() {
		Intent loginActivity = new Intent(SubjectBooksDetailActivity.this,
				UserLoginActivity.class);
		startActivity(loginActivity);
		overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
	}

	/**
	 * Creates and registers the WeChat API for APP_ID. It runs first in onCreate because the share
	 * dialog calls api.sendReq.
	 */
	public void regWeixin() {
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
	}

	/**
	 * Resets isCollectedKey to false, then sets it to true only if the id is in StaticVariable's
	 * favorite set. The like icon shows as selected when canUpArticle returns false, which means
	 * the article was already liked. Exceptions are dropped and the icons are left unchanged.
	 */
	public void initStatus(int id) {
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
			UpArticleUtil upArticleUtil = new UpArticleUtil(this);
			if (!upArticleUtil.canUpArticle(id)) {
				good_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.good_selected));
			} else {
				good_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.good));
			}
		}catch(Exception e) {
			
		}
	}

	/**
	 * 第一次打开预加载用户引导页
	 */
	private void firstStartInit() {
		// The "detailGuide" flag in the "phone" preferences defaults to true, so the guide image
		// appears only on the first visit to a page marked as a baodian page. The flag is written
		// false as soon as the guide is shown, not when it is tapped away.
		try {
			preferences = this.getSharedPreferences("phone",
					MODE_PRIVATE);
			boolean isFirstIn = preferences.getBoolean("detailGuide", true);
			if (isFirstIn && isBaodianPage.equals("true")) {
				ImageView guideImageView = (ImageView) findViewById(R.id.guide);
				guideImageView.setVisibility(View.VISIBLE);
				guideImageView
						.setOnClickListener(new ImageView.OnClickListener() {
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
	 * Finishes the activity. It is reached from both back controls, from the back key and from the
	 * page listener's overscroll check.
	 */
	private void backToForward() {
		finish();
	}
	
	/**
	 * The pages are the prebuilt WebViews, added to and removed from bookDetailVp directly. Each
	 * WebView is also the key object for its page, so isViewFromObject compares identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return webViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (webViews != null) {
				bookDetailVp.removeView(webViews.get(position));
			}
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is attached first, so the load below fills a WebView that is already on the
			// page.
			bookDetailVp.addView(webViews.get(position));
			if (!articleList.get(position).isHasLoaded()) {
				// The cache key joins the column name and the article id: for column "X" and id 12
				// it is "X12".
				String columnKeyString = columnName + articleList.get(position).getId();
				// When online, CacheImageUtil.getHtmlUrl gets the url, the target WebView and the
				// cache key; when offline, the WebView loads the url directly.
				if (CheckNetWorkUtil.isNetworkAvailable(getApplicationContext())) {
					CacheImageUtil cacheImageUtil = new CacheImageUtil(SubjectBooksDetailActivity.this);
					cacheImageUtil.getHtmlUrl(articleList.get(position).getWapUrl(), webViews.get(position), columnKeyString);
				} else {
					webViews.get(position).loadUrl(articleList.get(position).getWapUrl());
				}
				// The article is marked as loaded whatever the outcome, so recreating its page
				// later reuses the WebView as it is and does not fetch again.
				articleList.get(position).setHasLoaded(true);
			}
			return webViews.get(position);
		}
	}

	/**
	 * Ends the activity when the user drags past the first page. A gesture that settles to idle
	 * with no page selected or moved since the last idle, while prevPage is 0, calls
	 * backToForward. A page change or any scroll offset sets hasChangePaged, so a normal swipe, or
	 * one towards the next page that snaps back, never triggers it.
	 */
	private class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Index of the last selected page; it starts at 0 because the page listener is attached
		 * before setCurrentItem is called.
		 */
		private int prevPage = 0;
		/**
		 * Set by a page change or by any positive scroll offset, and cleared on every idle state.
		 */
		private boolean hasChangePaged = false;
		
		public void onPageScrollStateChanged(int status) {
			if (status == ViewPager.SCROLL_STATE_IDLE) {
				// 在第一页继续向前滑动时返回列表
				if (!hasChangePaged && prevPage == 0) {
					backToForward();
				}
				hasChangePaged = false;
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (positionOffsetPixels > 0) {
				hasChangePaged = true;
			}
		}

		public void onPageSelected(int position) {
			prevPage = position;
			hasChangePaged = true;
			// Refreshes the fields that the share, like and favorite handlers read, so they act on
			// the article now visible.
			wapUrl = articleList.get(position).getWapUrl();
			title = articleList.get(position).getTitle();
			des = articleList.get(position).getContent();
			isCollected = articleList.get(position).getHasFavorite().toString();
			// initStatus takes the id as an argument, so calling it before book_detail_id_value is
			// updated still redraws the icons for the new article.
			initStatus(articleList.get(position).getId());
			book_detail_id_value = articleList.get(position).getId();
		}
	}

}
