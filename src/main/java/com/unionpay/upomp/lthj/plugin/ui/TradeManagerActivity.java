/*
 * Runs the payment screens of the plugin's trade tab inside one Activity and switches among nine
 * page states kept in pageState. The main and result pages replace the whole content view; the
 * other pages are inflated into contentLayout. Each show method calls clearViews first, then wires
 * listeners and sets pageState, and several pages call PluginUtils.requestVerifyCode for a
 * captcha; onClick and the back key move between pages, with goBackByState picking the parent
 * page. submitPayment collects the input of whichever pay type is active (payType "1", "2" or "3")
 * into one BankPayRequest sent through LoginSession. Replies come back to onMessage, which
 * dispatches on msgType and shares results with other screens through AppState; the static
 * accessors at the end let helper listeners and threads reach private widgets and handlers.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;
import com.unionpay.upomp.lthj.plugin.model.HeadData;
import com.unionpay.upomp.lthj.plugin.model.PanBank;
import com.unionpay.upomp.lthj.plugin.model.SmsCodeVerfiyData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.BalanceQueryRequest;
import unnamed.BankCardForm;
import unnamed.BankCardListRequest;
import unnamed.BankCardMobileClickListener;
import unnamed.BankPayRequest;
import unnamed.BankTabClickListener;
import unnamed.BaseMessage;
import unnamed.ByteCallback;
import unnamed.CardInfo;
import unnamed.CardLoader;
import unnamed.CardNumberSubmitListener;
import unnamed.CardOperationResponse;
import unnamed.CountdownHandler;
import unnamed.DateTouchListener;
import unnamed.FieldTag;
import unnamed.FieldTouchListener;
import unnamed.ImageCodeRequest;
import unnamed.InputValidator;
import unnamed.LoginClickListener;
import unnamed.LoginRequest;
import unnamed.LoginSession;
import unnamed.MacFocusHideListener;
import unnamed.MacFocusListener;
import unnamed.MessageListener;
import unnamed.MobileNumberFocusListener;
import unnamed.PanBankTouchListener;
import unnamed.PanTextWatcher;
import unnamed.PasswordFormatFocusListener;
import unnamed.PasswordLengthFocusListener;
import unnamed.PluginUtils;
import unnamed.RequestPair;
import unnamed.ResultOkClickListener;
import unnamed.ServerConfig;
import unnamed.SmsCountdownTask;
import unnamed.SmsIssueForm;
import unnamed.UiHandler;
import unnamed.ImageDownloadThread;

public class TradeManagerActivity extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, MessageListener {
	/**
	 * Set in onCreate to the current activity, giving a public static handle to it.
	 */
	public static TradeManagerActivity instance; 
	private Button mainOkButton;

	private Button mainCancelButton;

	private Button commonPayButton;

	private Button quickPayButton;

	private Button saveCardPayButton;

	private Button mobileOkButton;

	private Button confirmOkButton;

	private Button saveCardOkButton;

	private Button confirmButton;

	private Button backButton;

	private Button nextButton;

	private Button registerButton;

	private Button mobileMacButton;

	private Button otherBankButton;
	
	private ImageButton helpButton;
	
	private ImageButton cvv2TipButton;
	
	private ImageButton expiryTipButton;

	/**
	 * Captcha image of the current page; a tap on it calls resetValidateCode, and the 8201 branch
	 * of onMessage turns it into a gray empty view when a captcha reply is refused.
	 */
	private ImageView validateImage;

	private Button forgetPasswordButton;

	/**
	 * Debit/credit radio group of the common pay confirm page; clearViews keeps it, and its
	 * checked id is read by submitPayment and by the 8202 branch of onMessage to choose fields and
	 * bank lists.
	 */
	private RadioGroup cardTypeGroup;

	private EditText validateCodeEdit;

	private EditText mobileMacEdit;

	private EditText mobileNumEdit;

	private EditText monthEdit;

	private EditText yearEdit;

	private EditText panNumEdit;

	private EditText panPinEdit;

	private EditText cvv2Edit;

	private EditText loginEdit;

	private EditText passwordEdit;

	private EditText savePanEdit;

	private EditText savePinEdit;

	private Spinner panBankSpinner;

	/**
	 * Container for page layouts below the pay tabs, set only by showPayIndex; the pay page
	 * methods inflate into it and skip their page body while it is still null.
	 */
	private LinearLayout contentLayout;

	private TextView tradeInfoText;

	private ProgressBar mobileMacProgress;

	/**
	 * Captcha progress bar of the current page, passed to each requestVerifyCode call and hidden
	 * when a captcha reply is refused.
	 */
	private ProgressBar progressBar;

	/**
	 * Mobile number label of the bound card page; set in showQuickPayConfirm, looked up again and
	 * filled in the 8207 branch of onMessage, then emptied and nulled by clearViews.
	 */
	public TextView phoneNumText;

	/**
	 * Label for the default bound card, written in the 8207 branch as bank name, card type text
	 * and last four digits of the card number.
	 */
	public TextView defaultBankText;

	/**
	 * Holds the mobile number chosen on the common pay page. It is final and clearViews never
	 * touches it, so it survives the switch to the card entry page; submitPayment sends it for
	 * payType "1" and empties it once every check has passed.
	 */
	private final StringBuffer panBuffer = new StringBuffer();

	/**
	 * Expiry month and year buffers handed to the DateTouchListener objects of the common pay
	 * confirm page; submitPayment passes their bytes through decryptConfig to build the card date.
	 */
	private ByteCallback monthBuffer = null;

	private ByteCallback yearBuffer = null;

	private LayoutInflater inflater;

	/**
	 * Bound cards of the logged-in user as GetBundleBankCardList entries, rebuilt in the 8207
	 * branch; selectedPanIndex points into it and submitPayment reads that entry for payType "2".
	 */
	private Vector panList;

	/**
	 * PanBank lists filled by the 8202 branch: debit or credit on the common pay confirm page
	 * depending on the checked radio button, the saved-card list for payType "3".
	 */
	private Vector debitBankList;

	private Vector creditBankList;

	private Vector saveCardBankList;

	/**
	 * SMS countdown task; while it is non-null startCountdown schedules nothing new.
	 */
	public TimerTask countdownTask;

	/**
	 * SMS code accepted by the mobile OK button, sent later as the mobile mac for payType "1".
	 */
	private String smsCode;

	/**
	 * Set to "1" by showCommonPay, "2" by showQuickPayLogin and "3" by showSaveCardPay; it selects
	 * the branch in submitPayment and, in the 8202 branch, whether the saved-card list is used.
	 */
	private String payType;

	/**
	 * Login password passed through encryptConfig when the login is sent from onClick, and turned
	 * back with decryptConfig for the payType "2" payment request.
	 */
	private byte[] encryptedPassword;

	// 0 main page, 1 common pay, 2 quick pay login, 3 saved card pay,
	// 4 common pay confirm, 5 quick pay confirm, 6 quick pay without card,
	// 7 quick pay without card confirm, 8 trade result
	private byte pageState;

	/**
	 * Rows that onCheckedChanged toggles: the PIN row for debit cards, the expiry and CVN2 rows
	 * for credit cards.
	 */
	private TableRow cardUseRow;

	private TableRow cvv2TableRow;

	private TableRow pinRow;

	private View cvv2Line;

	private byte requestFlag;

	/**
	 * Index into panList of the card to pay with; the 8207 branch sets it to the entry flagged "1"
	 * as default, and clearViews resets it to 0.
	 */
	public int selectedPanIndex;

	/**
	 * Countdown value, 60 at start; nothing in this class changes it.
	 */
	public int countdownSeconds = 60;

	/**
	 * Handlers built with this activity, handed out through getUiHandler and getCountdownHandler.
	 */
	private Handler uiHandler = new UiHandler(this);

	private Handler countdownHandler = new CountdownHandler(this);

	/**
	 * Secure info from a successful SMS send in the 8200 branch, shown in red at the end of the
	 * tip text on the common pay confirm page.
	 */
	private String smsToken;

	/**
	 * Drops the page-specific widgets and lists before a new page is shown. Each text field is
	 * emptied before its reference is dropped, so card numbers, PINs and passwords do not stay in
	 * views that may still be attached, and each list is cleared before being nulled. Buttons,
	 * contentLayout, cardTypeGroup, the captcha widgets, mobileMacEdit, panBuffer and the date
	 * buffers are kept, which lets values such as the chosen mobile number outlive the page
	 * switch. It ends by requesting garbage collection.
	 */
	public void clearViews() {
		tradeInfoText = null;
		mainOkButton = null;
		mainCancelButton = null;
		panBankSpinner = null;
		if (panNumEdit != null) {
			panNumEdit.setText("");
		}
		panNumEdit = null;
		if (panPinEdit != null) {
			panPinEdit.setText("");
		}
		panPinEdit = null;
		if (mobileNumEdit != null) {
			mobileNumEdit.setText("");
		}
		mobileNumEdit = null;
		if (monthEdit != null) {
			monthEdit.setText("");
		}
		monthEdit = null;
		if (yearEdit != null) {
			yearEdit.setText("");
		}
		yearEdit = null;
		if (cvv2Edit != null) {
			cvv2Edit.setText("");
		}
		cvv2Edit = null;
		if (loginEdit != null) {
			loginEdit.setText("");
		}
		loginEdit = null;
		if (passwordEdit != null) {
			passwordEdit.setText("");
		}
		passwordEdit = null;
		if (defaultBankText != null) {
			defaultBankText.setText("");
		}
		defaultBankText = null;
		if (phoneNumText != null) {
			phoneNumText.setText("");
		}
		phoneNumText = null;
		selectedPanIndex = 0;
		if (savePanEdit != null) {
			savePanEdit.setText("");
		}
		savePanEdit = null;
		if (savePinEdit != null) {
			savePinEdit.setText("");
		}
		savePinEdit = null;
		if (panList != null) {
			panList.clear();
		}
		panList = null;
		if (debitBankList != null) {
			debitBankList.clear();
		}
		debitBankList = null;
		if (creditBankList != null) {
			creditBankList.clear();
		}
		creditBankList = null;
		if (saveCardBankList != null) {
			saveCardBankList.clear();
		}
		saveCardBankList = null;
		System.gc();
	}

	/**
	 * Replaces the whole content view with the result layout and sets pageState to 8, where the
	 * back key only offers to quit. The caller supplies the amount and the text: on success the
	 * settle amount and trade detail, on failure the order amount and the server's description,
	 * while isPaySuccess picks the result and title strings.
	 */
	private void showTradeResult(final String orderTime,
			final String payMoney, final String payInfo, final boolean isPaySuccess) {
		clearViews();
		setContentView(PluginLink.getLayoutupomp_lthj_trade_result());
		// Hides the host IndexActivity's back button, which requires IndexActivity.instance to be
		// set.
		IndexActivity.instance.backButton.setVisibility(View.GONE);
		IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
		IndexActivity.instance.titleView.setText(getString(PluginLink.getStringupomp_lthj_trade_result()));
		pageState = 8;
		TextView merchantOrderIdText = (TextView) findViewById(PluginLink.getIdupomp_lthj_merchantOrderId());
		merchantOrderIdText.setText(AppState.getInstance().merchantOrderId);
		TextView payMoneyText = (TextView) findViewById(PluginLink.getIdupomp_lthj_pay_money_tv());
		payMoneyText.setText(payMoney);
		TextView orderTimeText = (TextView) findViewById(PluginLink.getIdupomp_lthj_orderTime());
		orderTimeText.setText(orderTime);
		TextView payResultText = (TextView) findViewById(PluginLink.getIdupomp_lthj_payresult());
		TextView payInfoTextTitle = (TextView) findViewById(PluginLink.getIdupomp_lthj_payinfotitle());
		TextView payInfoText = (TextView) findViewById(PluginLink.getIdupomp_lthj_payinfo());
		if (isPaySuccess) {
			payResultText.setText(getString(PluginLink.getStringupomp_lthj_paysuccess()));
			payInfoTextTitle.setText(getString(PluginLink.getStringupomp_lthj_transaction()));
		} else {
			payResultText.setText(getString(PluginLink.getStringupomp_lthj_paylose()));
			payInfoTextTitle.setText(getString(PluginLink.getStringupomp_lthj_losereason()));
		}
		payInfoText.setText(payInfo);
		Button okButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_ok());
		okButton.setOnClickListener(new ResultOkClickListener(this));
	}

	/**
	 * Shows the order summary page (state 0) from AppState: merchant name, order id, formatted
	 * amount and order time. panList becomes an empty Vector right after clearViews has dropped
	 * the old one.
	 */
	private void showMainPage() {
		clearViews();
		setContentView(PluginLink.getLayoutupomp_lthj_trade_main());
		tradeInfoText = (TextView) findViewById(PluginLink.getIdupomp_lthj_trade_info_textview());
		mainOkButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_ok());
		mainOkButton.setOnClickListener(this);
		mainCancelButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_cancel());
		mainCancelButton.setOnClickListener(this);
		IndexActivity.instance.titleView.setText(getString(PluginLink.getStringupomp_lthj_main_tradeManage()));
		panList = new Vector();
		String orderTime = PluginUtils.formatDateTime(AppState.getInstance().merchantOrderTime);
		String orderMoney = PluginUtils.formatAmount(AppState.getInstance().merchantOrderAmt);
		pageState = 0;
		TextView merName = (TextView) findViewById(PluginLink.getIdupomp_lthj_merchantName());
		merName.setText(AppState.getInstance().merchantName);
		TextView merOrderId = (TextView) findViewById(PluginLink.getIdupomp_lthj_merchantOrderId());
		merOrderId.setText(AppState.getInstance().merchantOrderId);
		TextView payMoneyTv = (TextView) findViewById(PluginLink.getIdupomp_lthj_pay_money_tv());
		payMoneyTv.setText(orderMoney);
		TextView orderTimeTv = (TextView) findViewById(PluginLink.getIdupomp_lthj_orderTime());
		orderTimeTv.setText(orderTime);
	}

	/**
	 * Wires the pay type tabs of the pay index layout that onClick has just set as the content
	 * view, then opens the common pay page. If payConfig returns no pay kinds, nothing is wired
	 * and the layout stays without listeners.
	 */
	private void showPayIndex() {
		clearViews();
		Vector payKinds = AppState.getInstance().payConfig.getPayKinds();
		if (payKinds != null) {
			commonPayButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_common_pay());
			commonPayButton.setOnClickListener(this);
			commonPayButton.setSelected(true);
			// Without pay kind "3", the quick pay slot is hidden and the saved-card slot is reused
			// as quickPayButton with the quick pay title, so saveCardPayButton is not assigned
			// here; showCommonPay and the quick tab branch of onClick check it for null.
			if (!payKinds.contains("3")) {
				Button saveCardButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_quick_pay());
				saveCardButton.setVisibility(View.GONE);
				quickPayButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_saveCard_pay());
				quickPayButton
						.setText(getString(PluginLink.getStringupomp_lthj_quick_pay_title()));
				quickPayButton.setOnClickListener(this);
			} else {
				quickPayButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_quick_pay());
				quickPayButton.setOnClickListener(this);
				saveCardPayButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_saveCard_pay());
				saveCardPayButton.setOnClickListener(this);
			}
			contentLayout = (LinearLayout) findViewById(PluginLink.getIdupomp_lthj_pay_content());
			showCommonPay();
		}
	}

	/**
	 * Common pay page (state 1, payType "1"): highlights the common tab, inflates the layout into
	 * contentLayout and wires the mobile number field, the SMS code field and the SMS button.
	 * commonPayButton and quickPayButton must already be set by showPayIndex.
	 */
	private void showCommonPay() {
		clearViews();
		if (saveCardPayButton != null) {
			saveCardPayButton.setSelected(false);
			saveCardPayButton.setTextColor(Color.parseColor("#595959"));
		}
		commonPayButton.setSelected(true);
		commonPayButton.setTextColor(Color.WHITE);
		quickPayButton.setSelected(false);
		quickPayButton.setTextColor(Color.parseColor("#595959"));
		IndexActivity.instance.titleView.setText(getString(PluginLink.getStringupomp_lthj_common_pay_title()));
		payType = "1";
		pageState = 1;
		// contentLayout is set only by showPayIndex; before that, the tab colours and state change
		// but no page is inflated.
		if (contentLayout != null) {
			inflater = LayoutInflater.from(this);
			LinearLayout commonPayLayout = (LinearLayout) inflater.inflate(
					PluginLink.getLayoutupomp_lthj_common_pay(), null);
			contentLayout.removeAllViews();
			contentLayout.addView(commonPayLayout);
			String orderMoney = PluginUtils.formatAmount(AppState.getInstance().merchantOrderAmt);
			((EditText) findViewById(PluginLink.getIdupomp_lthj_pay_money_tv()))
					.setText(orderMoney);
			((EditText) findViewById(PluginLink.getIdupomp_lthj_pay_money_tv()))
					.setBackgroundDrawable(null);
			mobileNumEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileNumEditText());
			mobileNumEdit.setTag(PluginLink.getStringupomp_lthj_mobileNum());
			mobileNumEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			FieldTouchListener mobileNumTouchListener = new FieldTouchListener(5);
			mobileNumEdit.setOnTouchListener(mobileNumTouchListener);
			mobileNumEdit.setOnFocusChangeListener(new MobileNumberFocusListener(this));
			mobileNumEdit.setBackgroundDrawable(null);
			// Prefills the mobile number from stored card slot 1: the value is passed through
			// decryptConfig, shown through maskMobileNumber, and the plain copy in mn is emptied
			// right after.
			CardInfo cardInfo = new CardLoader(this).loadCard(1);
			if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getValue())) {
				byte[] mm = cardInfo.getValue().getBytes();
				StringBuffer mn = new StringBuffer();
				mn.append(new String(JniMethod.getInstance().decryptConfig(mm, mm.length)));
				mobileNumEdit
						.setText(PluginUtils.maskMobileNumber(mn.toString()));
				mn.delete(0, mn.length());
			}
			mobileMacEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileMacEditText());
			mobileMacEdit.setTag(PluginLink
					.getStringupomp_lthj_message_checknum());
			mobileMacEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			FieldTouchListener mobileMacTouchListener = new FieldTouchListener(6);
			mobileMacEdit.setOnTouchListener(mobileMacTouchListener);
			mobileMacEdit.setBackgroundDrawable(null);
			mobileMacEdit.setOnFocusChangeListener(new MacFocusHideListener(this));
			mobileMacButton = (Button) findViewById(PluginLink.getIdupomp_lthj_mobileMacButton());
			mobileMacProgress = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progressMobileMac());
			mobileMacButton.setBackgroundDrawable(null);
			// The 8200 branch of onMessage hides mobileMacProgress after the SMS reply and starts
			// the countdown when the send succeeded.
			mobileMacButton
					.setOnClickListener(new CardNumberSubmitListener(this));
			mobileOkButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_ok());
			mobileOkButton.setOnClickListener(this);
			backButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_cancel());
			backButton.setOnClickListener(this);

		}
	}

	/**
	 * Card entry page for common pay (state 4), opened by the mobile OK button once the SMS code
	 * is accepted. It wires the card type radio group, the card number, PIN, expiry and CVN2
	 * fields and the captcha, and requests a new captcha image.
	 */
	private void showCommonPayConfirm() {
		clearViews();
		if (contentLayout != null) {
			pageState = 4;
			inflater = LayoutInflater.from(this);
			LinearLayout commonPayLayout = (LinearLayout) inflater.inflate(
					PluginLink.getLayoutupomp_lthj_common_pay_confirm(), null);
			contentLayout.removeAllViews();
			contentLayout.addView(commonPayLayout);
			String orderMoney = PluginUtils.formatAmount(AppState.getInstance().merchantOrderAmt);
			((EditText) findViewById(PluginLink.getIdupomp_lthj_pay_money_tv()))
					.setText(orderMoney);
			((EditText) findViewById(PluginLink.getIdupomp_lthj_pay_money_tv()))
					.setBackgroundDrawable(null);
			cardTypeGroup = (RadioGroup) findViewById(PluginLink.getIdupomp_lthj_cardRadioGroup());
			cardTypeGroup.setOnCheckedChangeListener(this);
			panNumEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_panNumEditText());
			panNumEdit.setTag(PluginLink.getStringupomp_lthj_bankcardnum());
			panNumEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			FieldTouchListener panTouchListener = new FieldTouchListener(4);
			panNumEdit.setOnTouchListener(panTouchListener);
			panNumEdit.setOnFocusChangeListener(panTouchListener);
			panNumEdit.setBackgroundDrawable(null);
			panNumEdit.addTextChangedListener(new PanTextWatcher(panNumEdit));
			panPinEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_panPinEditText());
			panPinEdit.setBackgroundDrawable(null);
			// The PIN field's tag pairs it with the card number field and a hint string id, for
			// use by its FieldTouchListener.
			FieldTag panFieldTag = new FieldTag();
			panFieldTag.editText = panNumEdit;
			panFieldTag.hint = PluginLink.getStringupomp_lthj_bankcardpassword();
			panPinEdit.setTag(panFieldTag);
			FieldTouchListener panPinTouchListener = new FieldTouchListener(0);
			panPinEdit.setOnTouchListener(panPinTouchListener);
			panPinEdit.setOnFocusChangeListener(panPinTouchListener);
			monthEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_monthEditText());
			// The date buffers are created only once and reused on later visits, because
			// clearViews never resets them.
			if (monthBuffer == null) {
				monthBuffer = new ByteCallback();
			}
			DateTouchListener monthTouchListener = new DateTouchListener(0, monthBuffer);
			monthEdit.setOnTouchListener(monthTouchListener);
			yearEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_yearEditText());
			if (yearBuffer == null) {
				yearBuffer = new ByteCallback();
			}
			DateTouchListener yearTouchListener = new DateTouchListener(1, yearBuffer);
			yearEdit.setOnTouchListener(yearTouchListener);
			cvv2TipButton = (ImageButton) findViewById(PluginLink.getIdupomp_lthj_cvn2Tip());
			cvv2TipButton.setOnClickListener(this);
			expiryTipButton = (ImageButton) findViewById(PluginLink.getIdupomp_lthj_carkUseDateTip());
			expiryTipButton.setOnClickListener(this);
			cvv2Line = findViewById(PluginLink.getIdupomp_lthj_cvn2line());
			cvv2Edit = (EditText) findViewById(PluginLink.getIdupomp_lthj_cnv2EditText());
			cvv2Edit.setBackgroundDrawable(null);
			cvv2Edit.setTag(PluginLink.getStringupomp_lthj_cnv2());
			FieldTouchListener cvv2TouchListener = new FieldTouchListener(2);
			cvv2Edit.setOnTouchListener(cvv2TouchListener);
			cvv2Edit.setOnFocusChangeListener(cvv2TouchListener);
			pinRow = (TableRow) findViewById(PluginLink.getIdupomp_lthj_pinTableRow());
			cardUseRow = (TableRow) findViewById(PluginLink.getIdupomp_lthj_cardUseTableRow());
			cvv2TableRow = (TableRow) findViewById(PluginLink.getIdupomp_lthj_cnv2TableRow());
			confirmButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_ok());
			confirmButton.setOnClickListener(this);
			backButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_cancel());
			backButton.setOnClickListener(this);
			if (debitBankList != null) {
				debitBankList.clear();
			}
			if (creditBankList != null) {
				creditBankList.clear();
			}
			// fromHtml(...).toString() turns the &nbsp; entities into plain non-breaking spaces,
			// so the text can be wrapped in HTML again with the SMS token in red.
			String commonTipText = Html
					.fromHtml(
							"&nbsp;&nbsp;&nbsp;&nbsp;"
									+ getString(PluginLink.getStringupomp_lthj_trade2_prompt()))
					.toString();
			TextView tipTextView = (TextView) findViewById(PluginLink.getIdupomp_lthj_commonTip());
			tipTextView.setText(Html.fromHtml(commonTipText + "<font color=\"#ff0000\">" + smsToken + "</font>"));
			validateCodeEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_validateCodeEditText());
			validateCodeEdit.setBackgroundDrawable(null);
			validateImage = (ImageView) findViewById(PluginLink.getIdupomp_lthj_imgview_checkword());
			validateImage.setOnClickListener(this);
			setProgressBarVisibility(true);
			progressBar = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progress());
			PluginUtils.requestVerifyCode(this, progressBar);
		}
	}

	/**
	 * Login page for quick pay (state 2, payType "2"), with login name, password and captcha
	 * fields plus register and forgot-password buttons that switch to the account tab. When
	 * AppState says the user is logged in, the name is filled in.
	 */
	private void showQuickPayLogin() {
		clearViews();
		IndexActivity.instance.titleView.setText(getString(PluginLink.getStringupomp_lthj_quick_pay_title()));
		payType = "2";
		pageState = 2;
		if (contentLayout != null) {
			inflater = LayoutInflater.from(this);
			LinearLayout quickPayLoginLayout = (LinearLayout) inflater
					.inflate(PluginLink.getLayoutupomp_lthj_quick_pay_login(), null);
			contentLayout.removeAllViews();
			contentLayout.addView(quickPayLoginLayout);
			String orderMoney = PluginUtils.formatAmount(AppState.getInstance().merchantOrderAmt);
			((TextView) findViewById(PluginLink.getIdupomp_lthj_pay_money_tv()))
					.setText(orderMoney);
			((TextView) findViewById(PluginLink.getIdupomp_lthj_pay_money_tv()))
					.setBackgroundDrawable(null);
			loginEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_login_edittext());
			if (AppState.getInstance().isLogin) {
				loginEdit.setText(AppState.getInstance().loginName);
			}
			loginEdit.setOnFocusChangeListener(new PasswordLengthFocusListener(this));
			loginEdit.setBackgroundDrawable(null);
			passwordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext());
			// Each pay page looks up its own copies of these widgets by the same ids, so the
			// fields always refer to the page shown last.
			passwordEdit.setTag(PluginLink
					.getStringupomp_lthj_register_password());
			passwordEdit.setOnFocusChangeListener(new PasswordFormatFocusListener(this));
			passwordEdit.setBackgroundDrawable(null);
			FieldTouchListener passwordTouchListener = new FieldTouchListener(1);
			passwordEdit.setOnTouchListener(passwordTouchListener);
			passwordEdit.setOnFocusChangeListener(passwordTouchListener);
			nextButton = (Button) findViewById(PluginLink.getIdupomp_lthj_nextButton());
			nextButton.setOnClickListener(this);
			registerButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_titleregistermessage());
			registerButton.setOnClickListener(this);
			forgetPasswordButton = (Button) findViewById(PluginLink.getIdupomp_lthj_textview_forgetpassword());
			forgetPasswordButton.setOnClickListener(this);
			validateCodeEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_validateCodeEditText());
			validateCodeEdit.setBackgroundDrawable(null);
			backButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_cancel());
			backButton.setOnClickListener(this);
			validateImage = (ImageView) findViewById(PluginLink.getIdupomp_lthj_imgview_checkword());
			validateImage.setOnClickListener(this);
			setProgressBarVisibility(true);
			progressBar = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progress());
			PluginUtils.requestVerifyCode(this, progressBar);
		}
	}

	/**
	 * Bound card page (state 5), shown from the 8207 branch after a successful card list. It only
	 * wires widgets: that branch fills defaultBankText and phoneNumText afterwards, and
	 * otherBankButton opens PluginUtils.showBankCardDialog over panList.
	 */
	private void showQuickPayConfirm() {
		clearViews();
		if (contentLayout != null) {
			pageState = 5;
			inflater = LayoutInflater.from(this);
			LinearLayout quickPayConfirmLayout = (LinearLayout) inflater
					.inflate(PluginLink.getLayoutupomp_lthj_quick_pay_confirm(), null);
			contentLayout.removeAllViews();
			contentLayout.addView(quickPayConfirmLayout);
			String orderMoney = PluginUtils.formatAmount(AppState.getInstance().merchantOrderAmt);
			((TextView) findViewById(PluginLink.getIdupomp_lthj_pay_money_tv()))
					.setText(orderMoney);
			TextView wecomeText = (TextView) findViewById(PluginLink
					.getIdupomp_lthj_wecome_textview());
			// The welcome block is the AppState welcome text in the configured colour, a line
			// break and a fixed string; the two no-card pages build the same markup.
			wecomeText.setText(Html.fromHtml("<font color=\""
					+ getString(PluginLink.getStringupomp_lthj_wecome_color())
					+ "\">"
					+ getString(PluginLink.getStringupomp_lthj_welcome_word())
					+ "："
					+ AppState.getInstance().welcome
					+ "</font>"
					+ "<br/>"
					+ getString(PluginLink.getStringupomp_lthj_wecome_fix())));
			otherBankButton = (Button) findViewById(PluginLink.getIdupomp_lthj_otherBankButton());
			otherBankButton.setOnClickListener(this);
			confirmOkButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_ok());
			confirmOkButton.setOnClickListener(this);
			backButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_cancel());
			backButton.setOnClickListener(this);
			defaultBankText = (TextView) findViewById(PluginLink.getIdupomp_lthj_defaultBankTextView());
			mobileMacButton = (Button) findViewById(PluginLink.getIdupomp_lthj_mobileMacButton());
			mobileMacButton.setBackgroundDrawable(null);
			mobileMacProgress = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progressMobileMac());
			mobileMacButton
					.setOnClickListener(new BankCardMobileClickListener(this));
			phoneNumText = (TextView) findViewById(PluginLink.getIdupomp_lthj_phonenum_textview());
			mobileMacEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileMacEditText());
			mobileMacEdit.setTag(PluginLink
					.getStringupomp_lthj_message_checknum());
			mobileMacEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			FieldTouchListener mobileMacTouchListener = new FieldTouchListener(6);
			mobileMacEdit.setOnTouchListener(mobileMacTouchListener);
			mobileMacEdit.setBackgroundDrawable(null);
			mobileMacEdit.setOnFocusChangeListener(new MacFocusListener(this));
		}
	}

	/**
	 * State 6 page, shown from one failure path of the 8207 branch. Its OK button gets a
	 * LoginClickListener instead of this activity, and the login name is always taken from
	 * AppState.
	 */
	public void showQuickPayNoCard() {
		clearViews();
		if (contentLayout != null) {
			pageState = 6;
			inflater = LayoutInflater.from(this);
			LinearLayout quickPayNoLayout = (LinearLayout) inflater
					.inflate(PluginLink.getLayoutupomp_lthj_quick_pay_nocard(), null);
			contentLayout.removeAllViews();
			contentLayout.addView(quickPayNoLayout);
			TextView wecomeText = (TextView) findViewById(PluginLink
					.getIdupomp_lthj_wecome_textview());
			wecomeText.setText(Html.fromHtml("<font color=\""
					+ getString(PluginLink.getStringupomp_lthj_wecome_color())
					+ "\">"
					+ getString(PluginLink.getStringupomp_lthj_welcome_word())
					+ "："
					+ AppState.getInstance().welcome
					+ "</font>"
					+ "<br/>"
					+ getString(PluginLink.getStringupomp_lthj_wecome_fix())));
			loginEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_login_edittext());
			loginEdit.setText(AppState.getInstance().loginName);
			loginEdit.setBackgroundDrawable(null);
			passwordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext());
			passwordEdit.setBackgroundDrawable(null);
			FieldTouchListener passwordTouchListener = new FieldTouchListener(1);
			passwordEdit.setOnTouchListener(passwordTouchListener);
			passwordEdit.setOnFocusChangeListener(passwordTouchListener);
			nextButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_ok());
			nextButton.setOnClickListener(new LoginClickListener(this));
			validateCodeEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_validateCodeEditText());
			validateCodeEdit.setBackgroundDrawable(null);
			backButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_cancel());
			backButton.setOnClickListener(this);
			validateImage = (ImageView) findViewById(PluginLink.getIdupomp_lthj_imgview_checkword());
			validateImage.setOnClickListener(this);
			setProgressBarVisibility(true);
			progressBar = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progress());
			PluginUtils.requestVerifyCode(this, progressBar);

		}
	}

	/**
	 * State 7 page, shown from the 8207 branch when the card list is empty or refused; its OK
	 * button gets a BankTabClickListener.
	 */
	private void showQuickPayNoCardConfirm() {
		clearViews();
		if (contentLayout != null) {
			pageState = 7;
			inflater = LayoutInflater.from(this);
			LinearLayout quickPayNoConLayout = (LinearLayout) inflater
					.inflate(PluginLink.getLayoutupomp_lthj_quick_pay_nocard_confirm(), null);
			contentLayout.removeAllViews();
			contentLayout.addView(quickPayNoConLayout);
			TextView wecomeText = (TextView) findViewById(PluginLink
					.getIdupomp_lthj_wecome_textview());
			wecomeText.setText(Html.fromHtml("<font color=\""
					+ getString(PluginLink.getStringupomp_lthj_wecome_color())
					+ "\">"
					+ getString(PluginLink.getStringupomp_lthj_welcome_word())
					+ "："
					+ AppState.getInstance().welcome
					+ "</font>"
					+ "<br/>"
					+ getString(PluginLink.getStringupomp_lthj_wecome_fix())));
			confirmOkButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_ok());
			confirmOkButton.setOnClickListener(new BankTabClickListener(this));
			backButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_cancel());
			backButton.setOnClickListener(this);
		}
	}

	/**
	 * Saved-card pay page (state 3, payType "3"). Unlike showCommonPay it does not check
	 * saveCardPayButton for null; its only caller is a click on that button.
	 */
	private void showSaveCardPay() {
		clearViews();
		saveCardPayButton.setSelected(true);
		saveCardPayButton.setTextColor(Color.WHITE);
		commonPayButton.setSelected(false);
		commonPayButton.setTextColor(Color.parseColor("#595959"));
		quickPayButton.setSelected(false);
		quickPayButton.setTextColor(Color.parseColor("#595959"));
		IndexActivity.instance.titleView
				.setText(getString(PluginLink.getStringupomp_lthj_saveCard_pay_title()));
		payType = "3";
		pageState = 3;
		if (contentLayout != null) {
			inflater = LayoutInflater.from(this);
			LinearLayout saveCardPayLayout = (LinearLayout) inflater.inflate(
					PluginLink.getLayoutupomp_lthj_card_pay(), null);
			contentLayout.removeAllViews();
			contentLayout.addView(saveCardPayLayout);
			String orderMoney = PluginUtils.formatAmount(AppState.getInstance().merchantOrderAmt);
			((TextView) findViewById(PluginLink.getIdupomp_lthj_pay_money_tv()))
					.setText(orderMoney);
			((TextView) findViewById(PluginLink.getIdupomp_lthj_pay_money_tv()))
					.setBackgroundDrawable(null);
			saveCardOkButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_ok());
			saveCardOkButton.setOnClickListener(this);
			savePanEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_panNumEditText());
			savePanEdit.setTag(PluginLink.getStringupomp_lthj_savecard_pan());
			savePanEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			FieldTouchListener savePanTouchListener = new FieldTouchListener(4);
			savePanEdit.setOnTouchListener(savePanTouchListener);
			savePanEdit.setOnFocusChangeListener(savePanTouchListener);
			savePanEdit.setBackgroundDrawable(null);
			savePanEdit.addTextChangedListener(new PanTextWatcher(savePanEdit));
			savePinEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_panPinEditText());
			FieldTag panFieldTag = new FieldTag();
			panFieldTag.editText = savePanEdit;
			panFieldTag.hint = PluginLink.getStringupomp_lthj_savecard_pan();
			savePinEdit.setTag(panFieldTag);
			FieldTouchListener savePaPinTouchListener = new FieldTouchListener(3);
			savePinEdit.setOnTouchListener(savePaPinTouchListener);
			savePinEdit.setBackgroundDrawable(null);
			savePinEdit.setOnFocusChangeListener(savePaPinTouchListener);
			backButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_cancel());
			backButton.setOnClickListener(this);
			validateCodeEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_validateCodeEditText());
			validateCodeEdit.setBackgroundDrawable(null);
			validateImage = (ImageView) findViewById(PluginLink.getIdupomp_lthj_imgview_checkword());
			validateImage.setOnClickListener(this);
			if (saveCardBankList != null) {
				saveCardBankList.clear();
			}
			// The bank spinner starts with a single prompt entry and is not clickable; touches go
			// to PanBankTouchListener, and the 8202 branch fills it from saveCardBankList through
			// populateSpinner.
			panBankSpinner = (Spinner) findViewById(PluginLink.getIdupomp_lthj_panBankSpinner());
			ArrayList options = new ArrayList();
			options.add(getString(PluginLink
					.getStringupomp_lthj_selectSaveCardType()));
			ArrayAdapter arrayAdapter = new ArrayAdapter(this,
					PluginLink.getLayoutupomp_lthj_myspinner(), options);
			arrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			panBankSpinner.setAdapter(arrayAdapter);
			panBankSpinner.setClickable(false);
			panBankSpinner
					.setOnTouchListener(new PanBankTouchListener(this));
			setProgressBarVisibility(true);
			progressBar = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progress());
			PluginUtils.requestVerifyCode(this, progressBar);
		}
	}

	/**
	 * Maps each page to its parent: the tab pages 1 to 3 go to the main page, the card entry page
	 * 4 to common pay, and the quick pay pages 5 to 7 to the quick pay login. States 0 and 8 have
	 * no parent and nothing happens; onKeyDown offers to quit there instead.
	 */
	private void goBackByState() {
		switch (pageState) {
		case 1:
			showMainPage();
			break;
		case 2:
			showMainPage();
			break;
		case 3:
			showMainPage();
			break;
		case 4:
			showCommonPay();
			break;
		case 5:
			showQuickPayLogin();
			break;
		case 6:
			showQuickPayLogin();
			break;
		case 7:
			showQuickPayLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * Switches the common pay confirm page between debit (PIN row shown) and credit (expiry and
	 * CVN2 shown). Each branch empties the card number and the fields it is about to hide, so
	 * values typed for one card type are not sent for the other; submitPayment reads the same
	 * radio id to choose which fields to check.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (cardTypeGroup == group) {
			if (checkedId == PluginLink.getIdupomp_lthj_debitcardRadio()) {
				panNumEdit.setText("");
				monthEdit.setText("");
				yearEdit.setText("");
				cvv2Edit.setText("");
				pinRow.setVisibility(View.VISIBLE);
				cardUseRow.setVisibility(View.GONE);
				cvv2TableRow.setVisibility(View.GONE);
				cvv2Line.setVisibility(View.GONE);
				monthEdit.setVisibility(View.GONE);
				yearEdit.setVisibility(View.GONE);
				cvv2Edit.setVisibility(View.GONE);
			} else if(checkedId == PluginLink.getIdupomp_lthj_creditcardRadio()) {
				panNumEdit.setText("");
				panPinEdit.setText("");
				pinRow.setVisibility(View.GONE);
				cardUseRow.setVisibility(View.VISIBLE);
				cvv2TableRow.setVisibility(View.VISIBLE);
				cvv2Line.setVisibility(View.VISIBLE);
				monthEdit.setVisibility(View.VISIBLE);
				yearEdit.setVisibility(View.VISIBLE);
				cvv2Edit.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Dispatches by comparing v with the widget fields. Several fields are looked up from the same
	 * button id on different pages, but each holds the view of the page that set it, so a click
	 * matches the field set by the page now shown.
	 */
	@Override
	public void onClick(View v) {
		if (v == mainOkButton) {
			// The main page's OK replaces the content view with the pay index layout before
			// showPayIndex looks up its tabs.
			clearViews();
			setContentView(PluginLink
					.getLayoutupomp_lthj_pay_index());
			showPayIndex();
		} else if (v == mainCancelButton) {
			if (IndexActivity.instance != null) {
				PluginUtils.showQuitDialog(this);
			}
		} else if (v == commonPayButton) {
			showCommonPay();
		} else if (v == mobileOkButton) {
			// The number is checked first, then the SMS code against AppState.smsCodeMd5, which
			// the 8200 branch fills; only then is the number kept in panBuffer and the card entry
			// page opened.
			if (InputValidator.validateMobileNumber(this, mobileNumEdit)) {
				SmsCodeVerfiyData verifyData = new SmsCodeVerfiyData();
				verifyData.smsCode = mobileMacEdit.getText().toString();
				verifyData.sessionID = ServerConfig.sessionId;
				verifyData.codeMd5 = AppState.getInstance().smsCodeMd5.toString();
				if (InputValidator.validateSmsCode(this, verifyData)) {
					smsCode = mobileMacEdit.getText().toString();
					CardLoader cardLoader = new CardLoader(this);
					CardInfo cardInfo = cardLoader.loadCard(1);
					// a masked number means the stored one is used
					if (!mobileNumEdit.getText().toString().contains("*")) {
						// A newly typed number replaces the stored slot 1 value in encrypted form,
						// but only when that slot exists; panBuffer gets the plain number either
						// way.
						if (cardInfo != null) {
							byte[] mm = mobileNumEdit.getText().toString()
									.getBytes();
							byte[] encrypted = JniMethod.getInstance().encryptConfig(mm,
									mm.length);
							cardInfo.setValue(new String(encrypted));
							cardLoader.updateCard(cardInfo);
						}
						panBuffer.delete(0, panBuffer.length());
						panBuffer.append(mobileNumEdit.getText().toString());
					} else {
						// If slot 1 does not exist, panBuffer stays empty here.
						panBuffer.delete(0, panBuffer.length());
						if (cardInfo != null) {
							byte[] mm = cardInfo.getValue().getBytes();
							byte[] decrypted = JniMethod.getInstance().decryptConfig(mm,
									mm.length);
							panBuffer.append(new String(decrypted));
						}
					}
					showCommonPayConfirm();
				}
			}
		} else if (v == quickPayButton) {
			// The quick tab's colours are set here because showQuickPayLogin, unlike showCommonPay
			// and showSaveCardPay, leaves the tab buttons alone.
			if (saveCardPayButton != null) {
				saveCardPayButton.setSelected(false);
				saveCardPayButton.setTextColor(Color.parseColor("#595959"));
			}
			commonPayButton.setSelected(false);
			commonPayButton.setTextColor(Color.parseColor("#595959"));
			quickPayButton.setSelected(true);
			quickPayButton.setTextColor(Color.WHITE);
			showQuickPayLogin();
		} else if (v == nextButton) {
			// The login sends two requests: the login itself and the bound card list for the same
			// name. onMessage reads the card list reply in its 8207 branch and opens the bound
			// card page or a no-card page from it.
			if (InputValidator.validateUserName(this, loginEdit)
					&& InputValidator.validatePassword(this, passwordEdit)
					&& InputValidator.validateCaptcha(this, validateCodeEdit)) {
				// onMessage matches this message type (8194) to read the login reply.
				LoginRequest loginRequest = new LoginRequest(8194);
				// Each request gets a header from HeadData.createHeadData built from a request
				// name and this activity.
				HeadData headData = HeadData.createHeadData("UserLogin.Req",
						this);
				loginRequest.setHeadData(headData);
				loginRequest.setLoginName(loginEdit.getText().toString());
				loginRequest.setPassword(passwordEdit.getText().toString());
				loginRequest
						.setValidateCode(validateCodeEdit.getText().toString());
				// The password is kept through encryptConfig for the payType "2" payment, which
				// needs it again after the login page is gone.
				encryptedPassword = JniMethod.getInstance().encryptConfig(
						passwordEdit.getText().toString().getBytes(),
						passwordEdit.getText().toString().getBytes().length);
				BankCardListRequest bankCardListRequest = PluginUtils
						.requestPanBankBindList(loginEdit.getText().toString());
				// The queue keeps the login ahead of the card list request, and this activity is
				// the listener for both.
				Queue requestList = new LinkedList();
				requestList.add(new RequestPair(loginRequest, this));
				requestList.add(new RequestPair(bankCardListRequest, this));
				requestFlag = 0;
				try {
					LoginSession.getInstance().sendRequests(requestList, true, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (v == saveCardPayButton) {
			showSaveCardPay();
		} else if (v == otherBankButton) {
			PluginUtils.showBankCardDialog(this, panList);
		} else if (v == helpButton) {
			PluginUtils.showMobileNumTip(this);
		} else if (v == expiryTipButton || v == cvv2TipButton) {
			PluginUtils.showCardInfoTip(this);
		} else if (v == confirmButton) {
			submitPayment();
		} else if (v == confirmOkButton) {
			submitPayment();
		} else if (v == saveCardOkButton) {
			submitPayment();
		} else if (v == registerButton) {
			IndexActivity.instance.radioGroup.check(PluginLink.getIdupomp_lthj_radio_button1());
			IndexActivity.instance.getTabHost().setCurrentTabByTag("account_tab");
			if (AccountManagerActivity.instance != null) {
				AccountManagerActivity.instance.showRegisterView();
			}
		} else if (v == forgetPasswordButton) {
			IndexActivity.instance.radioGroup.check(PluginLink.getIdupomp_lthj_radio_button1());
			IndexActivity.instance.getTabHost().setCurrentTabByTag("account_tab");
			if (AccountManagerActivity.instance != null) {
				AccountManagerActivity.instance.showPasswordLoginView();
			}
		} else if (v == validateImage) {
			resetValidateCode();
		} else if (v == backButton) {
			goBackByState();
		}
	}

	/**
	 * Builds one BankPayRequest from the fields of the current page according to payType, adds the
	 * merchant order fields from AppState and sends it through LoginSession. A failed check
	 * returns before anything is sent, so the page stays as it is for correction.
	 */
	private void submitPayment() {
		// onMessage matches this message type (8210) to show the trade result.
		BankPayRequest bankPayRequest = new BankPayRequest(8210);
		HeadData headData = HeadData.createHeadData("CommonPay.Req", this);
		bankPayRequest.setHeadData(headData);
		bankPayRequest.setPayType(payType);
		if (payType.equals("1")) {
			bankPayRequest.setMobileNumber(panBuffer.toString());
			bankPayRequest.setMobileMac(smsCode);
			StringBuffer panString = new StringBuffer();
			String panTemp = panNumEdit.getText().toString();
			panString.append(panTemp);
			// Removes every space, stepping i back after a deletion so the character that slides
			// into place is checked too; for example, "1234 5678 9012" becomes "123456789012".
			for (int i = 0; i < panString.length(); i++) {
				if (panString.charAt(i) == ' ') {
					panString.deleteCharAt(i--);
				}
			}
			bankPayRequest.setPan(panString.toString());
			panString.delete(0, panString.length());
			// The number is set in the request before validatePan runs; if the check fails, the
			// request is dropped unsent.
			if (!InputValidator.validatePan(this, panNumEdit)) {
				return;
			}
			if (cardTypeGroup.getCheckedRadioButtonId() == PluginLink
					.getIdupomp_lthj_creditcardRadio()) {
				if (!InputValidator.validateMonth(this, monthEdit)
						|| !InputValidator.validateYear(this, yearEdit)) {
					return;
				}
				// The expiry is the decrypted month bytes followed by the decrypted year bytes;
				// month "05" and year "27" give "0527".
				StringBuffer dateBuffer = new StringBuffer();
				dateBuffer.append(new String(JniMethod.getInstance().decryptConfig(
						monthBuffer.getBytes(), monthBuffer.getBytes().length)));
				dateBuffer.append(new String(JniMethod.getInstance().decryptConfig(
						yearBuffer.getBytes(), yearBuffer.getBytes().length)));
				bankPayRequest.setPanDate(dateBuffer.toString());
				dateBuffer.delete(0, dateBuffer.length());
				if (!InputValidator.validateCvn2(this, cvv2Edit)) {
					return;
				}
				bankPayRequest.setCvn2(cvv2Edit.getText().toString());
			} else {
				if (!InputValidator.validatePin(this, panPinEdit)) {
					return;
				}
				// The debit PIN comes from AppState.pinBuffer, not from panPinEdit, which is only
				// passed through validatePin.
				bankPayRequest.setPanPin(AppState.getInstance().pinBuffer.toString());
			}
			if (!InputValidator.validateCaptcha(this, validateCodeEdit)) {
				return;
			}
			bankPayRequest.setValidateCode(validateCodeEdit.getText().toString());
			// emptied once every check has passed, so a refused field keeps the number for the retry
			panBuffer.delete(0, panBuffer.length());
		} else if (payType.equals("2")) {
			StringBuffer bindIdString = new StringBuffer();
			StringBuffer mobileNumString = new StringBuffer();
			// An empty or missing panList, or an index past its end, shows the select-card alert
			// and stops.
			if (panList != null && panList.size() > selectedPanIndex) {
				String bindIdTemp = ((GetBundleBankCardList) panList
						.get(selectedPanIndex)).pan;
				bindIdString.append(bindIdTemp);
				String mobileNumTemp = ((GetBundleBankCardList) panList
						.get(selectedPanIndex)).mobileNumber;
				mobileNumString.append(mobileNumTemp);
			} else {
				PluginUtils.showAlertDialog(this, getString(PluginLink
						.getStringupomp_lthj_selectPan()));
				return;
			}
			if (TextUtils.isEmpty(bindIdString)) {
				PluginUtils.showAlertDialog(this, getString(PluginLink
						.getStringupomp_lthj_selectPan()));
				return;
			}
			// The mobile number checked here is the one stored with the bound card, not a typed
			// value; mobileMacEdit holds the SMS code on this page.
			if (!InputValidator.validateMobileNumber(this, mobileNumString.toString())
					|| !InputValidator.validateMobileMac(this, mobileMacEdit)) {
				return;
			}
			// The login name comes from AppState, and the password is decrypted from the copy kept
			// by the login click in onClick.
			bankPayRequest.setLoginName(AppState.getInstance().loginName.toString());
			bankPayRequest.setPassword(new String(JniMethod.getInstance().decryptConfig(
					encryptedPassword, encryptedPassword.length)));
			bankPayRequest.setMobileNumber(mobileNumString.toString());
			bankPayRequest.setMobileMac(mobileMacEdit.getText().toString());
			bankPayRequest.setPan(bindIdString.toString());
			bindIdString.delete(0, bindIdString.length());
			mobileNumString.delete(0, mobileNumString.length());
		} else if (payType.equals("3")) {
			if (!InputValidator.validateSavePan(this, savePanEdit)
					|| !InputValidator.validateSavePin(this, savePinEdit)
					|| !InputValidator.validateCaptcha(this, validateCodeEdit)) {
				return;
			}
			bankPayRequest.setValidateCode(validateCodeEdit.getText().toString());
			StringBuffer panTemp = new StringBuffer();
			panTemp.append(savePanEdit.getText().toString());
			// Removes single spaces between digit groups; for example, "1234 5678" becomes
			// "12345678".
			for (int j = 0; j < panTemp.length(); j++) {
				if (panTemp.charAt(j) == ' ') {
					panTemp.deleteCharAt(j);
				}
			}
			bankPayRequest.setPan(panTemp.toString());
			// As with debit cards in type "1", the PIN comes from AppState.pinBuffer rather than from
			// savePinEdit.
			bankPayRequest.setPanPin(AppState.getInstance().pinBuffer.toString());
		}
		// Order data shared by all pay types, taken from AppState as it is.
		bankPayRequest.setMerchantName(AppState.getInstance().merchantName);
		bankPayRequest.setMerchantId(AppState.getInstance().merchantId);
		bankPayRequest.setMerchantOrderId(AppState.getInstance().merchantOrderId);
		bankPayRequest.setMerchantOrderTime(AppState.getInstance().merchantOrderTime);
		bankPayRequest.setMerchantOrderAmt(AppState.getInstance().merchantOrderAmt);
		bankPayRequest.setMerchantOrderDesc(AppState.getInstance().merchantOrderDesc);
		bankPayRequest.setTransTimeout(AppState.getInstance().transTimeout);
		bankPayRequest.setBackEndUrl(AppState.getInstance().backEndUrl);
		bankPayRequest.setSign(AppState.getInstance().sign);
		try {
			LoginSession.getInstance().sendMessage(bankPayRequest, this, true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the SMS countdown task on a new Timer, first immediately and then every 1000 ms, unless
	 * countdownTask is already set; nothing in this class resets it to null.
	 */
	public void startCountdown() {
		if (countdownTask == null) {
			Timer timer = new Timer();
			countdownTask = new SmsCountdownTask(this);
			timer.schedule(countdownTask, 0L, 1000);
		}
	}

	/**
	 * Handles the replies to requests sent with this activity as listener. The response code must
	 * be non-empty and all digits, or a generic server error is shown. For any non-zero code
	 * except captcha replies (8201), resetValidateCode runs before the branch on msgType; leaving
	 * 8201 out keeps a refused captcha reply from calling resetValidateCode, which would call
	 * requestVerifyCode again at once.
	 */
	@Override
	public void onMessage(BaseMessage msg) {
		String resCode = msg.respCode;
		if (!TextUtils.isEmpty(resCode)
				&& TextUtils.isDigitsOnly(resCode)) {
			if (msg.respCode != null
					&& msg.msgType != 8201
					&& Integer.parseInt(msg.respCode) != 0) {
				resetValidateCode();
			}
			// Payment result: the trade details go into AppState whatever the code, and then the
			// result page is shown.
			if (msg.msgType == 8210) {
				BankPayRequest bankPayRequest = (BankPayRequest) msg;
				int code = Integer.parseInt(bankPayRequest.respCode);
				AppState.getInstance().tradeDetail = bankPayRequest.getTradeDetail();
				AppState.getInstance().settleDate = bankPayRequest.getSettleDate();
				AppState.getInstance().traceNumber = bankPayRequest.getTraceNumber();
				AppState.getInstance().traceTime = bankPayRequest.getTraceTime();
				AppState.getInstance().resultSign = bankPayRequest.getResultSign();
				AppState.getInstance().resultCert = bankPayRequest.getResultCert();
				AppState.getInstance().respCode = bankPayRequest.respCode;
				LoginSession.getInstance().dismissDialog();
				// Success shows the settle amount from the reply; failure shows the order amount
				// with respDesc as the reason.
				if (code == 0) {
					showTradeResult(PluginUtils
							.formatDateTime(AppState.getInstance().merchantOrderTime), PluginUtils
							.formatAmount(bankPayRequest.getSettleAmount()), bankPayRequest
							.getTradeDetail(), true);
				} else {
					showTradeResult(PluginUtils
							.formatDateTime(AppState.getInstance().merchantOrderTime), PluginUtils
							.formatAmount(AppState.getInstance().merchantOrderAmt), bankPayRequest
							.respDesc, false);
				}

			} else if (msg.msgType == 8201) {
				ImageCodeRequest imgCodeRequest = (ImageCodeRequest) msg;
				if (imgCodeRequest.respCode != null) {
					int code = Integer.parseInt(imgCodeRequest.respCode);
					Log.i(AppConfig.TAG, "code:" + code);
					if (code == 0) {
						// image address: server root plus the returned path and the session
						StringBuffer validateCodePath = new StringBuffer();
						// Searching from index 7 skips the seven-character http scheme prefix, so
						// index is the slash that ends the host part, and the prefix keeps
						// everything through that slash; with a 15-character host the slash sits
						// at 22 and 23 characters are kept. The returned path and the session id
						// as a query parameter are appended after it.
						int index = AppConfig.serverUrl.indexOf("/", 7);
						validateCodePath.append(AppConfig.serverUrl.subSequence(0, index+1)).append(imgCodeRequest.getValidateCodeUrl());
						validateCodePath.append("?sessionId=").append(ServerConfig.sessionId);
						ImageDownloadThread view = new ImageDownloadThread(this, validateCodePath.toString());
						view.start();
					} else {
						LoginSession.getInstance().showMessage(
								imgCodeRequest.respDesc + ","
										+ "错误码为" + code);
						// After a refused captcha the image view is made visible with the gray
						// drawable and no bitmap, and the spinner stops; a tap on it then calls
						// resetValidateCode.
						validateImage.setVisibility(View.VISIBLE);
						validateImage.setBackgroundResource(PluginLink.getDrawableupomp_lthj_gray());
						validateImage.setImageBitmap(null);
						progressBar.setVisibility(View.GONE);
					}
				}
			} else if (msg.msgType == 8200) {
				// SMS send result: on success the secure info is kept for the card entry page tip,
				// and AppState.smsCodeMd5 is replaced by the reply's mobile mac, which the mobile
				// OK button later checks the typed code against; then the countdown starts. The
				// SMS progress bar is hidden on both outcomes.
				SmsIssueForm form = (SmsIssueForm) msg;
				int code = Integer.parseInt(form.respCode);
				LoginSession.getInstance().dismissDialog();
				if (code == 0) {
					Toast toast = Toast
							.makeText(
									this,
									getString(PluginLink
											.getStringupomp_lthj_sendMessageSuccess()),
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					smsToken = form.getSecureInfo();
					AppState.getInstance().smsCodeMd5.delete(0, AppState.getInstance().smsCodeMd5.length());
					AppState.getInstance().smsCodeMd5.append(form.getMobileMac());
					startCountdown();

				} else {
					Toast toast = Toast
							.makeText(
									this,
									getString(PluginLink
											.getStringupomp_lthj_sendMessageLose())
											+ form.respDesc + ",错误码为：" + code,
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				mobileMacProgress.setVisibility(View.GONE);
			} else if (msg.msgType == 8202) {
				// Bank list for the spinner: ids and names arrive as two '|'-separated strings
				// that must split into arrays of the same length, and entry j pairs id j with name
				// j and the reply's pan type, so two arrays of 3 give 3 PanBank entries. Entries
				// are appended to the chosen list, which starts empty after a page change because
				// clearViews nulls it.
				BankCardForm bankCardForm = (BankCardForm) msg;
				int code = Integer.parseInt(bankCardForm.respCode);
				if (code == 0) {
					String[] bankIdList = PluginUtils.splitString(
							bankCardForm.getPanBankId(), '|');
					String[] bankList = PluginUtils.splitString(bankCardForm
							.getPanBank(), '|');
					if (bankIdList != null && bankList != null) {
						if (bankIdList.length == bankList.length) {
							Vector tempList;
							if ("3".equals(payType)) {
								if (saveCardBankList == null) {
									saveCardBankList = new Vector();
								}
								tempList = saveCardBankList;
							} else {
								// Any other pay type means the common pay card entry page, where
								// the radio choice selects the credit or the debit list.
								if (cardTypeGroup.getCheckedRadioButtonId() == PluginLink
										.getIdupomp_lthj_creditcardRadio()) {
									if (creditBankList == null) {
										creditBankList = new Vector();
									}
									tempList = creditBankList;
								} else {
									if (debitBankList == null) {
										debitBankList = new Vector();
									}
									tempList = debitBankList;
								}
							}
							for (int j = 0; j < bankIdList.length; j++) {
								PanBank bank = new PanBank();
								bank.setPanBankId(bankIdList[j]);
								bank.setPanBank(bankList[j]);
								bank.setPanType(bankCardForm.getPanType());
								tempList.add(bank);
							}
							PluginUtils.populateSpinner(this, panBankSpinner, tempList);
							LoginSession.getInstance().dismissDialog();
						} else {
							LoginSession.getInstance().showMessage(
									bankCardForm.respDesc + "," + "错误码为："
											+ code);
						}
					} else {
						LoginSession.getInstance().showMessage(
								getString(PluginLink
										.getStringupomp_lthj_pan_empty()));
					}
				} else {
					LoginSession.getInstance().showMessage(
							bankCardForm.respDesc + "," + "错误码为："
									+ code);
				}
			} else if (msg.msgType == 8208) {
				CardOperationResponse operationResponse = (CardOperationResponse) msg;
				int code = Integer.parseInt(operationResponse.respCode);
				if (code == 0) {
				}
			} else if (msg.msgType == 8213) {
				BalanceQueryRequest queryRequest = (BalanceQueryRequest) msg;
				int code = Integer.parseInt(queryRequest.respCode);
				if (code == 0) {
				}
			} else if (msg.msgType == 8194) {
				// Login reply: on success AppState is marked logged in, its loginName and
				// mobileNumber buffers are emptied with setLength(0) before the new values are
				// appended, and email and welcome are replaced.
				LoginRequest loginRequest = (LoginRequest) msg;
				if (loginRequest.respCode != null) {
					int code = Integer.parseInt(loginRequest.respCode);
					if (code == 0) {
						AppState.getInstance().isLogin = true;
						AppState.getInstance().loginName.setLength(0);
						AppState.getInstance().loginName.append(loginRequest.getLoginName());
						AppState.getInstance().mobileNumber.setLength(0);
						AppState.getInstance().mobileNumber.append(loginRequest.getMobileNumber());
						AppState.getInstance().email = loginRequest.getEmail();
						AppState.getInstance().welcome = loginRequest.getWelcome();
					} else {
						LoginSession.getInstance().showMessage(
								loginRequest.respDesc + "," + "错误码" + code);
					}
				}
			} else if (msg.msgType == 8207) {
				// Bound card list: seven '|'-separated fields are split into parallel arrays, one
				// element per card.
				BankCardListRequest bankCardListRequest = (BankCardListRequest) msg;
				if (bankCardListRequest.respCode != null) {
					int code = Integer.parseInt(bankCardListRequest.respCode);
					Log.i(AppConfig.TAG, "code:" + code);
					if (code == 0) {
						String[] bundleIdList = null;
						String[] panTypeList = null;
						String[] panBankList = null;
						String[] panBankIdList = null;
						// This local panList hides the field of the same name, which is why the
						// field is written as this.panList throughout this branch.
						String[] panList = null;
						String[] mobileNumberList = null;
						String[] isDefaultList = null;
						if (this.panList != null) {
							this.panList.clear();
						} else {
							this.panList = new Vector();
						}
						bundleIdList = PluginUtils.splitString(
								bankCardListRequest.getBindIds(), '|');
						panTypeList = PluginUtils.splitString(
								bankCardListRequest.getPanTypes(), '|');
						panBankList = PluginUtils.splitString(
								bankCardListRequest.getPanBanks(), '|');
						panBankIdList = PluginUtils.splitString(
								bankCardListRequest.getPanBankIds(), '|');
						panList = PluginUtils.splitString(bankCardListRequest
								.getPans(), '|');
						mobileNumberList = PluginUtils
								.splitString(bankCardListRequest.getMobileNumbers(), '|');
						isDefaultList = PluginUtils.splitString(
								bankCardListRequest.getIsDefaults(), '|');
						if (bundleIdList != null && panTypeList != null
								&& panBankList != null && panBankIdList != null
								&& panList != null && mobileNumberList != null
								&& isDefaultList != null) {
							// The bound card page is shown before the loop because its clearViews
							// nulls this.panList, defaultBankText and phoneNumText; the loop then
							// recreates panList and writes the default card into the newly found
							// views.
							showQuickPayConfirm();
							LoginSession.getInstance().dismissDialog();
							for (int j = 0; j < bundleIdList.length; j++) {
								GetBundleBankCardList cardInfo = new GetBundleBankCardList();
								cardInfo.bindId = bundleIdList[j];
								cardInfo.panType = panTypeList[j];
								cardInfo.panBank = panBankList[j];
								cardInfo.panBankId = panBankIdList[j];
								cardInfo.pan = panList[j];
								cardInfo.mobileNumber = mobileNumberList[j];
								cardInfo.isDefault = isDefaultList[j];
								// Needed because showQuickPayConfirm has just nulled the list
								// prepared above.
								if (this.panList == null) {
									this.panList = new Vector();
								}
								this.panList.add(cardInfo);
								// The entry flagged "1" becomes selectedPanIndex; a later flagged
								// entry overwrites an earlier one.
								if ("1".equals(isDefaultList[j])) {
									selectedPanIndex = j;
									String lastString = "";
									String panTypeString = panTypeList[j];
									// Only the last four characters of the card number are shown:
									// a 16-character number keeps positions 12 to 15, and a number
									// of four or fewer characters adds nothing.
									if (panList[j] != null
											&& panList[j].length() > 4) {
										lastString = panList[j]
												.substring(panList[j].length() - 4);
									}
									// Type codes "00" and "01" are replaced by fixed label
									// strings; any other code is shown as received.
									if ("00".equals(panTypeList[j])) {
										panTypeString = "\u501f\u8bb0\u5361";
									} else if ("01".equals(panTypeList[j])) {
										panTypeString = "\u4fe1\u7528\u5361";
									}
									defaultBankText.setText(panBankList[j]
											+ panTypeString + lastString);
									phoneNumText = (TextView) findViewById(PluginLink
											.getIdupomp_lthj_phonenum_textview());
									// An 11-character number is shown through maskMobileNumber;
									// other lengths are shown unchanged.
									if (mobileNumberList[j].length() == 11) {
										phoneNumText
												.setText(PluginUtils
														.maskMobileNumber(mobileNumberList[j]));
									} else {
										phoneNumText
												.setText(mobileNumberList[j]);
									}
								}
							}
						} else {
							// If any field is missing after the split, the list is dropped and the
							// no-card confirm page is shown.
							Log.i(
									AppConfig.TAG,
									getString(PluginLink
											.getStringupomp_lthj_panlist_empty()));
							if (this.panList != null) {
								this.panList.removeAllElements();
								this.panList = null;
							}
							LoginSession.getInstance().dismissDialog();
							showQuickPayNoCardConfirm();
						}
					} else {
						// A refused list also leads to the no-card confirm page, after the error
						// message.
						LoginSession.getInstance().showMessage(
								bankCardListRequest.respDesc + "," + "错误码" + bankCardListRequest.respCode);
						showQuickPayNoCardConfirm();
					}
				} else {
					LoginSession.getInstance().showMessage(
							bankCardListRequest.respDesc + "," + "错误码" + bankCardListRequest.respCode);
					showQuickPayNoCard();
				}
			}
		} else {
			// Reached when the code is empty or contains non-digits, before any branch runs.
			LoginSession.getInstance().showMessage(getString(PluginLink.getStringupomp_lthj_server_respond_error()));
		}
	}

	/**
	 * The back key on the main page (state 0 or below) or on the result page (8) asks whether to
	 * quit; on the other pages it goes to the parent page. The method never calls super and always
	 * returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (pageState <= 0 || pageState == 8) {
				PluginUtils.showQuitDialog(this);
			} else {
				goBackByState();
			}
		}
		return false;
	}

	/**
	 * Returns false without calling super, so the base Activity key-up handling does not run here.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Hides the old captcha image, empties the typed code and requests a new captcha with
	 * progressBar. It is called from a tap on the image and from onMessage after non-zero codes;
	 * the null checks cover calls made before any captcha page exists.
	 */
	private void resetValidateCode() {
		if (validateImage != null) {
			validateImage.setVisibility(View.GONE);
		}
		if (validateCodeEdit != null) {
			validateCodeEdit.setText("");
		}
		PluginUtils.requestVerifyCode(this, progressBar);
	}

	/**
	 * Publishes instance and opens the main page; pageState starts at the byte default 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		inflater = LayoutInflater.from(this);
		showMainPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When panListChanged is set on a quick pay page (5 to 7), the card list is fetched
		// again. The flag is cleared first, so each set causes one fetch.
		if ((pageState == 5 || pageState == 6 || pageState == 7)
				&& AppState.getInstance().panListChanged) {
			AppState.getInstance().panListChanged = false;
			BankCardListRequest bankCardListRequest = PluginUtils
					.requestPanBankBindList(AppState.getInstance().loginName.toString());
			try {
				// This activity is the listener, so the reply is handled by onMessage.
				LoginSession.getInstance().sendMessage(bankCardListRequest, this, true, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Sets the host IndexActivity's title for the current page: states 1 and 4 share the
		// common pay title, and states 2 and 5 to 7 share the quick pay title. Every listed state
		// hides the host's back button and shows the title.
		switch (pageState) {
		case 0:
			IndexActivity.instance.titleView.setText(getString(PluginLink.getStringupomp_lthj_trade_title()));
			IndexActivity.instance.backButton.setVisibility(View.GONE);
			IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
			break;
		case 1:
			IndexActivity.instance.titleView.setText(getString(PluginLink
					.getStringupomp_lthj_common_pay_title()));
			IndexActivity.instance.backButton.setVisibility(View.GONE);
			IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
			break;
		case 2:
			IndexActivity.instance.titleView.setText(getString(PluginLink
					.getStringupomp_lthj_quick_pay_title()));
			IndexActivity.instance.backButton.setVisibility(View.GONE);
			IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
			break;
		case 3:
			IndexActivity.instance.titleView.setText(getString(PluginLink.getStringupomp_lthj_saveCard_pay_title()));
			IndexActivity.instance.backButton.setVisibility(View.GONE);
			IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
			break;
		case 4:
			IndexActivity.instance.titleView.setText(getString(PluginLink
					.getStringupomp_lthj_common_pay_title()));
			IndexActivity.instance.backButton.setVisibility(View.GONE);
			IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
			break;
		case 5:
			IndexActivity.instance.titleView.setText(getString(PluginLink
					.getStringupomp_lthj_quick_pay_title()));
			IndexActivity.instance.backButton.setVisibility(View.GONE);
			IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
			break;
		case 6:
			IndexActivity.instance.titleView.setText(getString(PluginLink
					.getStringupomp_lthj_quick_pay_title()));
			IndexActivity.instance.backButton.setVisibility(View.GONE);
			IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
			break;
		case 7:
			IndexActivity.instance.titleView.setText(getString(PluginLink
					.getStringupomp_lthj_quick_pay_title()));
			IndexActivity.instance.backButton.setVisibility(View.GONE);
			IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
			break;
		case 8:
			IndexActivity.instance.titleView.setText(getString(PluginLink
					.getStringupomp_lthj_trade_result()));
			IndexActivity.instance.backButton.setVisibility(View.GONE);
			IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// Accessors for the captcha and SMS-countdown helpers (ImageDownloadThread, UiHandler,
	// SmsCountdownTask, CountdownHandler).
	public static Handler getUiHandler(TradeManagerActivity tmpa) {
		return tmpa.uiHandler;
	}

	public static Handler getCountdownHandler(TradeManagerActivity tmpa) {
		return tmpa.countdownHandler;
	}

	public static Button getMobileMacButton(TradeManagerActivity tmpa) {
		return tmpa.mobileMacButton;
	}

	public static ImageView getValidateImage(TradeManagerActivity tmpa) {
		return tmpa.validateImage;
	}

	public static ProgressBar getProgressBar(TradeManagerActivity tmpa) {
		return tmpa.progressBar;
	}

	// Accessors for the login, mobile and SMS-code listeners (LoginClickListener,
	// CardNumberSubmitListener, BankCardMobileClickListener and MacFocusHideListener).
	public static EditText getLoginEdit(TradeManagerActivity tmpa) {
		return tmpa.loginEdit;
	}

	public static EditText getPasswordEdit(TradeManagerActivity tmpa) {
		return tmpa.passwordEdit;
	}

	public static EditText getValidateCodeEdit(TradeManagerActivity tmpa) {
		return tmpa.validateCodeEdit;
	}

	public static EditText getMobileMacEdit(TradeManagerActivity tmpa) {
		return tmpa.mobileMacEdit;
	}

	public static EditText getMobileNumEdit(TradeManagerActivity tmpa) {
		return tmpa.mobileNumEdit;
	}

	public static ProgressBar getMobileMacProgress(TradeManagerActivity tmpa) {
		return tmpa.mobileMacProgress;
	}

	/**
	 * Returns the list itself, so callers see and change the same entries that submitPayment
	 * reads.
	 */
	public static Vector getPanList(TradeManagerActivity tmpa) {
		return tmpa.panList;
	}

	public static void setRequestFlag(TradeManagerActivity tmpa, byte flag) {
		tmpa.requestFlag = flag;
	}
}
