/*
 * Drives the login, registration, password reset, nickname and logout screens through Robolectric
 * against the server that AppTestBase starts, checking toasts, the next activity and what ends up
 * in MyApplication and the "logininfo" preferences. Most tests make their own phone with newUser,
 * which numbers each one afresh. server.code and server.newSecret supply the SMS codes and secrets
 * that the server will accept. The helpers here read and write the saved secret and build the
 * apptoken parameters that post sends along with the signature.
 */
package com.lantavan.ayocar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lantavan.ayocar.Activity.Login.InputPswActivity;
import com.lantavan.ayocar.Activity.Login.InputYzmActivity;
import com.lantavan.ayocar.Activity.Login.LoadingActivity;
import com.lantavan.ayocar.Activity.Login.LoginActivity;
import com.lantavan.ayocar.Activity.Login.RegisteredActivity;
import com.lantavan.ayocar.Activity.Login.UpdatePsw1Activity;
import com.lantavan.ayocar.Activity.Login.UpdatePsw2Activity;
import com.lantavan.ayocar.Activity.MainPage.HomePageActivity;
import com.lantavan.ayocar.Activity.MyInformation.EditNameActivity;
import com.lantavan.ayocar.Activity.Setting.SettingActivity;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.Model.UserInfoBean;
import com.lantavan.ayocar.Utils.UrlManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class AccountTest extends AppTestBase {

	/**
	 * Reads the secret kept under "secret" in the "logininfo" preferences, where the tests expect
	 * the app to store its login; gives null when nothing was saved.
	 */
	private static String savedSecret() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", Context.MODE_PRIVATE)
				.getString("secret", null);
	}

	/**
	 * Writes a secret where the splash screen looks for a saved login, so a test can start as a
	 * returning user.
	 */
	private static void saveSecret(String secret) {
		RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit()
				.putString("secret", secret).commit();
	}

	/**
	 * Builds a fresh LoginActivity, fills in the phone and password and taps login without
	 * waiting, so each caller chooses whether to wait for a toast or for the screen to finish.
	 */
	private static LoginActivity passwordLogin(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.editPhone, phone);
		type(login, R.id.editPasw, password);
		click(login, R.id.btn_login);
		return login;
	}

	/**
	 * The token is taken from MyApplication at call time; logoutClearsTheLoginAndOpensLogin keeps
	 * one from before logout to show later that it is refused.
	 */
	private static Map<String, Object> token() {
		Map<String, Object> params = new HashMap<>();
		params.put("apptoken", MyApplication.getToken());
		return params;
	}

	@Test
	public void splashRestoresASavedLogin() {
		String phone = newUser("123456");
		// newSecret makes a secret that the server accepts for this phone, so the splash can fetch
		// the user's info with it.
		saveSecret(server.newSecret(phone));
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		next(splash, HomePageActivity.class);
		assertEquals("车友" + phone, MyApplication.userInfoBean.getUsername());
	}

	@Test
	public void splashDropsASecretTheServerRefuses() {
		// The server never issued this secret, so the splash must clear it, forget the user and
		// still go to the home page.
		saveSecret("gone");
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		next(splash, HomePageActivity.class);
		assertEquals("", MyApplication.secret);
		assertNull(MyApplication.userInfoBean);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordLoginKeepsTheSecretAndUserInfo() {
		String phone = newUser("123456");
		LoginActivity login = passwordLogin(phone, "123456");
		// The login screen finishes only after the server's answer has come in, so waiting for
		// isFinishing waits for the request.
		waitFor(login::isFinishing);
		assertEquals(MyApplication.secret, savedSecret());
		assertEquals("车友" + phone, MyApplication.userInfoBean.getUsername());
	}

	@Test
	public void passwordLoginRefusals() {
		String phone = newUser("123456");
		passwordLogin("", "123456");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		passwordLogin(phone, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// A request would show a progress dialog; since none was shown, neither empty case reached
		// the network.
		assertNull("nothing was sent", ShadowDialog.getLatestDialog());
		// The server refuses a wrong password, so the screen stays open and no secret is kept.
		LoginActivity login = passwordLogin(phone, "654321");
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertEquals("", MyApplication.secret);
	}

	@Test
	public void smsCodeLoginWithTheResendLock() {
		String phone = newUser("123456");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Switches the form to SMS code login, which reveals layout_yzm.
		click(login, R.id.btn_loginforpsw);
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_yzm).getVisibility());
		click(login, R.id.tv_getyzm);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.editPhone, phone);
		click(login, R.id.tv_getyzm);
		waitForToast("验证码发送成功");
		// Once a code is sent, the button shows a countdown starting with "验证码已发送(", and while it
		// runs a further tap is refused.
		waitFor(() -> text(login, R.id.tv_getyzm).startsWith("验证码已发送("));
		click(login, R.id.tv_getyzm);
		assertEquals("不能重复发送", ShadowToast.getTextOfLatestToast());
		// The "x" prefix makes a code that cannot match, so the server's refusal is seen before
		// the right code is tried; each flow in this file passes its own second argument to
		// server.code.
		type(login, R.id.edityzm, "x" + server.code(phone, "1"));
		click(login, R.id.btn_login);
		waitForToast("验证码错误");
		type(login, R.id.edityzm, server.code(phone, "1"));
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		assertEquals("车友" + phone, MyApplication.userInfoBean.getUsername());
	}

	@Test
	public void thirdPartySignInToastsEachAnswer() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each sign-in button gets an authorisation failure toast here, and the middle one has its
		// own wording.
		click(login, R.id.btn_sina);
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		click(login, R.id.btn_wx);
		assertEquals("授权失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
		click(login, R.id.btn_qq);
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		// The listener callbacks are called directly to check the cancel and success toasts
		// without a real sign-in; afterwards the password login still has to work.
		login.onCancel(sina, Platform.ACTION_USER_INFOR);
		waitForToast("已取消授权");
		login.onComplete(sina, Platform.ACTION_USER_INFOR, new HashMap<>());
		waitForToast("授权成功");
		String phone = newUser("123456");
		type(login, R.id.editPhone, phone);
		type(login, R.id.editPasw, "123456");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		assertEquals("车友" + phone, MyApplication.userInfoBean.getUsername());
	}

	/**
	 * The password checks of the registration and reset screens, in their order; then password is
	 * set and the user, logged in, lands on the home page's My tab.
	 */
	private static void setPassword(Activity a, String password) {
		// Each row holds the password, the confirmation and the toast expected. The order matters,
		// because each row passes the checks of the rows before it: an empty password, then an
		// empty confirmation, then fewer than 6 characters, then a mismatch.
		String[][] cases = {{"", "", "请输入密码"}, {"123456", "", "请再次输入密码"}, {"12345", "12345", "密码不少于6位的数字或字母"},
				{"123456", "1234567", "抱歉，2次输入的密码不一致"}};
		for (String[] c : cases) {
			type(a, R.id.editPasw, c[0]);
			type(a, R.id.editPasw2, c[1]);
			click(a, R.id.btn_regis);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		type(a, R.id.editPasw, password);
		type(a, R.id.editPasw2, password);
		click(a, R.id.btn_regis);
		// Both the registration and the reset flow end by starting HomePageActivity with type
		// "registere".
		assertEquals("registere", next(a, HomePageActivity.class).getIntent().getStringExtra("type"));
	}

	@Test
	public void registrationLogsTheNewUserIn() {
		// newUser phones all start with 139, so this one is free; 13800000000 below is expected to
		// be registered already on the server.
		String phone = "13700000001";
		RegisteredActivity registered = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		click(registered, R.id.btn_next);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(registered, R.id.editPhone, "13800000000");
		click(registered, R.id.btn_next);
		waitForToast("该手机号已注册");
		type(registered, R.id.editPhone, phone);
		click(registered, R.id.btn_next);
		InputYzmActivity yzm = next(registered, InputYzmActivity.class);
		// A tap right after opening the code screen is refused, so the countdown is already
		// running when this screen starts.
		click(yzm, R.id.tv_getyzm);
		assertEquals("不能重复发送", ShadowToast.getTextOfLatestToast());
		click(yzm, R.id.btn_next);
		assertEquals("请输入您收到的验证码", ShadowToast.getTextOfLatestToast());
		type(yzm, R.id.edityzm, server.code(phone, "2"));
		click(yzm, R.id.btn_next);
		InputPswActivity psw = next(yzm, InputPswActivity.class);
		setPassword(psw, "abcdef");
		// A user made by registering is named by the phone itself, not "车友" plus the phone as
		// newUser names its users.
		assertEquals(phone, MyApplication.userInfoBean.getUsername());
		// Clearing the secret logs out in memory, so the password login that follows checks the
		// new password against the server.
		MyApplication.secret = "";
		waitFor(passwordLogin(phone, "abcdef")::isFinishing);
	}

	@Test
	public void passwordResetLogsInWithTheNewPassword() {
		String phone = newUser("123456");
		UpdatePsw1Activity step1 = Robolectric.buildActivity(UpdatePsw1Activity.class).setup().get();
		// This phone was never registered, so the code request is refused before any code is sent.
		type(step1, R.id.editPhone, "13600000000");
		click(step1, R.id.tv_getyzm);
		waitForToast("该手机号未注册");
		type(step1, R.id.editPhone, phone);
		click(step1, R.id.tv_getyzm);
		waitFor(() -> text(step1, R.id.tv_getyzm).startsWith("验证码已发送("));
		type(step1, R.id.edityzm, "x" + server.code(phone, "3"));
		click(step1, R.id.btn_next);
		waitForToast("验证码错误");
		type(step1, R.id.edityzm, server.code(phone, "3"));
		click(step1, R.id.btn_next);
		UpdatePsw2Activity step2 = next(step1, UpdatePsw2Activity.class);
		setPassword(step2, "newpass");
		// The old password is refused after the reset, which shows the server took the new one.
		passwordLogin(phone, "123456");
		waitForToast("用户名或密码错误");
	}

	@Test
	public void nicknameIsSavedAndReturned() {
		String phone = newUser("123456");
		logIn(phone);
		// The current nickname comes in as the "name" extra and fills et_name.
		Intent intent = new Intent().putExtra("name", "旧名字");
		EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
		assertEquals("旧名字", text(edit, R.id.et_name));
		// iv_close empties the field, so the save that follows is refused.
		click(edit, R.id.iv_close);
		click(edit, R.id.btn_save);
		assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.et_name, "新名字");
		click(edit, R.id.btn_save);
		waitFor(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The caller reads back result code 100 and the "name" extra; the new name must also reach
		// the cached user info, the "name" preference and the server's info answer.
		assertEquals(100, shadowOf(edit).getResultCode());
		assertEquals("新名字", shadowOf(edit).getResultIntent().getStringExtra("name"));
		assertEquals("新名字", MyApplication.userInfoBean.getUsername());
		assertEquals("新名字", MyApplication.getInstance().preferencesHelper.getString("name", null));
		assertEquals("新名字", post(UrlManager.infoUrl, token()).getBeanWithDataName("data", UserInfoBean.class).getUsername());
	}

	@Test
	public void nicknameRefusedByTheServerKeepsTheScreen() {
		logIn(newUser("123456"));
		// The server does not know this secret and refuses the change, so the screen must stay
		// open.
		MyApplication.secret = "gone";
		EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class).setup().get();
		type(edit, R.id.et_name, "新名字");
		click(edit, R.id.btn_save);
		waitForToast("登录已失效，请重新登录");
		assertFalse(edit.isFinishing());
	}

	@Test
	public void logoutClearsTheLoginAndOpensLogin() {
		SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The logout button is hidden while no one is logged in.
		assertEquals(View.GONE, loggedOut.findViewById(R.id.btn_logout).getVisibility());
		logIn(newUser("123456"));
		// The secret is saved as a real login would save it, so the test can see logout clear it.
		saveSecret(MyApplication.secret);
		Map<String, Object> oldToken = token();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_logout).getVisibility());
		click(setting, R.id.btn_logout);
		next(setting, LoginActivity.class);
		assertNull(MyApplication.userInfoBean);
		assertEquals("", MyApplication.secret);
		assertEquals("", savedSecret());
		// The token from before logout no longer works, which shows that logout also ended the
		// login on the server.
		assertFalse(post(UrlManager.infoUrl, oldToken).isSuccess());
	}
}
