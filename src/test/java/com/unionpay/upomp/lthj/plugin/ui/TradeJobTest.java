/*
 * Robolectric tests that drive the trade activity through its pay routes and check what reaches
 * the app afterwards. Setup clears the shared app state, opens a fresh order and moves past the
 * order review, so each test starts on the common pay page held in trade. Each step sets fields by
 * PluginLink id and clicks through click, which idles the main looper so posted work runs before
 * the next assertion. Gateway replies come later, so Jobs.until waits for the view or value a step
 * needs. The result tests take the intent the activity starts, check that it resolves to
 * ActPayConfirm and deliver it to that screen's live instance, then read the toast or dialog it
 * shows.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.ui.ActPayConfirm;
import com.unionpay.upomp.lthj.link.PluginLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import standin.PayCards;
import standin.PayGateway;
import unnamed.AppState;
import unnamed.ServerConfig;

/** Paying the order on the trade tab; the result back to the app. The plug-in started from the app's card route. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobTest {
	/**
	 * The activity under test, set anew for each test; every helper below looks up views in it, so
	 * they see only its current page.
	 */
	private TradeManagerActivity trade;

	@Before
	public void openTradeTab() {
		// AppState is a singleton, so without this a login made by one test, such as the quick pay
		// test that asserts isLogin, would carry over into the next.
		AppState.getInstance().clear();
		Jobs.standIn();
		// The System.nanoTime suffix gives each test its own order id, for example "P7" followed
		// by the current nanosecond count.
		trade = (TradeManagerActivity) Jobs.tab(Jobs.payByCard("P7" + System.nanoTime()));
		click(PluginLink.getIdupomp_lthj_button_ok()); // the order reviewed: the common pay page
	}

	@Test
	public void commonPayWithSmsCodeDebitCardPinAndCaptchaStaysUnpaid() {
		edit(PluginLink.getIdupomp_lthj_mobileNumEditText()).setText("13900139001");
		click(PluginLink.getIdupomp_lthj_mobileMacButton());
		// The SMS code reaches the gateway after the click, so the test polls until one exists for
		// this number.
		Jobs.until(() -> PayGateway.sms("13900139001") != null);
		String code = PayGateway.sms("13900139001");
		// Picks a code that is sure to differ from the real one: if the real code is "123456" it
		// types "654321", otherwise "123456", so the mismatch prompt always shows.
		edit(PluginLink.getIdupomp_lthj_mobileMacEditText()).setText(code.equals("123456") ? "654321" : "123456");
		click(PluginLink.getIdupomp_lthj_button_ok());
		assertEquals(string(PluginLink.getStringupomp_lthj_validateMobileMac_Same_prompt()), Jobs.message());
		edit(PluginLink.getIdupomp_lthj_mobileMacEditText()).setText(code);
		click(PluginLink.getIdupomp_lthj_button_ok());

		// On the debit card page the assertions below press ok with one field missing at a time,
		// so they fix the order the page checks in: card number, PIN, then captcha.
		click(PluginLink.getIdupomp_lthj_debitcardRadio());
		click(PluginLink.getIdupomp_lthj_button_ok());
		assertEquals(string(PluginLink.getStringupomp_lthj_validatePan_Empty_prompt()), Jobs.message());
		edit(PluginLink.getIdupomp_lthj_panNumEditText()).setText("6222021234567894");
		click(PluginLink.getIdupomp_lthj_button_ok());
		assertEquals(string(PluginLink.getStringupomp_lthj_validatePanPassword_Empty_prompt()), Jobs.message());
		BankJobTest.keyboard(edit(PluginLink.getIdupomp_lthj_panPinEditText()), "123456");
		click(PluginLink.getIdupomp_lthj_button_ok());
		assertEquals(string(PluginLink.getStringupomp_lthj_validateImageCode_Empty_prompt()), Jobs.message());
		// captcha waits for the image to finish loading, so it must be read after the page has
		// switched.
		edit(PluginLink.getIdupomp_lthj_validateCodeEditText()).setText(captcha());
		click(PluginLink.getIdupomp_lthj_button_ok());
		// Even with every field valid, the result page reports the trade as not paid.
		assertUnpaidResult();
	}

	@Test
	public void quickPayLogsInListsTheCardsAndPaysWithAnotherBoundCard() {
		click(PluginLink.getIdupomp_lthj_button_quick_pay());
		edit(PluginLink.getIdupomp_lthj_login_edittext()).setText("talnenia01");
		edit(PluginLink.getIdupomp_lthj_password_edittext()).setText("abc123");
		edit(PluginLink.getIdupomp_lthj_validateCodeEditText()).setText(captcha());
		click(PluginLink.getIdupomp_lthj_nextButton());
		// The login reply comes later; the default card view appears only once the bound cards
		// have loaded.
		Jobs.until(() -> trade.findViewById(PluginLink.getIdupomp_lthj_defaultBankTextView()) != null);
		assertTrue(AppState.getInstance().isLogin);
		assertEquals("中国建设银行借记卡3213", text(PluginLink.getIdupomp_lthj_defaultBankTextView()));
		assertEquals("138*****000", text(PluginLink.getIdupomp_lthj_phonenum_textview()));

		click(PluginLink.getIdupomp_lthj_otherBankButton());
		ListView cards = (ListView) ShadowDialog.getLatestDialog().findViewById(PluginLink.getIdupomp_lthj_bankListView());
		int row = 0;
		// Scans the dialog's rows for the first whose text starts with this card; row has no upper
		// bound, so the card must be in the list.
		while (!((TextView) cards.getAdapter().getView(row, null, cards).findViewById(PluginLink.getIdupomp_lthj_textview_bankmessage()))
				.getText().toString().startsWith("招商银行信用卡7896"))
			row++;
		// Passing the row as both position and id selects that card, as a tap would; the default
		// card text then changes to it.
		cards.performItemClick(null, row, row);
		assertEquals("招商银行信用卡7896", text(PluginLink.getIdupomp_lthj_defaultBankTextView()));
		// The number may already hold a code from an earlier request, so the wait below ends only
		// once a code other than this one arrives.
		String before = PayGateway.sms("13800138000");
		click(PluginLink.getIdupomp_lthj_mobileMacButton());
		Jobs.until(() -> PayGateway.sms("13800138000") != null && !PayGateway.sms("13800138000").equals(before));
		edit(PluginLink.getIdupomp_lthj_mobileMacEditText()).setText(PayGateway.sms("13800138000"));
		click(PluginLink.getIdupomp_lthj_button_ok());
		assertUnpaidResult();
	}

	@Test
	public void debitCardPayChoosesTheBankFromTheGatewaysList() {
		click(PluginLink.getIdupomp_lthj_button_saveCard_pay());
		click(PluginLink.getIdupomp_lthj_button_ok());
		assertEquals(string(PluginLink.getStringupomp_lthj_validateCardPan_Empty_prompt()), Jobs.message());
		Spinner banks = (Spinner) trade.findViewById(PluginLink.getIdupomp_lthj_panBankSpinner());
		// A touch up opens the spinner; the wait then holds until the adapter lists three banks.
		banks.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Jobs.until(() -> banks.getAdapter().getCount() == 3);
		assertEquals("中国工商银行", banks.getAdapter().getItem(0));
		banks.setSelection(0);
		payByDebitCard();
		assertUnpaidResult();
	}

	@Test
	public void resultOkHandsTheUnpaidCodeBackToTheApp() {
		click(PluginLink.getIdupomp_lthj_button_saveCard_pay());
		payByDebitCard();
		assertUnpaidResult();
		click(PluginLink.getIdupomp_lthj_button_ok());
		// Ok on the result page finishes the activity, which starts the intent that handedBack
		// takes.
		assertTrue(trade.isFinishing());
		handedBack();
		assertEquals("支付失败，请重新支付,错误代码:3001", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quittingAfterTheResultHandsItBackToo() {
		click(PluginLink.getIdupomp_lthj_button_saveCard_pay());
		payByDebitCard();
		assertUnpaidResult();
		trade.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back on the result page asks for confirmation; only the positive button quits, and
		// idling lets the finish and its intent run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		handedBack();
		assertEquals("支付失败，请重新支付,错误代码:3001", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaidAnswerSetByTheTestReachesTheAppsPaidDialog() {
		// A static switch, reset in finally so that a failed assertion here cannot leave later
		// tests paid.
		PayCards.paid = true;
		try {
			click(PluginLink.getIdupomp_lthj_button_saveCard_pay());
			payByDebitCard();
			Jobs.until(() -> trade.findViewById(PluginLink.getIdupomp_lthj_payresult()) != null);
			assertEquals(string(PluginLink.getStringupomp_lthj_paysuccess()), text(PluginLink.getIdupomp_lthj_payresult()));
			// The amount shown on the paid page, in yuan.
			assertEquals("56.0元", text(PluginLink.getIdupomp_lthj_pay_money_tv()));
		} finally {
			PayCards.paid = false;
		}
		click(PluginLink.getIdupomp_lthj_button_ok());
		handedBack();
		AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
		// The app's answer to a paid result is an alert whose message begins with this text.
		assertTrue(String.valueOf(shadowOf(paid).getMessage()).startsWith("支付已经成功"));
	}

	/** Card number, PIN and captcha on the debit card page, then pay. */
	private void payByDebitCard() {
		edit(PluginLink.getIdupomp_lthj_panNumEditText()).setText("6222021234567894");
		BankJobTest.keyboard(edit(PluginLink.getIdupomp_lthj_panPinEditText()), "123456");
		edit(PluginLink.getIdupomp_lthj_validateCodeEditText()).setText(captcha());
		click(PluginLink.getIdupomp_lthj_button_ok());
	}

	/**
	 * The three texts of the not-paid result page, shared by every test whose payment fails.
	 */
	private void assertUnpaidResult() {
		Jobs.until(() -> trade.findViewById(PluginLink.getIdupomp_lthj_payresult()) != null);
		assertEquals(string(PluginLink.getStringupomp_lthj_paylose()), text(PluginLink.getIdupomp_lthj_payresult()));
		assertEquals(string(PluginLink.getStringupomp_lthj_losereason()), text(PluginLink.getIdupomp_lthj_payinfotitle()));
		assertEquals("交易未完成，未扣款", text(PluginLink.getIdupomp_lthj_payinfo()));
	}

	/** The plug-in's intent reaches the app's payment screen, as the system hands it to that singleTop screen. */
	private static void handedBack() {
		// getNextStartedActivity removes the intent from the queue, so each call takes one started
		// activity.
		Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActPayConfirm.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(result, 0).activityInfo.name);
		// Delivers the intent to the running ActPayConfirm instance instead of starting a new one;
		// the idle then runs what that screen posts, such as its toast.
		ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(ActPayConfirm.actPayConfirm, result);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The code of the captcha the page shows, read off the image as a user would. */
	private String captcha() {
		// The gateway's code belongs to the session's current captcha, so it is read only after
		// the progress view hides.
		Jobs.until(() -> trade.findViewById(PluginLink.getIdupomp_lthj_progress()).getVisibility() == View.GONE);
		return PayGateway.captcha(ServerConfig.sessionId);
	}

	private void click(int id) {
		trade.findViewById(id).performClick();
		// Without this idle, work that the click posts would not have run when the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private EditText edit(int id) {
		return (EditText) trade.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) trade.findViewById(id)).getText().toString();
	}

	private String string(int id) {
		return trade.getString(id);
	}
}
