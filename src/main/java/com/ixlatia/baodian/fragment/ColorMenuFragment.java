/*
 * Runs the app's side menu: a list with a user header on top and six entries below it. Clicking an
 * entry hides every page the menu knows about, then shows or creates the chosen page in the same
 * fragment transaction, and slides the menu closed through the shared SlidingMenu. onCreateView
 * looks up pages the activity already holds. onActivityCreated adds the header, the adapter and
 * the highlight of the first entry, and onResume fills the header from the user stored in
 * StaticVariable. currMenuPosition ties the calls together: each show...Tab method sets it, and
 * the next click reads it to put the previous row back to its plain icon and colour.
 */
package com.ixlatia.baodian.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.model.UserInfoBean;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.StaticVariable;
import com.ixlatia.R;
import com.ixlatia.baodian.ui.UserLoginActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ColorMenuFragment extends ListFragment{
	private Fragment index_fragment, subject_fragment, collection_fragment, setting_fragment, mFragment;
	/**
	 * Static, so it is shared by every instance of this menu and readable from other classes;
	 * onCreateView re-reads it by tag each time a view is created.
	 */
	public static Fragment book_fragment;
	/**
	 * Belongs to the click being handled: onListItemClick opens it, the show...Tab methods only
	 * queue operations into it, and the click branch commits it.
	 */
	private FragmentTransaction ft;
	/**
	 * Never assigned in this class; it must be set from outside before any row other than row 5 is
	 * clicked, because those branches call sm.showContent() and a null here lands in the catch
	 * before ft is committed.
	 */
	public static SlidingMenu sm;
	public static FragmentManager fm;
	public static Context context;
	public static View headerView;
	/**
	 * List position of the highlighted row, from 1 to 6; only the show...Tab methods change it.
	 */
	private int currMenuPosition = 1;
	private String token = "";
	private TextView username, user_email;
	private ImageView user_avatar;
	private CacheImageUtil cacheImageUtil;
	private LayoutInflater myInflater;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		try {
			// A null container throws here before anything is inflated; the catch logs it and null
			// is returned as the view.
			context = container.getContext();
			myInflater = inflater;
			fm = getActivity().getSupportFragmentManager();
			// The tags must match the ones the show...Tab methods add under, so pages already in
			// the activity (also those restored after it was recreated) are reused and not added again.
			index_fragment = getActivity().getSupportFragmentManager().findFragmentByTag("index");
			book_fragment = fm.findFragmentByTag("books");
			subject_fragment = fm.findFragmentByTag("subject");
			collection_fragment = fm.findFragmentByTag("collection");
			setting_fragment = fm.findFragmentByTag("setting");
			v = inflater.inflate(R.layout.list, null);
		} catch(Exception e) {
			Log.e("function:","onCreateView",e);
		}
		return v;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			final ListView listView = getListView();
			// myInflater was saved in onCreateView, which the framework calls before this method.
			// headerView is stored statically so the logout dialog below can reach it.
			headerView = myInflater.inflate(R.layout.menu_header, null);
			user_avatar = (ImageView) headerView.findViewById(R.id.menu_userAvatar);
			username = (TextView) headerView.findViewById(R.id.menu_username);
			user_email = (TextView) headerView.findViewById(R.id.menu_useremail);
			cacheImageUtil = new CacheImageUtil(getActivity());
			// 未登录时打开登录页，已登录时询问是否退出
			RelativeLayout header_wrapper = (RelativeLayout) headerView.findViewById(R.id.menu_list_headerWrapper);
			header_wrapper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (StaticVariable.userInfoBean == null) {
						showLoginActivity();
					} else {
						AlertDialog.Builder ad_builder = new AlertDialog.Builder(getActivity()).setTitle("退出登陆？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										try {
											View headerView = ColorMenuFragment.headerView;
											ImageView user_avatar = (ImageView) headerView.findViewById(R.id.menu_userAvatar);
											TextView username = (TextView) headerView.findViewById(R.id.menu_username);
											TextView user_email = (TextView) headerView.findViewById(R.id.menu_useremail);
											// All view resets and the updateTokenState call below
											// share one try block, so if any view lookup fails,
											// updateTokenState(null, null) is never called.
											user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
											user_email.setText("");
											username.setText("未登录");
											(new StaticVariable(getActivity())).updateTokenState(null, null);
										} catch (Exception e) {
											Log.e("function:", "setOnClickListener", e);
										}
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									// Cancel needs no code; the dialog dismisses itself.
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								});
						ad_builder.show();
					}
				}
			});
			// The header takes list position 0 and cannot be selected, so menu rows run from 1 to
			// 6 in getData order, and currMenuPosition and both switch blocks use these same
			// numbers.
			listView.addHeaderView(headerView, null, false);
			// The keys in this array must match the map keys in getData.
			SimpleAdapter menuAdapter = new SimpleAdapter(getActivity(), getData(), R.layout.menu_list, new String[] { "title", "img", "arrow" }, new int[] { R.id.menu_list_text, R.id.menu_list_image,
					R.id.menu_list_arrow });
			setListAdapter(menuAdapter);
			// Posted so it runs after the list has laid out its rows, since getChildAt returns
			// null for rows that do not exist yet. getChildAt counts visible child views, so index
			// 1 is the first menu row only while the header is the first visible child.
			listView.post(new Runnable() {
				@Override
				public void run() {
					// 初始化首页的文字颜色
					TextView menu_list_text_prev = (TextView) listView.getChildAt(currMenuPosition).findViewById(R.id.menu_list_text);
					menu_list_text_prev.setTextColor(getResources().getColor(R.color.color_title));
				}
			});
		} catch(Exception e) {
			Log.e("function:","onCreateView",e);
		}
	}

	public void onListItemClick(ListView lv, View v, int position, long id) {
		try {
			// A fresh transaction for each click; every branch below except row 5 commits it.
			ft = getActivity().getSupportFragmentManager().beginTransaction();
			TextView menu_list_text = (TextView) v.findViewById(R.id.menu_list_text);
			ImageView menu_list_img = (ImageView) v.findViewById(R.id.menu_list_image);
			// 取消上一个菜单的选项状态
			TextView menu_list_text_prev = (TextView) lv.getChildAt(currMenuPosition).findViewById(R.id.menu_list_text);
			ImageView menu_list_img_prev = (ImageView) lv.getChildAt(currMenuPosition).findViewById(R.id.menu_list_image);
			// Puts the previously selected row back to its unselected icon. These icons must match
			// the ones getData gives each row, or a row would change its look after being left.
			switch (currMenuPosition) {
			case 1:
				menu_list_img_prev.setImageDrawable(getResources().getDrawable(R.drawable.menu_index));
				menu_list_text_prev.setTextColor(getResources().getColor(R.color.menu_text));
				break;
			case 2:
				menu_list_img_prev.setImageDrawable(getResources().getDrawable(R.drawable.menu_book));
				menu_list_text_prev.setTextColor(getResources().getColor(R.color.menu_text));
				break;
			case 3:
				menu_list_img_prev.setImageDrawable(getResources().getDrawable(R.drawable.menu_subject));
				menu_list_text_prev.setTextColor(getResources().getColor(R.color.menu_text));
				break;
			case 4:
				menu_list_img_prev.setImageDrawable(getResources().getDrawable(R.drawable.menu_shoucang));
				menu_list_text_prev.setTextColor(getResources().getColor(R.color.menu_text));
				break;
			case 5:
				menu_list_img_prev.setImageDrawable(getResources().getDrawable(R.drawable.menu_app));
				menu_list_text_prev.setTextColor(getResources().getColor(R.color.menu_text));
				break;
			case 6:
				menu_list_img_prev.setImageDrawable(getResources().getDrawable(R.drawable.menu_setting));
				menu_list_text_prev.setTextColor(getResources().getColor(R.color.menu_text));
				break;
			}
			// 隐藏上一个
			if (index_fragment != null) {
				ft.hide(index_fragment);
			}
			if (book_fragment != null) {
				ft.hide(book_fragment);
			}
			if (subject_fragment != null) {
				ft.hide(subject_fragment);
			}
			if (collection_fragment != null) {
				ft.hide(collection_fragment);
			}
			if (setting_fragment != null) {
				ft.hide(setting_fragment);
			}
			switch (position) {
			case 1:
				menu_list_img.setImageDrawable(getResources().getDrawable(R.drawable.menu_index_selected));
				showIndexTab();
				sm.showContent();
				ft.commit();
				break;
			case 2:
				menu_list_img.setImageDrawable(getResources().getDrawable(R.drawable.menu_book_selected));
				showBooksTab();
				sm.showContent();
				ft.commit();
				break;
			case 3:
				menu_list_img.setImageDrawable(getResources().getDrawable(R.drawable.menu_subject_selected));
				showSubjectTab();
				sm.showContent();
				ft.commit();
				break;
			case 4:
				menu_list_img.setImageDrawable(getResources().getDrawable(R.drawable.menu_shoucang_selected));
				showCollectionTab();
				sm.showContent();
				ft.commit();
				break;
			// ft is neither committed nor the menu closed here, so the hides queued above never
			// take effect and the page on screen stays as it was, while row 5 now shows its
			// selected icon.
			case 5:
				menu_list_img.setImageDrawable(getResources().getDrawable(R.drawable.menu_app_selected));
				showMoreAppTab();
				break;
			case 6:
				menu_list_img.setImageDrawable(getResources().getDrawable(R.drawable.menu_setting_selected));
				showSettingTab();
				sm.showContent();
				ft.commit();
				break;
			}
			// Runs after whichever branch matched, so the clicked row always gets the highlight
			// colour. Position 0 never reaches here, because the header is not selectable.
			menu_list_text.setTextColor(getResources().getColor(R.color.color_title));
		} catch (Exception e) {
			// A null sm or a missing child row from getChildAt ends up here, after the icon
			// changes made so far.
			Log.e("function:", "showListData", e);
		}
	}
	
	public void showLoginActivity() {
		try {
			Intent loginActivity = new Intent(getActivity(), UserLoginActivity.class);
			startActivity(loginActivity);
			// Android applies overridePendingTransition only when it is called right after
			// startActivity, so the order of these two calls matters.
			getActivity().overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
		} catch (Exception e) {
			Log.e("function:", "showLoginActivity", e);
		}
	}
	
	/**
	 * Sets currMenuPosition and queues the page into ft. The caller must have opened ft and must
	 * commit it.
	 */
	public void showIndexTab(){
		try {
			currMenuPosition = 1;
			// Either onCreateView found the page by tag or it is created here. It is added under
			// the same tag so that a later onCreateView finds it.
			if (index_fragment == null) {
				index_fragment = new Index_Fragment();
				ft.add(R.id.content_frame, index_fragment, "index");
			} else {
				ft.show(index_fragment);
			}
		} catch (Exception e) {
		}
	}
	
	public void showBooksTab(){
		try {
			currMenuPosition = 2;
			if (book_fragment == null) {
				book_fragment = new Books_Fragment();
				ft.add(R.id.content_frame, book_fragment, "books");
			} else {
				ft.show(book_fragment);
			}
		} catch (Exception e) {
		}
	}
	
	public void showSubjectTab(){
		try {
			currMenuPosition = 3;
			if (subject_fragment == null) {
				subject_fragment = new Subject_Fragment();
				ft.add(R.id.content_frame, subject_fragment, "subject");
			} else {
				ft.show(subject_fragment);
			}
		} catch (Exception e) {
		}
	}
	
	public void showCollectionTab(){
		try {
			currMenuPosition = 4;
			if(collection_fragment == null){
				collection_fragment = new Collection_Fragment();
				ft.add(R.id.content_frame, collection_fragment, "collection");
			} else {
				// When the collection page is shown again, it is refreshed through its static
				// list; the show is queued first so a failing refresh still shows the page.
				ft.show(collection_fragment);
				Collection_Fragment.mPullRefreshListView.setRefreshing();
			}
		} catch (Exception e) {
		}
	}
	
	public void showMoreAppTab(){
		try {
			// currMenuPosition still moves to 5 so that the next click resets this row's icon.
			currMenuPosition = 5;
			// ACTION_VIEW passes the URI to whichever app handles it. If no app does,
			// startActivity throws ActivityNotFoundException and the empty catch swallows it, with
			// currMenuPosition already set to 5.
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://static.vendor.example/app/download.apk"));
			startActivity(webIntent);
		} catch (Exception e) {
		}
	}
	
	public void showSettingTab(){
		try {
			currMenuPosition = 6;
			if (setting_fragment == null) {
				setting_fragment = new Setting_Fragment();
				ft.add(R.id.content_frame, setting_fragment, "setting");
			} else {
				ft.show(setting_fragment);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike the click path, this removes everything in content_frame through replace instead of
	 * hiding pages. It commits its own transaction without using ft, and does nothing when the
	 * fragment is detached.
	 */
	private void switchFragment(Fragment fragment) {
		try {
			if (getActivity() == null) {
				return;
			}
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
			sm.showContent();
		} catch (Exception e) {
		}
	}

	/**
	 * The first entry starts with its selected icon because currMenuPosition starts at 1.
	 */
	private ArrayList<Map<String, Object>> getData() {
		// img and arrow hold drawable resource ids boxed as Integer, which SimpleAdapter sets on
		// its ImageViews as image resources. If an exception occurs, the rows added so far are
		// still returned.
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			// 首页
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "首页");
			map.put("img", R.drawable.menu_index_selected);
			map.put("arrow", R.drawable.menu_arrow);
			list.add(map);
			// 宝典
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("title", "宝典");
			map1.put("img", R.drawable.menu_book);
			map1.put("arrow", R.drawable.menu_arrow);
			list.add(map1);
			// 专题
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("title", "专题");
			map2.put("img", R.drawable.menu_subject);
			map2.put("arrow", R.drawable.menu_arrow);
			list.add(map2);
			// 收藏
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("title", "我的收藏");
			map3.put("img", R.drawable.menu_shoucang);
			map3.put("arrow", R.drawable.menu_arrow);
			list.add(map3);
			// 应用
			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("title", "更多应用");
			map4.put("img", R.drawable.menu_app);
			map4.put("arrow", R.drawable.menu_arrow);
			list.add(map4);
			// 设置
			Map<String, Object> map5 = new HashMap<String, Object>();
			map5.put("title", "设置");
			map5.put("img", R.drawable.menu_setting);
			map5.put("arrow", R.drawable.menu_arrow);
			list.add(map5);
		} catch (Exception e) {
		}
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			// Runs each time the fragment resumes, for example after the login screen closes, so a
			// new login appears in the header without any other call. When no user is stored, the
			// header keeps what it shows, such as the text the logout dialog set.
			UserInfoBean userInfoBean = StaticVariable.userInfoBean;
			// 更新头部用户信息
			if(userInfoBean != null) {
				// A null account makes toString throw, and the empty catch then skips the nickname
				// and avatar updates as well.
				user_email.setText(userInfoBean.getAccount().toString());
				username.setText(userInfoBean.getNickName());
				cacheImageUtil.setImageDownloadable(userInfoBean.getLogo(), user_avatar, ContantVariable.LOGO_CACHE_NAME);
			}
		}catch(Exception e){}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
}
