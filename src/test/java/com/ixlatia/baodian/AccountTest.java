/*
 * Drives the login and registration screens against ContentServer. It checks when their buttons
 * unlock, what messages they show, and what ends up in StaticVariable.userInfoBean. The login test
 * then reads the nickname from the side menu's header.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ixlatia.R;
import com.ixlatia.baodian.ui.AgreementActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.ui.UserLoginActivity;
import com.ixlatia.baodian.ui.UserRegActivity;
import com.ixlatia.baodian.ui.UserRegInfoActivity;
import com.ixlatia.baodian.fragment.ColorMenuFragment;
import com.normelor.ixlatia.util.StaticVariable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTestBase {

	/**
	 * Sets text directly. The checks that follow read button state at once, so the screens must
	 * react to text changes without a tap.
	 */
	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void loginNeedsBothFieldsAndTheRightPassword() {
		startMain();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		Button submit = (Button) login.findViewById(R.id.login_submit);
		type(login, R.id.user_login_email, ACCOUNT);
		// Email alone leaves submit unclickable; it becomes clickable once the password is filled
		// in too.
		assertFalse(submit.isClickable());
		type(login, R.id.user_login_password, "wrong1");
		assertTrue(submit.isClickable());
		submit.performClick();
		// A wrong password is reported by toast, and it leaves no user set and the screen still
		// open.
		waitFor(() -> "用户名或密码错误！".equals(toast()));
		assertNull(StaticVariable.userInfoBean);
		assertFalse(login.isFinishing());

		type(login, R.id.user_login_password, PASSWORD);
		submit.performClick();
		waitFor(login::isFinishing);
		assertEquals("登陆成功！", toast());
		assertEquals(ACCOUNT, StaticVariable.userInfoBean.getAccount());
		// The side menu header shows the nickname the server holds for ACCOUNT.
		assertEquals("理财小白", text(ColorMenuFragment.headerView, R.id.menu_username));
	}

	@Test
	public void registrationChecksItsRulesAndEndsLoggedIn() {
		startMain();
		UserRegActivity reg = Robolectric.buildActivity(UserRegActivity.class).setup().get();
		Button next = (Button) reg.findViewById(R.id.reg_submit);
		// Ten digits with the box ticked stays disabled. Eleven digits enables the button, and
		// unticking disables it again.
		type(reg, R.id.user_reg_mobile, "1390000000");
		((CheckBox) reg.findViewById(R.id.is_read)).setChecked(true);
		assertFalse(next.isEnabled());
		type(reg, R.id.user_reg_mobile, "13900000000");
		assertTrue(next.isEnabled());
		((CheckBox) reg.findViewById(R.id.is_read)).setChecked(false);
		assertFalse(next.isEnabled());
		reg.findViewById(R.id.argeement).performClick();
		Intent agreement = nextStarted(reg);
		assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
		AgreementActivity terms = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
		// The agreement screen loads its page from the app's assets.
		assertEquals("file:///android_asset/agreement.html", shadowOf((android.webkit.WebView) terms.findViewById(R.id.aboutapp_webview)).getLastLoadedUrl());

		((CheckBox) reg.findViewById(R.id.is_read)).setChecked(true);
		// With the server silent, the tap must end with the dialog closed and the button enabled
		// again, so a failed request leaves the form usable for the retry.
		server.setSilent(true);
		next.performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && next.isEnabled());
		server.setSilent(false);
		next.performClick();
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		Intent info = nextStarted(reg);
		assertEquals("13900000000", info.getStringExtra("account"));
		// The code the server issued for this number, which the form must accept.
		String code = server.codeFor("13900000000");

		UserRegInfoActivity form = Robolectric.buildActivity(UserRegInfoActivity.class, info).setup().get();
		Button submit = (Button) form.findViewById(R.id.reg_submit);
		type(form, R.id.user_name, "新用户");
		type(form, R.id.user_password, "abcdef");
		type(form, R.id.user_password_v, "abcdeg");
		type(form, R.id.mobile_code, code);
		submit.performClick();
		// Asserted right after the tap, so this check runs before any request. The message is
		// found as text in the window's view tree.
		assertTrue(shows(form, "两次密码输入不一致!"));
		// Three characters fails the length rule, even though both fields match.
		type(form, R.id.user_password, "abc");
		type(form, R.id.user_password_v, "abc");
		submit.performClick();
		assertTrue(shows(form, "密码必须是6-16位字母、数字、符号!"));
		type(form, R.id.user_password, "abcdef");
		type(form, R.id.user_password_v, "abcdef");
		((RadioGroup) form.findViewById(R.id.gender)).check(R.id.female);
		server.setSilent(true);
		submit.performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && submit.isEnabled());
		server.setSilent(false);
		submit.performClick();
		waitFor(form::isFinishing);
		assertEquals("13900000000", StaticVariable.userInfoBean.getAccount());
		assertEquals("新用户", StaticVariable.userInfoBean.getNickName());
		// Success finishes the form and moves on to MainActivity.
		assertEquals(MainActivity.class.getName(), nextStarted(form).getComponent().getClassName());
	}
}
