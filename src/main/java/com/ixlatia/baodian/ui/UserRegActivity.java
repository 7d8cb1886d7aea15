/*
 * First registration step. The user enters a mobile number and ticks the agreement box; submit
 * then posts the number as "account" to ContantVariable.User_Validate on a worker thread. A
 * Handler on the UI thread reads the reply. Submit is enabled only while the number has exactly 11
 * characters and the box is checked, and the text watcher and the checkbox listener each enforce
 * that rule from their own side. A reply with res_code 0 opens UserRegInfoActivity with the
 * number, and res_code 1 shows res_msg as a Kmessage.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.HttpCommonUtil;
import com.ixlatia.R;
import com.ixlatia.baodian.util.Kmessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegActivity extends Activity {
	private View.OnClickListener cancelReg;
	private InputMethodManager inputMethodManager;
	private EditText user_mobile;
	private CheckBox is_read;
	private Button submit;
	/**
	 * A new dialog is created on each submit and cancelled by the handler. Messages come only from
	 * the submit thread, which runs after this field is set.
	 */
	private ProgressDialog pd;
	private TextWatcher textWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		try {
			Button cancel_reg_btn = (Button) findViewById(R.id.cancel_reg);
			is_read = (CheckBox) findViewById(R.id.is_read);
			inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
			user_mobile = (EditText) this.findViewById(R.id.user_reg_mobile);
			submit = (Button) findViewById(R.id.reg_submit);
			TextView agreement = (TextView) findViewById(R.id.argeement);
			// Disabled at start because neither the 11-character number nor the ticked box is in
			// place yet.
			submit.setEnabled(false);
			initKeyInput();
			// Created on the UI thread in onCreate, so handleMessage runs on that thread and may
			// touch views.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					// The dialog closes and submit is re-enabled before any parsing, so both
					// happen even when the reply lacks the expected keys.
					pd.cancel();
					submit.setEnabled(true);
					JSONObject resultObject = (JSONObject) msg.obj;
					try {
						// getInt and getString throw JSONException for absent keys. The empty
						// object sent after a failed parse therefore lands in the catch, and no
						// message or new screen appears.
						int resCode = resultObject.getInt("res_code");
						String resMsg = resultObject.getString("res_msg");
						resultObject.getString("Code");
						// Only codes 1 and 0 are handled; any other code leaves the screen as it
						// is, apart from the closed dialog.
						if (resCode == 1) {
							new Kmessage((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content),
									getLayoutInflater(), resMsg).show(1000);
						} else if (resCode == 0) {
							Intent reg_info = new Intent(UserRegActivity.this, UserRegInfoActivity.class);
							reg_info.putExtra("account", user_mobile.getText().toString());
							startActivity(reg_info);
							overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			cancelReg = new View.OnClickListener() {
				public void onClick(View v) {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					finish();
					overridePendingTransition(0, R.anim.slide_out_up);
				}
			};

			submit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Disabled at once so a second tap cannot start another request while this one
					// runs.
					submit.setEnabled(false);
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					String mobile_text = user_mobile.getText().toString();
					final JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("account", mobile_text);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					pd = new ProgressDialog(UserRegActivity.this);
					// Not cancelable, so the user cannot dismiss it; only the handler closes it.
					pd.setCancelable(false);
					pd.setMessage("请稍等...");
					pd.show();
					// The network call runs off the UI thread, and only the parsed reply is handed
					// back through handler. A failed call or a reply that is not JSON hands back an
					// empty object, so the dialog still closes and submit is enabled again.
					new Thread(new Runnable() {

						public void run() {
							String result = HttpCommonUtil.getContent("POST", ContantVariable.User_Validate,
									jsonObject.toString());
							try {
								JSONObject resultObject = new JSONObject(result);
								Message msg = handler.obtainMessage(0, resultObject);
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendMessage(handler.obtainMessage(0, new JSONObject()));
							}
						}
					}).start();
				}
			});

			is_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						String user_mobile_text = user_mobile.getText().toString();
						// Only the length is checked here, so ten or twelve characters leave
						// submit disabled.
						if (user_mobile_text.length() == 11) {
							submit.setEnabled(true);
							submit.setBackgroundResource(R.drawable.login_submit_enable);
						} else {
							submit.setEnabled(false);
							submit.setBackgroundResource(R.drawable.login_submit_disable);
						}
					} else {
						// Unticking the box always disables submit, whatever the number holds.
						submit.setEnabled(false);
						submit.setBackgroundResource(R.drawable.login_submit_disable);
					}
				}

			});

			agreement.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Opens the agreement text with the default transition; this screen stays
					// underneath.
					Intent agreementPage = new Intent(UserRegActivity.this, AgreementActivity.class);
					startActivity(agreementPage);
				}
			});

			cancel_reg_btn.setOnClickListener(cancelReg);

		} catch (Exception e) {
			Log.e("function:", "UserLoginActivity-----》", e);
		}
	}

	public void initKeyInput() {
		try {
			user_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						inputMethodManager.showSoftInput(user_mobile, InputMethodManager.SHOW_FORCED);
					}
				}
			});

			textWatcher = new TextWatcher() {
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					try {
						String user_mobile_text = user_mobile.getText().toString();
						// Same rule as the checkbox listener. This side covers edits made after
						// the box is ticked: deleting the eleventh character disables submit
						// again.
						if (user_mobile_text.length() == 11 && is_read.isChecked()) {
							submit.setEnabled(true);
							submit.setBackgroundResource(R.drawable.login_submit_enable);
						} else {
							submit.setEnabled(false);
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

			user_mobile.addTextChangedListener(textWatcher);
		} catch (Exception e) {
			Log.e("function:", "UserLoginActivity-----》", e);
		}
	}
	
	/**
	 * Finishes with the same slide-out exit as the cancel button, but leaves the keyboard alone.
	 */
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(0, R.anim.slide_out_up);
	}
}
