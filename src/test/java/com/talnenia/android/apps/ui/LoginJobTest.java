/*
 * Drives log-in through the real screens: the options menu with remember-me, auto-login by the
 * login service at start, and refusal of empty fields and a wrong password. The logged-in user and
 * the My tab's handler are static, so loggedOut resets them before each test. Each test then reads
 * ProApplication.userInfo and the "userInfo" preferences to see what a login stored. The static
 * helpers myTab and logIn are shared with the logout and order tests.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.service.ServiceLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in with name and password from the menu, remember me, auto-login at start; refused logins. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
	@Before
	public void loggedOut() {
		Jobs.standIn();
		// Static, so a user logged in by an earlier test in the same process would otherwise still
		// count as logged in.
		ProApplication.userInfo = null;
		ActIndex.userHandler = null; // as in a new process: no My tab yet
	}

	/** Opens the My tab ("我的团购") of the home screen. */
	static ActMyGroup myTab(HomeActivityGroup home) {
		HomeActivityGroup.myGroupOnOk = true; // as in a new process: an earlier test's home may have left it false
		((GridView) home.findViewById(R.id.gvTopBar)).performItemClick(null, 3, 3);
		// The group hosts its tabs as child activities, so the tab on show is its current
		// activity.
		return (ActMyGroup) home.getCurrentActivity();
	}

	/**
	 * Fills both fields and taps confirm, then returns the same screen so a caller can wait on its
	 * isFinishing.
	 */
	public static ActUserLogin logIn(ActUserLogin login, String name, String password) {
		((EditText) login.findViewById(R.id.act_login_input_name)).setText(name);
		((EditText) login.findViewById(R.id.act_login_input_password)).setText(password);
		login.findViewById(R.id.act_login_confirmation_btn).performClick();
		return login;
	}

	@Test
	public void logInFromTheMenuAndRememberTheUser() {
		HomeActivityGroup home = Robolectric.buildActivity(HomeActivityGroup.class).setup().get();
		home.openOptionsMenu();
		shadowOf(home).clickMenuItem(R.id.menu_btn_login); // before the My tab ever opened
		ActUserLogin login = Jobs.follow(home, ActUserLogin.class);
		((CheckBox) login.findViewById(R.id.act_login_remember_user)).setChecked(true);
		logIn(login, "tuanuser", "123456");
		// The login screen closes after the server accepts the login, so this waits on that
		// answer.
		Jobs.until(login::isFinishing);
		assertEquals("tuanuser", ProApplication.userInfo.getNickname());
		assertFalse(ShadowToast.showedToast(login.getString(R.string.client_err_content))); // no error after the login
		SharedPreferences sp = login.getSharedPreferences("userInfo", 0);
		// Remember-me stores the logged-in user's id and turns push on in the "userInfo"
		// preferences.
		assertEquals(ProApplication.userInfo.getId(), sp.getString("id", null));
		assertTrue(sp.getBoolean("push", false));

		ActMyGroup my = myTab(home); // the My tab shows the user
		assertEquals("tuanuser", ((TextView) my.findViewById(R.id.act_mygroup_account_name)).getText().toString());
		// A fresh login screen must come prefilled with both remembered fields.
		ActUserLogin again = Robolectric.buildActivity(ActUserLogin.class).setup().get();
		assertEquals("tuanuser", ((EditText) again.findViewById(R.id.act_login_input_name)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.act_login_input_password)).getText().toString());
	}

	@Test
	public void autoLoginAtStartLogsTheRememberedUserIn() {
		// The remembered name, password and checked flag must be in place before the home screen
		// is built, since that start is what launches the login service.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("username", "tuanuser")
				.putString("userpassword", "123456").putBoolean("checked", true).commit();
		HomeActivityGroup home = Robolectric.buildActivity(HomeActivityGroup.class).setup().get();
		// Robolectric only records a started service, so the test checks that it is ServiceLogin
		// and then runs its intent by hand.
		Intent service = shadowOf(home).getNextStartedService();
		assertEquals(ServiceLogin.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(ServiceLogin.class, service).create().startCommand(0, 1);
		Jobs.until(() -> ProApplication.userInfo != null);
		assertEquals("tuanuser", ProApplication.userInfo.getNickname());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		ActUserLogin login = Robolectric.buildActivity(ActUserLogin.class).setup().get();
		EditText name = login.findViewById(R.id.act_login_input_name), password = login.findViewById(R.id.act_login_input_password);
		// An empty name is refused with the name hint as the field error; an empty password
		// likewise gets its own hint.
		logIn(login, "", "123456");
		assertEquals(login.getString(R.string.login_user_name_hint), String.valueOf(name.getError()));
		logIn(login, "tuanuser", "");
		assertEquals(login.getString(R.string.login_user_password_hint), String.valueOf(password.getError()));
		assertNull(ShadowDialog.getLatestDialog()); // nothing was sent

		// A wrong password does reach the server, which answers with the data-error toast.
		logIn(login, "tuanuser", "654321");
		Jobs.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.login_data_error), ShadowToast.getTextOfLatestToast());
		// The login screen stays open and no user is set.
		assertFalse(login.isFinishing());
		assertNull(ProApplication.userInfo);
	}
}
