/*
 * Login screen. The submit button stays unclickable until both the account and password fields
 * hold text; it then sends both values to UserLoginTask. initKeyInput must run after
 * setContentView, since it looks up the views and installs one TextWatcher on both fields. The
 * cancel button and the back key both finish with a slide-up exit, and the register button opens
 * UserRegActivity.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.normelor.ixlatia.network.UserLoginTask;
import com.ixlatia.R;

public class UserLoginActivity extends Activity {
	private EditText user_name;
	private EditText password;
	private Button submit;
	private InputMethodManager inputMethodManager;
	private TextWatcher textWatcher;
	/**
	 * True until the submit listener has been attached. The watcher attaches it on the first
	 * change that leaves both fields non-empty and then clears this flag, so later edits keep that
	 * one listener.
	 */
	private boolean binderLock = true;
	private View.OnClickListener cancelLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_activity);
		try {
			initKeyInput();
			Button cancel_login_btn = (Button) findViewById(R.id.cancel_login);
			Button regBtn=(Button)findViewById(R.id.reg_btn);
			cancelLogin = new View.OnClickListener() {
				public void onClick(View v) {
					// Closes the soft keyboard that the focus listeners open, then finishes with
					// only an exit animation, where 0 means no enter animation.
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					finish();
					overridePendingTransition(0, R.anim.slide_out_up);
				}
			};
			regBtn.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					Intent reg_app = new Intent(UserLoginActivity.this, UserRegActivity.class);
					startActivity(reg_app);
					// Slides the registration screen in from below while this one fades.
					overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
				}});
			
			cancel_login_btn.setOnClickListener(cancelLogin);
		} catch (Exception e) {
			Log.e("function:", "UserLoginActivity-----》", e);
		}
	}

	public void initKeyInput() {
		try {
			inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
			user_name = (EditText) this.findViewById(R.id.user_login_email);
			password = (EditText) this.findViewById(R.id.user_login_password);
			submit = (Button) findViewById(R.id.login_submit);
			// Starts unclickable; only the text watcher makes it clickable.
			submit.setClickable(false);
			user_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					// SHOW_FORCED requests the keyboard each time a field gains focus.
					if (hasFocus) {
						inputMethodManager.showSoftInput(user_name, InputMethodManager.SHOW_FORCED);
					}
				}
			});

			password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						inputMethodManager.showSoftInput(password, InputMethodManager.SHOW_FORCED);
					}
				}
			});

			textWatcher = new TextWatcher() {
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					try {
						String user_name_text = user_name.getText().toString();
						String password_text = password.getText().toString();
						// Both fields are checked on every change, whichever one fired, because
						// one watcher serves both. For example, account "a" with an empty password
						// keeps submit disabled, and typing one password character enables it.
						if (!user_name_text.equals("") && !password_text.equals("")) {
							submit.setClickable(true);
							submit.setBackgroundResource(R.drawable.login_submit_enable);
							if (binderLock) {
								submit.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
										// The fields are read again at click time, so the latest
										// text is sent rather than the text present when the
										// listener was attached.
										String user_name_text = user_name.getText().toString();
										String password_text = password.getText().toString();
										new UserLoginTask(UserLoginActivity.this).execute(user_name_text,
												password_text);
									}
								});
								binderLock = false;
							}

						} else {
							submit.setClickable(false);
							submit.setBackgroundResource(R.drawable.login_submit_disable);
						}
					} catch (Exception e) {
						Log.e("function:", "UserLoginActivity-----》", e);
					}
				}

				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				public void afterTextChanged(Editable arg0) {
				}
			};

			user_name.addTextChangedListener(textWatcher);
			password.addTextChangedListener(textWatcher);
		} catch (Exception e) {
			Log.e("function:", "UserLoginActivity-----》", e);
		}
	}
	
	/**
	 * Same exit as the cancel button, but without hiding the keyboard.
	 */
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(0, R.anim.slide_out_up);
	}
}
