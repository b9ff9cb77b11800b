/*
 * Drives the account screens end to end under Robolectric against a local shop server, which is
 * started before each test and stopped after it. Each test opens MainActivity on its Mine tab,
 * clicks through to Login, Regist, UserInfo or UserInfoEdit, and checks field errors, the islogin
 * preferences and what Mine or UserInfo shows. Robolectric does not deliver activity results by
 * itself, so finishWith hands each finished screen's result code and Intent back to its caller.
 * Server replies arrive asynchronously, so any check that depends on one waits through
 * Shop.idleUntil instead of asserting right after a click.
 */
package com.sh.shoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sh.shoe.activity.LoginActivity;
import com.sh.shoe.activity.MainActivity;
import com.sh.shoe.activity.RegistActivity;
import com.sh.shoe.activity.UserInfoActivity;
import com.sh.shoe.activity.UserInfoEditActivity;
import com.sh.shoe.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private ShopServer server;
	/**
	 * main and mine are set by openMine. mine is the root view of the Mine fragment and stays null
	 * until openMine finds one.
	 */
	private MainActivity main;
	private View mine;

	@Before
	public void setUp() {
		server = Shop.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads the preferences file whose islogin flag and userid key the tests check for the app's
	 * login state.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("islogin", Context.MODE_PRIVATE);
	}

	/** The app started and its Mine tab picked. */
	private void openMine() {
		// setupActivity runs create, start and resume, so the fragments exist before the tab is
		// clicked.
		main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.rb_mine).performClick();
		// Scans every fragment rather than using an index, because the manager also holds other
		// tabs. If none is a MineFragment, mine keeps its earlier value.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				mine = f.getView();
			}
		}
	}

	/** Clicks the view and returns the Intent the caller started. */
	private static Intent click(Activity caller, View view) {
		view.performClick();
		// Takes the started Intent off the caller's record, so the result is null if the click
		// started nothing.
		return shadowOf(caller).getNextStartedActivity();
	}

	private static EditText type(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		field.setText(text);
		return field;
	}

	private static void waitForError(final EditText field, final String error) {
		// A null error keeps the wait going instead of failing, so the wait covers the time the
		// server's reply takes to set the error.
		Shop.idleUntil(() -> field.getError() != null && error.equals(field.getError().toString()));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void assertMineShows(String email) {
		// Both panels are checked because they toggle together: when logged in, rl_logined is
		// shown and rl_noLogin is hidden.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_logined).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.rl_noLogin).getVisibility());
		assertEquals(email, ((TextView) mine.findViewById(R.id.tv_User)).getText().toString());
	}

	private static void finishWith(Activity a, Intent sent, Activity caller) {
		// Replays the finished activity's result code and data into the caller, matched to the
		// Intent the caller sent, as the system would on return.
		shadowOf(caller).receiveResult(sent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
	}

	@Test
	public void loginFromMine() throws Exception {
		// Shop.login returns the server's id for this account, and the app must store that same id
		// as userid after the UI login below.
		int userId = Shop.login("ann@example.com", "secret");
		// Clearing the prefs after Shop.login keeps the account on the server but makes Mine open
		// logged out.
		prefs().edit().clear().commit();
		openMine();
		Intent sent = click(main, mine.findViewById(R.id.btn_login));
		LoginActivity login = Shop.open(LoginActivity.class, sent);
		type(login, R.id.et_email, "ann@example.com");
		type(login, R.id.et_pwd, "secret");
		login.findViewById(R.id.btn_login).performClick();
		// The login request is asynchronous, and Login finishes only after a successful reply.
		Shop.idleUntil(login::isFinishing);
		assertTrue(prefs().getBoolean("islogin", false));
		assertEquals(userId, prefs().getInt("userid", -1));
		// Result code 1 from Login tells Mine that a login happened; Regist reports 2 instead.
		assertEquals(1, shadowOf(login).getResultCode());
		finishWith(login, sent, main);
		assertMineShows("ann@example.com");
	}

	@Test
	public void loginErrorsKeepLoginOpen() throws Exception {
		Shop.login("bob@example.com", "right");
		prefs().edit().clear().commit();
		openMine();
		Intent sent = click(main, mine.findViewById(R.id.btn_login));
		LoginActivity login = Shop.open(LoginActivity.class, sent);
		// With both fields empty, the password error appears first, so Login checks the password
		// before the email.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("Password cannot be empty!", ((EditText) login.findViewById(R.id.et_pwd)).getError().toString());
		type(login, R.id.et_pwd, "right");
		login.findViewById(R.id.btn_login).performClick();
		EditText email = (EditText) login.findViewById(R.id.et_email);
		assertEquals("Email cannot be empty!", email.getError().toString());
		type(login, R.id.et_email, "nobody@example.com");
		login.findViewById(R.id.btn_login).performClick();
		// A well-formed but unknown email goes to the server, and the rejection is set on the
		// email field. A wrong password is set on the password field instead.
		waitForError(email, "This email isn't registered");
		type(login, R.id.et_email, "bob@example.com");
		EditText pwd = type(login, R.id.et_pwd, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		waitForError(pwd, "Password error!");
		assertFalse(login.isFinishing());
		assertFalse(prefs().getBoolean("islogin", false));
		// Up leaves Login without a result: Mine keeps its login panel
		shadowOf(login).clickMenuItem(android.R.id.home);
		// Login never set a result, so Mine receives the default code and keeps its login panel.
		finishWith(login, sent, main);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_noLogin).getVisibility());
	}

	@Test
	public void registerFromMineWithEye() {
		openMine();
		Intent sent = click(main, mine.findViewById(R.id.btn_regist));
		// fromwhere tells Regist which screen opened it: 1 for Mine and 2 for Login, as the next
		// test shows.
		assertEquals(1, sent.getIntExtra("fromwhere", 0));
		RegistActivity regist = Shop.open(RegistActivity.class, sent);
		EditText pwd = type(regist, R.id.et_pwd, "abc");
		ImageView eye = (ImageView) regist.findViewById(R.id.img_pwd_xs_yc);
		// Each click toggles the field. After one click the text is masked and the icon is
		// show_password; after two clicks it is plain and the icon is show_passworded.
		eye.performClick();
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals(R.drawable.show_password, shadowOf(eye.getDrawable()).getCreatedFromResId());
		eye.performClick();
		assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		assertEquals(R.drawable.show_passworded, shadowOf(eye.getDrawable()).getCreatedFromResId());
		type(regist, R.id.et_email, "cat@example.com");
		type(regist, R.id.et_confirmPwd, "abc");
		regist.findViewById(R.id.btn_regist).performClick();
		// Registering also logs the user in: the flag and a positive userid are stored, and result
		// code 2 tells Mine to show the new email.
		Shop.idleUntil(regist::isFinishing);
		assertTrue(prefs().getBoolean("islogin", false));
		assertTrue(prefs().getInt("userid", -1) > 0);
		assertEquals(2, shadowOf(regist).getResultCode());
		finishWith(regist, sent, main);
		assertMineShows("cat@example.com");
	}

	@Test
	public void registerFromLoginPassesTheEmailUp() {
		openMine();
		Intent toLogin = click(main, mine.findViewById(R.id.btn_login));
		LoginActivity login = Shop.open(LoginActivity.class, toLogin);
		Intent toRegist = click(login, login.findViewById(R.id.btn_regist));
		assertEquals(2, toRegist.getIntExtra("fromwhere", 0));
		RegistActivity regist = Shop.open(RegistActivity.class, toRegist);
		type(regist, R.id.et_email, "dan@example.com");
		type(regist, R.id.et_pwd, "abcd");
		type(regist, R.id.et_confirmPwd, "abcd");
		regist.findViewById(R.id.btn_regist).performClick();
		Shop.idleUntil(regist::isFinishing);
		// Regist's result goes to Login, which then finishes itself with code 1. Mine therefore
		// handles the registration as an ordinary login that carries the email.
		finishWith(regist, toRegist, login);
		assertTrue(login.isFinishing());
		assertEquals(1, shadowOf(login).getResultCode());
		finishWith(login, toLogin, main);
		assertMineShows("dan@example.com");
		assertTrue(prefs().getBoolean("islogin", false));
	}

	@Test
	public void registerErrors() throws Exception {
		Shop.login("eve@example.com", "taken");
		prefs().edit().clear().commit();
		openMine();
		RegistActivity regist = Shop.open(RegistActivity.class, click(main, mine.findViewById(R.id.btn_regist)));
		View button = regist.findViewById(R.id.btn_regist);
		EditText email = (EditText) regist.findViewById(R.id.et_email);
		EditText pwd = (EditText) regist.findViewById(R.id.et_pwd);
		EditText confirm = (EditText) regist.findViewById(R.id.et_confirmPwd);
		// Each click fixes one field and exposes the next check. The order is empty fields, then
		// password length, then password match, then email format, and finally the server.
		button.performClick();
		assertEquals("Mail can't be empty!", email.getError().toString());
		// An address without a dot passes the empty checks. The format check runs only after both
		// passwords pass.
		email.setText("eve@example");
		button.performClick();
		assertEquals("Password can't be empty!", pwd.getError().toString());
		pwd.setText("ab");
		button.performClick();
		assertEquals("Confirm password cannot be empty!", confirm.getError().toString());
		confirm.setText("ab");
		button.performClick();
		// Two characters is below the three-character minimum, which abc then meets.
		assertEquals("Password should be at least 3 characters!", pwd.getError().toString());
		pwd.setText("abc");
		button.performClick();
		assertEquals("Passwords and passwords do not agree!", confirm.getError().toString());
		confirm.setText("abc");
		button.performClick();
		assertEquals("Please enter the correct email format!", email.getError().toString());
		email.setText("eve@example.com");
		button.performClick();
		// Only now does a request go out. The account created by Shop.login is refused, the error
		// lands on the email field, and the screen stays open.
		waitForError(email, "邮箱已经注册过!");
		assertFalse(regist.isFinishing());
		assertFalse(prefs().getBoolean("islogin", false));
	}

	@Test
	public void logoutFromMine() throws Exception {
		Shop.login("fay@example.com", "pw1");
		openMine();
		assertMineShows("fay@example.com");
		// Logging out works locally: the panels swap with no wait. The default of true for islogin
		// means a leftover true value would fail this check.
		mine.findViewById(R.id.tv_exit).performClick();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_noLogin).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.rl_logined).getVisibility());
		assertFalse(prefs().getBoolean("islogin", true));
	}

	private UserInfoActivity openUserInfo() {
		// rl_logined opens UserInfo, and the wait for loadView to become GONE covers the profile
		// request.
		UserInfoActivity info = Shop.open(UserInfoActivity.class, click(main, mine.findViewById(R.id.rl_logined)));
		Shop.idleUntil(() -> info.findViewById(R.id.loadView).getVisibility() == View.GONE);
		return info;
	}

	@Test
	public void personalInfoEditedAndShown() throws Exception {
		Shop.login("gus@example.com", "pw1");
		openMine();
		UserInfoActivity info = openUserInfo();
		// A new account has an empty profile, so its fields show empty strings.
		assertEquals("", text(info, R.id.tv_firstNameInfo));
		Intent sent = click(info, info.findViewById(R.id.tv_edit));
		UserInfoEditActivity edit = Shop.open(UserInfoEditActivity.class, sent);
		Spinner spinner = (Spinner) edit.findViewById(R.id.spinner_country);
		// The country list comes from the server. The wait needs all eight entries before Canada
		// can be checked at index 1.
		Shop.idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 8);
		assertEquals("Canada", spinner.getAdapter().getItem(1));
		// values and fields are paired by index, and shown below follows the same order, so one
		// index checks both the typed and the displayed value.
		String[] values = {"Gus", "Grey", "Ontario", "Toronto", "1 King St", "M5H", "555-0100"};
		int[] fields = {R.id.et_firstName, R.id.et_lastName, R.id.et_province, R.id.et_city,
				R.id.et_streetAddress, R.id.et_postCode, R.id.et_telephone};
		for (int i = 0; i < fields.length; i++) {
			type(edit, fields[i], values[i]);
		}
		// The selection change is posted rather than applied at once, so the wait confirms
		// position 1 before submitting.
		spinner.setSelection(1);
		Shop.idleUntil(() -> spinner.getSelectedItemPosition() == 1);
		edit.findViewById(R.id.btn_submit).performClick();
		Shop.idleUntil(edit::isFinishing);
		// Hands Edit's returned data to UserInfo, which must update its text from it without a
		// reload.
		finishWith(edit, sent, info);
		int[] shown = {R.id.tv_firstNameInfo, R.id.tv_lastNameInfo, R.id.tv_provinceInfo, R.id.tv_cityInfo,
				R.id.tv_streetAddressInfo, R.id.tv_postCodeInfo, R.id.tv_telephoneInfo};
		// Checks both the updated screen and a freshly opened one, so the edit must be returned to
		// the caller and also saved on the server.
		for (UserInfoActivity a : new UserInfoActivity[] {info, openUserInfo()}) {
			for (int i = 0; i < shown.length; i++) {
				assertEquals(values[i], text(a, shown[i]));
			}
			assertEquals("Canada", text(a, R.id.tv_countryInfo));
		}
	}

	@Test
	public void personalInfoIncompleteOrLeftUnchanged() throws Exception {
		Shop.login("hal@example.com", "pw1");
		openMine();
		UserInfoActivity info = openUserInfo();
		Intent sent = click(info, info.findViewById(R.id.tv_edit));
		UserInfoEditActivity edit = Shop.open(UserInfoEditActivity.class, sent);
		type(edit, R.id.et_firstName, "Hal");
		// With only a first name filled in, Submit shows a toast and Edit stays open.
		edit.findViewById(R.id.btn_submit).performClick();
		assertEquals("Incomplete information!", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// Up leaves Edit without data: UserInfo keeps what it shows
		shadowOf(edit).clickMenuItem(android.R.id.home);
		assertNull(shadowOf(edit).getResultIntent());
		finishWith(edit, sent, info);
		// The first name that was typed but never submitted must not appear.
		assertEquals("", text(info, R.id.tv_firstNameInfo));
	}
}
