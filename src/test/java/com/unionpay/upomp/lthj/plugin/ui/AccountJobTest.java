/*
 * Drives the payment plug-in's account tab through whole user jobs under Robolectric: logging in,
 * refusing bad input, registering, retrieving and changing a password, changing the mobile number,
 * logging out and quitting. Before every test, openAccountTab clears the shared AppState, opens
 * the plug-in for a new order and switches to the account tab, so no test inherits another's
 * log-in. The click, edit, text and string helpers all look ids up on the AccountManagerActivity
 * held in account, so they reach only what that tab currently shows. Steps that need a reply wait
 * with Jobs.until for a visible result, and captcha and SMS codes are read back from PayGateway
 * for the current session or mobile.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.ui.ActPayConfirm;
import com.unionpay.upomp.lthj.link.PluginLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.PayGateway;
import unnamed.AppState;
import unnamed.ServerConfig;

/** The pay account on the plug-in's account tab, the plug-in started from the app's card route. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
	/**
	 * The plug-in's tabbed screen; the register test replaces it midway with the screen of a
	 * second payment.
	 */
	private IndexActivity index;
	/**
	 * Activity behind the account tab, cast from whatever Jobs.tab returns once the account tab is
	 * selected.
	 */
	private AccountManagerActivity account;

	@Before
	public void openAccountTab() {
		// AppState is a singleton that outlives each test, so without this an earlier test's
		// isLogin would carry over.
		AppState.getInstance().clear();
		Jobs.standIn();
		// System.nanoTime makes the order id differ on every run, for example ACC followed by the
		// current nanosecond count.
		index = Jobs.payByCard("ACC" + System.nanoTime());
		// radio_button1 selects the account tab, so the following Jobs.tab call yields its
		// AccountManagerActivity.
		index.findViewById(PluginLink.getIdupomp_lthj_radio_button1()).performClick();
		account = (AccountManagerActivity) Jobs.tab(index);
	}

	/**
	 * The password field opens the secure keyboard instead of taking typed text; letters sit at
	 * fixed ids, digits are found by their label.
	 */
	@Test
	public void logInWithCaptchaTypingThePasswordOnTheSecureKeyboard() {
		edit(PluginLink.getIdupomp_lthj_login_edittext()).setText("talnenia01");
		EditText password = edit(PluginLink.getIdupomp_lthj_password_edittext());
		// Only a touch-up event on the field opens the keyboard dialog, which is then the latest
		// dialog shown.
		password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Dialog keyboard = ShadowDialog.getLatestDialog();
		// Switches the keyboard to its letter page before a, b and c are pressed.
		keyboard.findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonLetter()).performClick();
		for (int letter : new int[] { PluginLink.getIdupomp_lthj_keyboard_button_a(), PluginLink.getIdupomp_lthj_keyboard_button_b(),
				PluginLink.getIdupomp_lthj_keyboard_button_c() })
			keyboard.findViewById(letter).performClick();
		keyboard.findViewById(PluginLink.getIdupomp_lthj_keyboardButtonNum()).performClick();
		// Types 1, 2 and 4, so the field reads abc124 until the last digit is corrected.
		for (String digit : new String[] { "1", "2", "4" }) // the digit keys are shuffled
			Jobs.key(keyboard.findViewById(PluginLink.getIdupomp_lthj_keyboard_layoutRight()), digit).performClick();
		keyboard.findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonOK()).performClick();
		password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)); // opened again to mend the 4
		keyboard = ShadowDialog.getLatestDialog();
		keyboard.findViewById(PluginLink.getIdupomp_lthj_keyboardButtonNum()).performClick();
		// C removes the trailing 4; pressing 3 then gives abc123, as the assertion checks.
		keyboard.findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonC()).performClick();
		Jobs.key(keyboard.findViewById(PluginLink.getIdupomp_lthj_keyboard_layoutRight()), "3").performClick();
		keyboard.findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonOK()).performClick();
		assertEquals("abc123", password.getText().toString());
		// captcha() waits for the captcha to load before reading its code for this session.
		edit(PluginLink.getIdupomp_lthj_validateCodeEditText()).setText(captcha());
		click(PluginLink.getIdupomp_lthj_button_loginin());
		// The log-in reply arrives later, so the test waits for AppState to report the login.
		Jobs.until(() -> AppState.getInstance().isLogin);
		assertEquals("talnenia01", text(PluginLink.getIdupomp_lthj_register_name_textview()));
		// The mobile number is shown masked, keeping its first three and last three digits.
		assertEquals("138*****000", text(PluginLink.getIdupomp_lthj_phonenum_textview()));
		assertEquals("user01@talnenia.example", text(PluginLink.getIdupomp_lthj_email_textview()));
		assertTrue(text(PluginLink.getIdupomp_lthj_wecome_textview()).contains("好久不见"));
	}

	@Test
	public void loginRefusesEmptyOrMalformedFieldsAndAWrongPassword() {
		// Name and captcha are filled but the password is left empty, so the empty-password prompt
		// appears before any request is sent.
		edit(PluginLink.getIdupomp_lthj_login_edittext()).setText("talnenia01");
		edit(PluginLink.getIdupomp_lthj_validateCodeEditText()).setText("0000");
		click(PluginLink.getIdupomp_lthj_button_loginin());
		assertEquals(string(PluginLink.getStringupomp_lthj_validatePassWord_Empty_prompt()), Jobs.message());
		// A three-letter name is rejected by the length check even with a password present.
		edit(PluginLink.getIdupomp_lthj_login_edittext()).setText("tal");
		edit(PluginLink.getIdupomp_lthj_password_edittext()).setText("abc123");
		click(PluginLink.getIdupomp_lthj_button_loginin());
		assertEquals(string(PluginLink.getStringupomp_lthj_validateUserName_Length_prompt()), Jobs.message());
		edit(PluginLink.getIdupomp_lthj_login_edittext()).setText("talnenia01");
		// abc999 passes the local checks, so the request goes out and the refusal comes back as
		// error 1004.
		edit(PluginLink.getIdupomp_lthj_password_edittext()).setText("abc999");
		edit(PluginLink.getIdupomp_lthj_validateCodeEditText()).setText(captcha());
		click(PluginLink.getIdupomp_lthj_button_loginin());
		Jobs.until(() -> "用户名或密码错误,错误码1004".equals(Jobs.message()));
		assertFalse(AppState.getInstance().isLogin);
		// After the refused log-in the password field is emptied.
		assertEquals("", edit(PluginLink.getIdupomp_lthj_password_edittext()).getText().toString());
	}

	@Test
	public void registerReadingTheProtocolThenBindACardFromQuickPay() {
		// The register title switches the form to registration, which reuses the login field's id
		// for the new user name.
		click(PluginLink.getIdupomp_lthj_titleregister());
		edit(PluginLink.getIdupomp_lthj_login_edittext()).setText("newbuyer2026");
		// Asks whether the name is free; the form goes on only after the success message.
		click(PluginLink.getIdupomp_lthj_user_repeat_textview());
		Jobs.until(() -> string(PluginLink.getStringupomp_lthj_checkUserSuccess()).equals(Jobs.message()));
		edit(PluginLink.getIdupomp_lthj_password_edittext()).setText("buy2026");
		edit(PluginLink.getIdupomp_lthj_password_edittext_rewrite()).setText("buy2026");
		edit(PluginLink.getIdupomp_lthj_mobileNumEditText()).setText("13900139000");
		// sms() asks for a code for this number and returns the new one once it changes.
		edit(PluginLink.getIdupomp_lthj_mobileMacEditText()).setText(sms("13900139000"));
		edit(PluginLink.getIdupomp_lthj_email_edittext()).setText("buyer@talnenia.example");
		edit(PluginLink.getIdupomp_lthj_welcome_word_edittext()).setText("你好");
		// The security question is picked from an AlertDialog list; item 2 is the third question
		// and fills the question field.
		click(PluginLink.getIdupomp_lthj_spinner_askbutton());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("您的出生地是？", text(PluginLink.getIdupomp_lthj_spinner_askedittext()));
		edit(PluginLink.getIdupomp_lthj_edit_safe_answer()).setText("上海");
		// Opens the user protocol; Jobs.follow returns the started UserProtocalActivity, whose
		// list has seven entries.
		click(PluginLink.getIdupomp_lthj_textView_finddeal());
		UserProtocalActivity protocol = Jobs.follow(account, UserProtocalActivity.class);
		assertEquals(7, protocol.getListAdapter().getCount());
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(index); // the protocol over the plug-in, then back to the form
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(index);
		// After the resume the back button reads back_login, so the form is still in registration
		// mode.
		assertEquals(string(PluginLink.getStringupomp_lthj_back_login()), index.backButton.getText().toString());
		((CheckBox) account.findViewById(PluginLink.getIdupomp_lthj_checkBox_agreedeal())).setChecked(true);
		edit(PluginLink.getIdupomp_lthj_validateCodeEditText()).setText(captcha());
		edit(PluginLink.getIdupomp_lthj_password_edittext_rewrite()).requestFocus(); // left there, as after mending it on the keyboard
		click(PluginLink.getIdupomp_lthj_register_button());
		// Once registration succeeds, the tab shows the log-in form again, which is what the next
		// assertion checks.
		Jobs.until(() -> string(PluginLink.getStringupomp_lthj_registerSuccess()).equals(Jobs.message()));
		assertTrue(account.findViewById(PluginLink.getIdupomp_lthj_button_loginin()) != null);

		// logged in on the account tab with no card, 确定 to "是否现在绑定？" shows the bank tab, whose screen a device starts as it shows
		index.getTabHost().setOnTabChangedListener(tag -> Jobs.tab(index));
		logIn("newbuyer2026", "buy2026");
		// button_ok answers the bind question shown after a log-in with no card.
		ShadowDialog.getLatestDialog().findViewById(PluginLink.getIdupomp_lthj_button_ok()).performClick();
		// The bank tab's activity is fetched by its tag from the tab host's LocalActivityManager.
		View listed = index.getLocalActivityManager().getActivity("bank_tab").findViewById(PluginLink.getIdupomp_lthj_bankListContentTextView());
		assertNotNull("the bind view opened over the card list", listed);
		Jobs.until(() -> listed.getVisibility() == View.VISIBLE);
		index.findViewById(PluginLink.getIdupomp_lthj_radio_button3()).performClick(); // quit and pay again: quick pay needs a bank screen not made yet
		// The positive button confirms quitting the plug-in.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A new payment gives a new index, and Jobs.tab opens its first tab.
		Jobs.tab(index = Jobs.payByCard("ACC" + System.nanoTime()));

		// quick pay finds no bound card; 绑定银行卡 shows the bank tab, whose screen a device starts as it shows
		index.getTabHost().setOnTabChangedListener(tag -> Jobs.tab(index));
		// radio_button0 selects the trade tab.
		index.findViewById(PluginLink.getIdupomp_lthj_radio_button0()).performClick();
		Activity trade = index.getLocalActivityManager().getActivity("trade_tab");
		trade.findViewById(PluginLink.getIdupomp_lthj_button_ok()).performClick(); // the order reviewed
		// Quick pay shows a log-in form inside the trade tab, with the same field ids as the
		// account tab.
		trade.findViewById(PluginLink.getIdupomp_lthj_button_quick_pay()).performClick();
		((EditText) trade.findViewById(PluginLink.getIdupomp_lthj_login_edittext())).setText("newbuyer2026");
		((EditText) trade.findViewById(PluginLink.getIdupomp_lthj_password_edittext())).setText("buy2026");
		// The progress view hides once the captcha has loaded; only then is the code for
		// ServerConfig.sessionId read.
		Jobs.until(() -> trade.findViewById(PluginLink.getIdupomp_lthj_progress()).getVisibility() == View.GONE);
		((EditText) trade.findViewById(PluginLink.getIdupomp_lthj_validateCodeEditText())).setText(PayGateway.captcha(ServerConfig.sessionId));
		trade.findViewById(PluginLink.getIdupomp_lthj_nextButton()).performClick();
		// The welcome text appears only after the quick-pay log-in succeeds; button_ok then goes
		// on to binding.
		Jobs.until(() -> trade.findViewById(PluginLink.getIdupomp_lthj_wecome_textview()) != null);
		trade.findViewById(PluginLink.getIdupomp_lthj_button_ok()).performClick();
		View noCard = index.getLocalActivityManager().getActivity("bank_tab").findViewById(PluginLink.getIdupomp_lthj_bankListContentTextView());
		assertNotNull("the bind view opened over the card list", noCard);
		Jobs.until(() -> noCard.getVisibility() == View.VISIBLE); // the list's reply
	}

	@Test
	public void registerRefusesAllDigitPasswordsAndATakenName() {
		click(PluginLink.getIdupomp_lthj_titleregister());
		// The first test logs in with this name, so it is taken; 123456 is all digits and fails
		// the complexity check first.
		edit(PluginLink.getIdupomp_lthj_login_edittext()).setText("talnenia01");
		edit(PluginLink.getIdupomp_lthj_password_edittext()).setText("123456");
		click(PluginLink.getIdupomp_lthj_register_button());
		assertEquals(string(PluginLink.getStringupomp_lthj_validatePassword_complex_prompt_kind()), Jobs.message());
		// The name check runs on its own, whatever the password field holds, and reports the
		// duplicate.
		click(PluginLink.getIdupomp_lthj_user_repeat_textview());
		Jobs.until(() -> string(PluginLink.getStringupomp_lthj_checkUserDuplication()).equals(Jobs.message()));
	}

	@Test
	public void retrievePasswordInTwoStepsThenChangePasswordAndMobile() {
		// Step one of retrieval takes name, mobile, SMS code and captcha; step two shows the reset
		// form.
		click(PluginLink.getIdupomp_lthj_textview_forgetpassword());
		edit(PluginLink.getIdupomp_lthj_login_edittext()).setText("talnenia02");
		edit(PluginLink.getIdupomp_lthj_mobileNumEditText()).setText("13800138002");
		edit(PluginLink.getIdupomp_lthj_mobileMacEditText()).setText(sms("13800138002"));
		edit(PluginLink.getIdupomp_lthj_validateCodeEditText()).setText(captcha());
		click(PluginLink.getIdupomp_lthj_button_passwordloginin());
		Jobs.until(() -> account.findViewById(PluginLink.getIdupomp_lthj_resetpassword_button()) != null);
		// Step two shows the account's security question and takes its answer with the new
		// password.
		assertEquals("您母亲的姓名是？", text(PluginLink.getIdupomp_lthj_textview_safe_ask_message()));
		edit(PluginLink.getIdupomp_lthj_edit_safe_answer()).setText("李丽");
		edit(PluginLink.getIdupomp_lthj_password_edittext()).setText("new456");
		// new456 against new457 triggers the mismatch prompt before any request is sent.
		edit(PluginLink.getIdupomp_lthj_password_edittext_rewrite()).setText("new457");
		click(PluginLink.getIdupomp_lthj_resetpassword_button());
		assertEquals(string(PluginLink.getStringupomp_lthj_validatePassWord_Same_prompt()), Jobs.message());
		edit(PluginLink.getIdupomp_lthj_password_edittext_rewrite()).setText("new456");
		click(PluginLink.getIdupomp_lthj_resetpassword_button());
		Jobs.until(() -> string(PluginLink.getStringupomp_lthj_RetrievePasswordSuccess()).equals(Jobs.message()));
		// Logging in with new456 proves that the reset took effect.
		logIn("talnenia02", "new456");

		click(PluginLink.getIdupomp_lthj_button_titlechangpassword());
		edit(PluginLink.getIdupomp_lthj_oldpassword_edittext()).setText("new456");
		edit(PluginLink.getIdupomp_lthj_password_edittext()).setText("new789");
		edit(PluginLink.getIdupomp_lthj_password_edittext_rewrite()).setText("new789");
		// The change needs an SMS code sent to the account's current mobile.
		edit(PluginLink.getIdupomp_lthj_mobileMacEditText()).setText(sms("13800138002"));
		click(PluginLink.getIdupomp_lthj_changepassword_button());
		Jobs.until(() -> string(PluginLink.getStringupomp_lthj_changePasswordSuccess()).equals(Jobs.message()));

		click(PluginLink.getIdupomp_lthj_button_titlechangephonenum());
		edit(PluginLink.getIdupomp_lthj_password_edittext()).setText("new789");
		edit(PluginLink.getIdupomp_lthj_oldphonenum_edittext()).setText("13800138002");
		edit(PluginLink.getIdupomp_lthj_newphonenum_edittext()).setText("13700137002");
		// The new mobile number receives the code that confirms the change.
		edit(PluginLink.getIdupomp_lthj_mobileMacEditText()).setText(sms("13700137002"));
		click(PluginLink.getIdupomp_lthj_changephonenum_button());
		Jobs.until(() -> string(PluginLink.getStringupomp_lthj_changeMobileSuccess()).equals(Jobs.message()));
		// The shown number switches to the new one, masked the same way.
		assertEquals("137*****002", text(PluginLink.getIdupomp_lthj_phonenum_textview()));
	}

	@Test
	public void logOutWithTheBackButtonThenQuitToTheApp() {
		logIn("talnenia01", "abc123");
		// While logged in, the back button logs out and returns the tab to the log-in form.
		index.backButton.performClick();
		assertFalse(AppState.getInstance().isLogin);
		assertTrue(account.findViewById(PluginLink.getIdupomp_lthj_button_loginin()) != null);
		index.findViewById(PluginLink.getIdupomp_lthj_radio_button3()).performClick();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 取消, then 退出 again
		// Idling lets the dismissed dialog finish before 退出 is pressed again.
		shadowOf(Looper.getMainLooper()).idle();
		index.findViewById(PluginLink.getIdupomp_lthj_radio_button3()).performClick();
		// Each 退出 builds a new dialog, so cancelling does not leave the old one to be reused.
		assertNotSame("退出 asks again", quit, ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming finishes both the plug-in and its tab, while the app's payment screen stays
		// open.
		assertTrue(index.isFinishing() && account.isFinishing());
		assertFalse(ActPayConfirm.actPayConfirm.isFinishing());
	}

	/**
	 * Logs in with a fresh captcha and returns only once AppState reports the login.
	 */
	private void logIn(String name, String password) {
		edit(PluginLink.getIdupomp_lthj_login_edittext()).setText(name);
		edit(PluginLink.getIdupomp_lthj_password_edittext()).setText(password);
		edit(PluginLink.getIdupomp_lthj_validateCodeEditText()).setText(captcha());
		click(PluginLink.getIdupomp_lthj_button_loginin());
		Jobs.until(() -> AppState.getInstance().isLogin);
	}

	/** The code of the captcha the screen shows, read off the image as a user would. */
	private String captcha() {
		// The progress view stays visible until the captcha has loaded; reading the code earlier
		// could give one for no image.
		Jobs.until(() -> account.findViewById(PluginLink.getIdupomp_lthj_progress()).getVisibility() == View.GONE);
		return PayGateway.captcha(ServerConfig.sessionId);
	}

	/** Asks for an SMS code and reads the new one off the phone. */
	private String sms(String mobile) {
		// The previous code is kept so that an older code left over for this mobile is never
		// returned.
		String before = PayGateway.sms(mobile);
		click(PluginLink.getIdupomp_lthj_mobileMacButton());
		Jobs.until(() -> PayGateway.sms(mobile) != null && !PayGateway.sms(mobile).equals(before));
		return PayGateway.sms(mobile);
	}

	/**
	 * Idling the main looper runs the work a click posts before the next step reads the screen.
	 */
	private void click(int id) {
		account.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private EditText edit(int id) {
		return (EditText) account.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) account.findViewById(id)).getText().toString();
	}

	/**
	 * Resource strings are looked up through the account tab, where the messages compared against
	 * them are shown.
	 */
	private String string(int id) {
		return account.getString(id);
	}
}
