/*
 * Drives the plug-in's bank tab: binding a debit card and querying its balance, binding a credit
 * card as default, setting the old default back, unbinding, and refusing a card number whose check
 * digit fails. The setup first sees the bank tab ask for a log-in, logs in on the account tab,
 * then returns to the bank tab and waits for the account's existing default card to be listed.
 * cardNumber generates a new Luhn-valid number on each run, so every bind adds its own row; rows()
 * flattens the list into label|mark lines that the tests wait on and that open() searches. PINs
 * are typed on the secure keyboard, and every click or dialog press idles the main looper.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenia.android.apps.Jobs;
import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.wheel.widget.WheelView;

import java.util.Calendar;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.PayGateway;
import unnamed.AppState;
import unnamed.ServerConfig;

/** The bound cards on the plug-in's bank tab, the plug-in started from the app's card route. */
@RunWith(RobolectricTestRunner.class)
public class BankJobTest {
	private IndexActivity index;
	/**
	 * Activity behind the bank tab, set once the log-in has been done.
	 */
	private BankManagerActivity bank;

	/** The bank tab asks for the login first; logged in on the account tab, it lists the cards. */
	@Before
	public void logInAndOpenBankTab() {
		AppState.getInstance().clear();
		Jobs.standIn();
		// A different order id on each run keeps payments apart.
		index = Jobs.payByCard("P6" + System.nanoTime());
		// radio_button2 is the bank tab; before any log-in it shows a prompt instead of the cards.
		index.findViewById(PluginLink.getIdupomp_lthj_radio_button2()).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先在用户管理进行登录", shadowOf(prompt).getMessage());
		// The positive button moves to the account tab, which Jobs.tab then returns.
		press(prompt, AlertDialog.BUTTON_POSITIVE);
		AccountManagerActivity account = (AccountManagerActivity) Jobs.tab(index);
		((EditText) account.findViewById(PluginLink.getIdupomp_lthj_login_edittext())).setText("talnenia01");
		((EditText) account.findViewById(PluginLink.getIdupomp_lthj_password_edittext())).setText("abc123");
		// Waits for the captcha to load before reading its code for the current session.
		Jobs.until(() -> account.findViewById(PluginLink.getIdupomp_lthj_progress()).getVisibility() == View.GONE);
		((EditText) account.findViewById(PluginLink.getIdupomp_lthj_validateCodeEditText())).setText(PayGateway.captcha(ServerConfig.sessionId));
		account.findViewById(PluginLink.getIdupomp_lthj_button_loginin()).performClick();
		Jobs.until(() -> AppState.getInstance().isLogin);
		index.findViewById(PluginLink.getIdupomp_lthj_radio_button2()).performClick();
		bank = (BankManagerActivity) Jobs.tab(index);
		// The account already holds this default card; its row carries the 默认 mark.
		Jobs.until(() -> rows().contains("中国建设银行借记卡3213|默认"));
	}

	@Test
	public void bindADebitCardWithItsPinThenQueryTheBalance() {
		String pan = cardNumber("622202");
		click(PluginLink.getIdupomp_lthj_bankNewButton());
		// The debit option shows a PIN field rather than the credit card's expiry and CVN2 fields.
		click(PluginLink.getIdupomp_lthj_debitcardRadio());
		edit(PluginLink.getIdupomp_lthj_panNumEditText()).setText(pan);
		keyboard(edit(PluginLink.getIdupomp_lthj_panPinEditText()), "246810");
		// The field holds one star per PIN digit, six for 246810.
		assertEquals("******", edit(PluginLink.getIdupomp_lthj_panPinEditText()).getText().toString());
		smsCode();
		click(PluginLink.getIdupomp_lthj_bindbankcard_verify());
		// The result screen's phone number view shows that the bind has been answered.
		Jobs.until(() -> bank.findViewById(PluginLink.getIdupomp_lthj_phonenum_textview()) != null);
		assertEquals("talnenia01", text(PluginLink.getIdupomp_lthj_textview01()));
		click(PluginLink.getIdupomp_lthj_bindbankcard_back());
		// The row label is bank and card kind followed by the last four of the 16 digits, which
		// substring(12) takes.
		String label = "中国工商银行借记卡" + pan.substring(12);
		// An empty mark right before the newline shows the new card is not the default.
		Jobs.until(() -> rows().contains(label + "|\n"));

		open(label);
		assertEquals("借记卡", text(PluginLink.getIdupomp_lthj_textview01()));
		// The number is masked as first four, four stars, last four, for example 6222****1234.
		assertEquals(pan.substring(0, 4) + "****" + pan.substring(12), text(PluginLink.getIdupomp_lthj_textview02()));
		click(PluginLink.getIdupomp_lthj_leavesearchBtn());
		keyboard(edit(PluginLink.getIdupomp_lthj_panPinEditText()), "246810");
		click(PluginLink.getIdupomp_lthj_button_leavesearch());
		Jobs.until(() -> bank.findViewById(PluginLink.getIdupomp_lthj_leavesearchResultBtn()) != null);
		assertEquals(bank.getString(PluginLink.getStringupomp_lthj_balance_query_success()), text(PluginLink.getIdupomp_lthj_textview01()));
		// The balance must be the balance_is text followed by a number with two decimals, such as
		// 12.50.
		assertTrue(text(PluginLink.getIdupomp_lthj_textview02()).matches(bank.getString(PluginLink.getStringupomp_lthj_balance_is()) + "\\d+\\.\\d\\d"));

		click(PluginLink.getIdupomp_lthj_leavesearchResultBtn()); // the query again, with a wrong PIN
		keyboard(edit(PluginLink.getIdupomp_lthj_panPinEditText()), "135790");
		click(PluginLink.getIdupomp_lthj_button_leavesearch());
		Jobs.until(() -> bank.findViewById(PluginLink.getIdupomp_lthj_leavesearchResultBtn()) != null);
		assertEquals(bank.getString(PluginLink.getStringupomp_lthj_balance_query_lose()), text(PluginLink.getIdupomp_lthj_textview01()));
		assertEquals("错误描述   ：密码错误", text(PluginLink.getIdupomp_lthj_textview02()));
	}

	@Test
	public void bindACreditCardAsDefaultSetTheOldDefaultBackThenDeleteIt() {
		String pan = cardNumber("625330");
		click(PluginLink.getIdupomp_lthj_bankNewButton());
		edit(PluginLink.getIdupomp_lthj_panNumEditText()).setText(pan);
		// Wheel positions are indexes from zero, so 11 is the twelfth month.
		expiry(PluginLink.getIdupomp_lthj_monthEditText(), PluginLink.getIdupomp_lthj_monthWheelView(), 11); // December
		expiry(PluginLink.getIdupomp_lthj_yearEditText(), PluginLink.getIdupomp_lthj_yearWheelView(), 2);
		edit(PluginLink.getIdupomp_lthj_cnv2EditText()).setText("321");
		smsCode();
		click(PluginLink.getIdupomp_lthj_isdefault_CheckBox());
		click(PluginLink.getIdupomp_lthj_bindbankcard_verify());
		Jobs.until(() -> bank.findViewById(PluginLink.getIdupomp_lthj_phonenum_textview()) != null);
		click(PluginLink.getIdupomp_lthj_bindbankcard_back());
		String label = "中国工商银行信用卡" + pan.substring(12);
		// Binding the new card as default takes the mark off the old card in the same list.
		Jobs.until(() -> rows().contains(label + "|默认") && rows().contains("中国建设银行借记卡3213|\n"));

		open("中国建设银行借记卡3213");
		click(PluginLink.getIdupomp_lthj_setthiscarddefaultBtn());
		// The confirmation names the current default card before switching.
		assertEquals("原默认卡为[" + label + "]\n确定将该卡设为默认卡吗？", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(PluginLink.getIdupomp_lthj_textview_dialogcontent())).getText().toString());
		// Clearing the flag first means the assertion below proves this very change set it.
		AppState.getInstance().panListChanged = false; // as the trade tab leaves it once it has reloaded the bind
		// In this dialog the negative button carries out the change, as the success message
		// awaited next shows.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		Jobs.until(() -> bank.getString(PluginLink.getStringupomp_lthj_setDefaultPan_success()).equals(Jobs.message()));
		assertTrue("the trade tab reloads the cards", AppState.getInstance().panListChanged);

		click(PluginLink.getIdupomp_lthj_bindbankcard_back());
		Jobs.until(() -> rows().contains("中国建设银行借记卡3213|默认") && rows().contains(label + "|\n"));
		open(label);
		click(PluginLink.getIdupomp_lthj_removebindBtn());
		ShadowDialog.getLatestDialog().findViewById(PluginLink.getIdupomp_lthj_button_ok()).performClick();
		// Unbinding opens a second dialog with its own ok button; the wait ends only when that
		// dialog shows the success text.
		Jobs.until(() -> ShadowDialog.getLatestDialog().findViewById(PluginLink.getIdupomp_lthj_button_ok()) != null
				&& bank.getString(PluginLink.getStringupomp_lthj_removePan_success()).equals(
						((TextView) ShadowDialog.getLatestDialog().findViewById(PluginLink.getIdupomp_lthj_textview01())).getText().toString()));
		ShadowDialog.getLatestDialog().findViewById(PluginLink.getIdupomp_lthj_button_ok()).performClick();
		// After unbinding, the old card is default again and the removed card's label is gone.
		Jobs.until(() -> rows().contains("中国建设银行借记卡3213|默认") && !rows().contains(label));
	}

	@Test
	public void aCardNumberFailingItsCheckDigitIsRefused() {
		String pan = cardNumber("622202");
		click(PluginLink.getIdupomp_lthj_bankNewButton());
		click(PluginLink.getIdupomp_lthj_debitcardRadio());
		// Verifying with no number gives the empty-number prompt before any request.
		click(PluginLink.getIdupomp_lthj_bindbankcard_verify());
		assertEquals(bank.getString(PluginLink.getStringupomp_lthj_validatePan_Empty_prompt()), Jobs.message());
		// Adding 5 modulo 10 to the last digit always spoils the check digit, for example 7
		// becomes 2.
		edit(PluginLink.getIdupomp_lthj_panNumEditText()).setText(pan.substring(0, 15) + (char) ('0' + (pan.charAt(15) - '0' + 5) % 10));
		keyboard(edit(PluginLink.getIdupomp_lthj_panPinEditText()), "246810");
		smsCode();
		click(PluginLink.getIdupomp_lthj_bindbankcard_verify());
		Jobs.until(() -> bank.findViewById(PluginLink.getIdupomp_lthj_textview02()) != null);
		// The gateway's refusal is shown after the add-failed text.
		assertEquals(bank.getString(PluginLink.getStringupomp_lthj_addpanlose()) + "卡号有误或不支持该卡", text(PluginLink.getIdupomp_lthj_textview02()));
	}

	/** A card number of the bank's prefix that passes the Luhn check, new to this run. */
	private static String cardNumber(String prefix) {
		// A six-digit prefix and nine random digits make the 15 digits before the check digit.
		String digits = prefix + String.format("%09d", new Random().nextInt(1000000000));
		int sum = 0;
		// Walks from the right; twice starts at 1 because the digit next to the check digit is the
		// first one doubled, then every other.
		for (int i = digits.length() - 1, twice = 1; i >= 0; i--, twice ^= 1) {
			int d = (digits.charAt(i) - '0') << twice;
			// A doubled digit above 9 counts as its digit sum, for example 7 doubled is 14,
			// counted as 5.
			sum += d > 9 ? d - 9 : d;
		}
		// The check digit tops the sum up to a multiple of ten: a sum of 67 gives 3, a sum of 70
		// gives 0.
		return digits + (10 - sum % 10) % 10;
	}

	/** The SMS code sent to the account's mobile (the field shows it masked). */
	private void smsCode() {
		// The field comes filled with the account's mobile; the code is read for the full number.
		assertEquals("138*****000", edit(PluginLink.getIdupomp_lthj_mobileNumEditText()).getText().toString());
		// The earlier code is kept so that only the one sent by this click is taken.
		String before = PayGateway.sms("13800138000");
		click(PluginLink.getIdupomp_lthj_mobileMacButton());
		Jobs.until(() -> PayGateway.sms("13800138000") != null && !PayGateway.sms("13800138000").equals(before));
		edit(PluginLink.getIdupomp_lthj_mobileMacEditText()).setText(PayGateway.sms("13800138000"));
	}

	/** Picks an expiry month or year on the wheel (its index) and takes it with OK. */
	private void expiry(int field, int wheel, int item) {
		// A touch-up on the field opens the wheel dialog; the field then shows two stars rather
		// than the value.
		edit(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) dialog.findViewById(wheel)).setCurrentItem(item);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("**", edit(field).getText().toString());
	}

	/** Types digits on the secure keyboard (its digit keys are shuffled) and takes them with OK. */
	static void keyboard(EditText field, String digits) {
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Dialog keyboard = ShadowDialog.getLatestDialog();
		for (char c : digits.toCharArray())
			Jobs.key(keyboard.findViewById(PluginLink.getIdupomp_lthj_keyboard_layoutRight()), String.valueOf(c)).performClick();
		keyboard.findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonOK()).performClick();
	}

	/** The card list's rows, each "label|default mark". */
	private String rows() {
		// The list may be missing while a request is running, in which case the result is empty.
		ListView list = (ListView) bank.findViewById(PluginLink.getIdupomp_lthj_bankNewListView());
		StringBuilder rows = new StringBuilder();
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter with no recycled view, so it reflects the current
			// data.
			View row = list.getAdapter().getView(i, null, list);
			rows.append(((TextView) row.findViewById(PluginLink.getIdupomp_lthj_textview_bankmessage())).getText()).append('|')
					.append(((TextView) row.findViewById(PluginLink.getIdupomp_lthj_textview01())).getText()).append('\n');
		}
		return rows.toString();
	}

	/** Taps the card's row. */
	private void open(String label) {
		ListView list = (ListView) bank.findViewById(PluginLink.getIdupomp_lthj_bankNewListView());
		// Searches from the last row upward, so the last row starting with the label is chosen;
		// with no match the index drops below zero and an ArrayIndexOutOfBoundsException is
		// thrown.
		int row = rows().split("\n").length;
		while (!rows().split("\n")[--row].startsWith(label))
			;
		// Passes the row index as both position and id to the list's item click.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		bank.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private EditText edit(int id) {
		return (EditText) bank.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) bank.findViewById(id)).getText().toString();
	}
}
