/*
 * Builds the settings screen, where the user can clear cached pictures after confirming, log in or
 * out, open the about page, or go back with the back button. onCreateView inflates the layout,
 * sets the login label from the stored user token and wires every click listener. The text in the
 * static logText also stands for the login state. The logout path reads it, clears the token,
 * resets the shared menu header, relabels the button and then opens the login screen through
 * showLoginActivity.
 */
package com.ixlatia.baodian.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.util.StaticVariable;
import com.ixlatia.R;
import com.ixlatia.baodian.ui.AboutAppActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.ui.UserLoginActivity;

public class Setting_Fragment extends Fragment {
	private View settingView;
	/**
	 * Static so the logout dialog can relabel the button through the class; it points at the label
	 * of the most recently created view.
	 */
	public static TextView logText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			settingView = inflater.inflate(R.layout.setting_fragment, container,
					false);
			RelativeLayout clear_cache_wrapper = (RelativeLayout) settingView
					.findViewById(R.id.clear_cache_wrapper);
			RelativeLayout login_out = (RelativeLayout) settingView
					.findViewById(R.id.login_out);
			RelativeLayout about_app = (RelativeLayout) settingView
					.findViewById(R.id.about_app);
			logText = (TextView) settingView.findViewById(R.id.login_text);
			ImageButton backToMenu = (ImageButton) settingView
					.findViewById(R.id.backToMenu);
			// A user counts as logged in only when a user bean exists and its token is not empty;
			// the label then offers logging out (退出登录), otherwise logging in (登录).
			if (StaticVariable.userInfoBean != null
					&& !StaticVariable.userInfoBean.getTokenValue().equals("")) {
				logText.setText("退出登录");
			} else {
				logText.setText("登录");
			}

			clear_cache_wrapper.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Nothing is removed until the positive button is pressed; each
						// confirmation builds a new CacheImageUtil from the current activity.
						new AlertDialog.Builder(getActivity())
								.setTitle("确定清除缓存？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												CacheImageUtil cacheImageUtil = new CacheImageUtil(
														getActivity());
												cacheImageUtil.removePicCache();
											}

										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											// Empty handler, so pressing cancel only closes the
											// dialog.
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).show();
					} catch (Exception e) {
						Log.e("function:", "setViewPagerHeight-----》", e);
					}
				}
			});
			backToMenu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MainActivity.sm.showMenu();

				}
			});
			login_out.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The label text, not the stored token, picks the branch, so the label must be
					// kept in step with the token wherever either changes.
					if (logText.getText().equals("退出登录")) {
						new AlertDialog.Builder(getActivity())
								.setTitle("是否退出登陆？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												try {
													// The token is cleared first. Then the menu header
													// shared by ColorMenuFragment is reset to the
													// default avatar, an empty email and the
													// not-logged-in name, so the menu shows the new
													// state before the login screen opens.
													StaticVariable variable = new StaticVariable(getActivity());
													variable.updateTokenState(null,null);
													View headerView = ColorMenuFragment.headerView;
													ImageView user_avatar = (ImageView) headerView.findViewById(R.id.menu_userAvatar);
													TextView username = (TextView) headerView.findViewById(R.id.menu_username);
													TextView user_email = (TextView) headerView.findViewById(R.id.menu_useremail);
													user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
													user_email.setText("");
													username.setText("未登录");
													// Relabel so the next click takes the login branch
													// instead of asking to log out again.
													Setting_Fragment.logText.setText("登录");
													showLoginActivity();
												} catch (Exception e) {
													Log.e("function:", "setOnClickListener-----》", e);
												}
											}

										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).show();
					} else {
						// Already logged out, so login opens directly with no dialog.
						showLoginActivity();
					}
				}
			});
			about_app.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent about_app = new Intent(getActivity(),AboutAppActivity.class);
					startActivity(about_app);
				}
			});
		} catch (Exception e) {
			Log.e("function:", "onCreateView-----》", e);
		}
		return settingView;
	}

	/**
	 * Opens the login activity with a slide-up entry and a fade-out exit;
	 * overridePendingTransition has to be called right after startActivity to apply to this
	 * transition.
	 */
	public void showLoginActivity(){
		Intent loginActivity = new Intent(getActivity(),UserLoginActivity.class);
		startActivity(loginActivity);
		getActivity().overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
	}
}
