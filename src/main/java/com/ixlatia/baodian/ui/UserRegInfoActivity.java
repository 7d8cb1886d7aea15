/*
 * Collects registration details for the account passed in the launching intent, checks the two
 * passwords, and posts the form as JSON to the register endpoint on a background thread. One
 * TextWatcher on four fields enables submit only while the name, both passwords and the mobile
 * code all hold text; the intro code is optional. The worker thread hands the parsed reply to a
 * Handler made in onCreate. That Handler closes the progress dialog, enables submit again, and
 * then either shows the server's message or starts UserRegTask with the returned user id and
 * token.
 */
package com.ixlatia.baodian.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.model.UserInfoBean;
import com.normelor.ixlatia.network.UserRegTask;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.HttpCommonUtil;
import com.normelor.ixlatia.util.StaticVariable;
import com.ixlatia.R;
import com.ixlatia.baodian.fragment.ColorMenuFragment;
import com.ixlatia.baodian.fragment.Setting_Fragment;
import com.ixlatia.baodian.util.Kmessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegInfoActivity extends Activity {
	private InputMethodManager inputMethodManager;
	private View.OnClickListener cancelReg;
	private View.OnFocusChangeListener textFocusChangeListener;
	private TextWatcher textWatcher;
	private EditText userName;
	private EditText userPassword;
	private EditText userPasswordV;
	private EditText mobileCode;
	private EditText introCode;
	private RadioGroup radioGroup;
	private Button submit;
	/**
	 * A new dialog is made on each submit that passes validation, and only the handler cancels it.
	 * So handleMessage relies on a submit having set this first.
	 */
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reginfo);
		try{
			Intent i=this.getIntent();	
			// The account string read here is captured by the submit listener and sent unchanged
			// as the "account" field.
			final String account=i.getStringExtra("account");
			Button cancel_reg_btn=(Button)findViewById(R.id.cancel_reg);
			userName=(EditText)findViewById(R.id.user_name);
			userPassword=(EditText)findViewById(R.id.user_password);
			userPasswordV=(EditText)findViewById(R.id.user_password_v);
			mobileCode=(EditText)findViewById(R.id.mobile_code);
			introCode=(EditText)findViewById(R.id.intro_code);
			radioGroup=(RadioGroup)findViewById(R.id.gender);
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			submit=(Button)findViewById(R.id.reg_submit);
			// Submit starts disabled. Only the text watcher turns it on, once the required fields
			// have text.
			submit.setEnabled(false);
			initKeyInput();
			// The Handler is built on the UI thread in onCreate, so messages sent from the worker
			// thread run here on the UI thread, where pd and submit may be touched.
			final Handler handler=new Handler() {
				public void handleMessage(Message msg) {
					pd.cancel();
					submit.setEnabled(true);
					JSONObject resultObject=(JSONObject)msg.obj;
					try{
						// All three keys are read before res_code is checked. A reply missing any
						// of them, including the empty object sent after a parse failure, throws
						// JSONException here and skips both branches, but the dialog has already
						// been closed above.
						String userId=resultObject.getString("u_id");
						String token=resultObject.getString("token");
						String resMsg=resultObject.getString("res_msg");
						// A res_code of 1 shows res_msg as a Kmessage for 1000 ms. A res_code of 0
						// passes the id and token to UserRegTask as its two string parameters. Any
						// other code only closes the dialog.
						if(resultObject.getInt("res_code")==1){
							new Kmessage((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content), getLayoutInflater(), resMsg).show(1000);
						}else if(resultObject.getInt("res_code")==0){
							new UserRegTask(UserRegInfoActivity.this).execute(new String[]{userId, token});
						}
					}catch(JSONException e) {
						e.printStackTrace();
					}
				}
			};
			// This closes the screen the same way onBackPressed does: it hides the keyboard,
			// finishes, and plays the slide-out-up animation.
			this.cancelReg=new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					finish();
					overridePendingTransition(0,R.anim.slide_out_up);
				}	
			};
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Submit is disabled at once so repeated taps start no second request. Each
					// validation failure turns it back on, while the network path waits for the
					// handler to do so.
					submit.setEnabled(false);
					//隐藏虚拟键
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					String username=userName.getText().toString();
					String userpassword=userPassword.getText().toString();
					String userpasswordv=userPasswordV.getText().toString();
					String mobilecode=mobileCode.getText().toString();
					String introcode=introCode.getText().toString();
					// The mismatch check comes before the length check. For example, "abc" against
					// "abd" reports the mismatch message, not the length one.
					if(!userpassword.equals(userpasswordv)){
						new Kmessage((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content), getLayoutInflater(), "两次密码输入不一致!").show(1000);
						submit.setEnabled(true);
					}else if(userpassword.length()<6||userpassword.length()>16){
						new Kmessage((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content), getLayoutInflater(), "密码必须是6-16位字母、数字、符号!").show(1000);
						submit.setEnabled(true);
					}else{			
						pd=new ProgressDialog(UserRegInfoActivity.this);
						// The dialog can't be cancelled, so it stays up until the handler receives
						// a reply message.
						pd.setCancelable(false);
						pd.setMessage("请稍等...");
						pd.show();
						final JSONObject jsonObject=new JSONObject();
						try {
							// Any checked id other than female, including -1 when nothing is
							// checked, sends gender 0.
							switch(radioGroup.getCheckedRadioButtonId()){
								case R.id.female:
									jsonObject.put("gender", 1);
									break;
								default:
									jsonObject.put("gender", 0);
									break;
							}
							jsonObject.put("account", account);
							jsonObject.put("nickname", username);
							jsonObject.put("regcode", mobilecode);
							jsonObject.put("password", userpassword);
							jsonObject.put("recommendcode", introcode);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The network call runs off the UI thread. Its only way back is through
						// handler messages.
						new Thread(new Runnable() {
							@Override
							public void run() {
								String result=HttpCommonUtil.getContent("POST",ContantVariable.User_Register,jsonObject.toString());
								JSONObject resultObject;
								try {
									resultObject = new JSONObject(result);
									Message msg=handler.obtainMessage(0,resultObject);
									handler.sendMessage(msg);
								} catch (JSONException e) {
									// An empty object still closes the dialog and enables submit again.
									e.printStackTrace();
									handler.sendMessage(handler.obtainMessage(0, new JSONObject()));
								}
							}
						}).start();
					}				
				}
			});
			cancel_reg_btn.setOnClickListener(cancelReg);	
		}catch(Exception e){
			Log.e("function:", "UserLoginActivity-----》", e);
		}
	}
	
	/**
	 * This must run after the EditText fields, submit and inputMethodManager are assigned, because
	 * the listeners read them; onCreate calls it right after findViewById. All five fields force
	 * the keyboard on focus, but introCode has no watcher, so typing in it alone never rechecks
	 * submit.
	 */
	public void initKeyInput(){
		try{
			textFocusChangeListener = new View.OnFocusChangeListener() {
		        public void onFocusChange(View v,boolean hasFocus) {
		           if(hasFocus){
		        	   inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		           }
		        }
		    };
		    textWatcher=new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try{
						String username=userName.getText().toString();
						String userpassword=userPassword.getText().toString();
						String userpasswordv=userPasswordV.getText().toString();
						String mobilecode=mobileCode.getText().toString();
						String introcode=introCode.getText().toString();
						// The product is zero whenever any of the four fields is empty. For
						// example, lengths 3, 6, 6 and 0 give 0, so submit is disabled and gets
						// the disabled background.
						if(username.length()*userpassword.length()*userpasswordv.length()*mobilecode.length()>0){
							submit.setEnabled(true);
							submit.setBackgroundResource(R.drawable.login_submit_enable);
						}else{
							submit.setEnabled(false);
							submit.setBackgroundResource(R.drawable.login_submit_disable);
						}
					}catch(Exception e){
						Log.e("function:", "UserLoginActivity-----》", e);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			};
		    userName.setOnFocusChangeListener(textFocusChangeListener);
		    userPassword.setOnFocusChangeListener(textFocusChangeListener);
		    userPasswordV.setOnFocusChangeListener(textFocusChangeListener);
		    mobileCode.setOnFocusChangeListener(textFocusChangeListener);
		    introCode.setOnFocusChangeListener(textFocusChangeListener);
		    userName.addTextChangedListener(textWatcher);
		    userPassword.addTextChangedListener(textWatcher);
		    userPasswordV.addTextChangedListener(textWatcher);
		    mobileCode.addTextChangedListener(textWatcher);
		}catch(Exception e){
			Log.e("function:", "UserLoginActivity-----》", e);
		}
	}
	/**
	 * Back behaves like the cancel button: it finishes and plays the slide-out-up animation.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0,R.anim.slide_out_up);
	}
	@SuppressWarnings("unused")
	private void login(){
		Toast.makeText(this, "登陆成功！", Toast.LENGTH_SHORT).show();
		View headerView=ColorMenuFragment.headerView;
		ImageView user_avatar=(ImageView)headerView.findViewById(R.id.menu_userAvatar);
		TextView username=(TextView)headerView.findViewById(R.id.menu_username);
		TextView user_email=(TextView)headerView.findViewById(R.id.menu_useremail);
		CacheImageUtil cacheImageUtil=new CacheImageUtil(ColorMenuFragment.context);
		UserInfoBean userInfoBean=StaticVariable.userInfoBean;
		user_email.setText(userInfoBean.getAccount().toString());
		username.setText(userInfoBean.getNickName());
		if(Setting_Fragment.logText!=null){
			Setting_Fragment.logText.setText("退出登录");
		}
		// The avatar is loaded through CacheImageUtil under LOGO_CACHE_NAME from the logo value
		// held in the bean.
		cacheImageUtil.setImageDownloadable(userInfoBean.getLogo()	, user_avatar,ContantVariable.LOGO_CACHE_NAME);
	}
}
