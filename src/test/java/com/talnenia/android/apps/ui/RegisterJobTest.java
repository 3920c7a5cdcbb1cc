/*
 * Drives the registration screen the way a user reaches it. Each test starts from a fresh login
 * activity, taps its vtTip view and follows into ActUserRegister. It then fills the three fields
 * through fill and reads back toasts, field errors and whether the screens are finishing.
 * ProApplication.userInfo is static and is cleared before each test, so a login left over from an
 * earlier test cannot satisfy the nickname check. fill is public and static, so other test classes
 * can call it too.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register from the login screen, then logged in; the agreement, name and password rules. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
	private ActUserLogin login;
	private ActUserRegister register;

	@Before
	public void openRegister() {
		Jobs.standIn();
		ProApplication.userInfo = null;
		login = Robolectric.buildActivity(ActUserLogin.class).setup().get();
		login.findViewById(R.id.vtTip).performClick();
		register = Jobs.follow(login, ActUserRegister.class);
	}

	/** Fills the form and taps 注册 (the agreement is ticked as the form opens). */
	public static EditText fill(ActUserRegister register, String name, String password, String again) {
		((EditText) register.findViewById(R.id.register_name)).setText(name);
		((EditText) register.findViewById(R.id.register_first_password_hint)).setText(password);
		((EditText) register.findViewById(R.id.register_second_password_hint)).setText(again);
		// This click is what checks the form; when a name is refused, the error is set on the name
		// field that fill returns.
		register.findViewById(R.id.act_register_confirmation_btn).performClick();
		return register.findViewById(R.id.register_name);
	}

	private String error(int id) {
		// String.valueOf turns a missing error into the text null, so comparing it with an
		// expected message fails instead of throwing.
		return String.valueOf(((EditText) register.findViewById(id)).getError());
	}

	@Test
	public void registerAndBeLoggedIn() {
		// Takes up to six digits from System.nanoTime modulo 1000000; for example 1234567890 gives
		// reg567890. A name already in use would be refused, as takenNameIsRefused shows.
		String name = "reg" + System.nanoTime() % 1000000;
		fill(register, name, "abc123", "abc123");
		Jobs.until(register::isFinishing);
		assertEquals(name, ProApplication.userInfo.getNickname());
		// Registering also finishes the login screen that opened the register screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void takenNameIsRefused() {
		EditText name = fill(register, "tuanuser", "abc123", "abc123");
		assertEquals("用户名已存在", String.valueOf(name.getError()));
		// A taken name opens no dialog at all; the error on the name field is the only signal.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(register.isFinishing());
	}

	@Test
	public void agreementNameAndPasswordRules() {
		((CheckBox) register.findViewById(R.id.act_register_agreement_checkbox)).setChecked(false);
		fill(register, "newname", "abc123", "abc123");
		assertEquals("请先同意服务协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) register.findViewById(R.id.act_register_agreement_checkbox)).setChecked(true);
		fill(register, "abc", "abc123", "abc123"); // weighted length 3
		assertEquals(register.getString(R.string.user_name_hint), error(R.id.register_name));
		fill(register, "团购达人达人达人达人达人", "abc123", "abc123"); // 11 CJK characters weigh 22
		assertEquals(register.getString(R.string.user_name_hint), error(R.id.register_name));
		fill(register, "newname", "abc12", "abc12");
		assertEquals(register.getString(R.string.user_password_hint), error(R.id.register_first_password_hint));
		fill(register, "newname", "abc123", "abc124");
		assertEquals(register.getString(R.string.password_not_same), error(R.id.register_second_password_hint));
		// All four refusals above were caught without any dialog being shown.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
