/*
 * Hosts the payment plugin's main screen as a tab host with trade, account, bank and exit tabs,
 * switched by four radio buttons. onCreate builds the layout and wires the radio buttons and the
 * back button. It then adds the tabs and picks the starting tab from AppState's actionCmd. The
 * bank tab requires AppState's login flag. The back button acts only on the account tab, following
 * pendingAction. The static instance exposes this activity, and onClick reaches its radio group
 * through it.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;

import unnamed.IndexActivityHelper;
import unnamed.ReturnToAccountClickListener;
import unnamed.AppState;
import unnamed.PluginUtils;

public class IndexActivity extends TabActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Assigned in onCreate.
	 */
	public static IndexActivity instance;
	private TabHost tabHost;

	private Intent tradeIntent;
	private Intent accountIntent;
	private Intent bankIntent;

	public RadioGroup radioGroup;
	public TextView titleView;
	public Button backButton;
	/**
	 * Read only by onClick here: 11 clears the login flag and returns to the account login view,
	 * 12 shows the password login view, and any other value does nothing.
	 */
	public byte pendingAction = 0;
	public IndexActivityHelper helper = new IndexActivityHelper(this);

	private TabHost.TabSpec createTab(String tabType, int tabTitileId,
			int tabIconId, Intent intent) {
		// The indicator pairs a string and a drawable resource id, both looked up through
		// PluginLink.
		return tabHost.newTabSpec(tabType)
				.setIndicator(getString(tabTitileId),
						getResources().getDrawable(tabIconId)).setContent(
						intent);
	}

	/**
	 * Static accessor for the private tab host.
	 */
	public static TabHost tabHostOf(IndexActivity indexActivity) {
		return indexActivity.tabHost;
	}

	/**
	 * All four buttons share this activity as their listener; the group field is kept for
	 * onCheckedChanged and onClick.
	 */
	private void bindRadioButtons() {
		radioGroup = (RadioGroup) findViewById(PluginLink
				.getIdupomp_lthj_main_radio());

		((RadioButton) findViewById(PluginLink.getIdupomp_lthj_radio_button0()))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(PluginLink.getIdupomp_lthj_radio_button1()))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(PluginLink.getIdupomp_lthj_radio_button2()))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(PluginLink.getIdupomp_lthj_radio_button3()))
				.setOnCheckedChangeListener(this);

	}

	/**
	 * Must run after onCreate creates the three intents, because each tab keeps the intent it is
	 * given at this point.
	 */
	private void addTabs() {
		tabHost = getTabHost();

		tabHost.addTab(createTab("trade_tab", PluginLink
				.getStringupomp_lthj_main_tradeManage(), PluginLink
				.getDrawableupomp_lthj_trade(), this.tradeIntent));

		tabHost.addTab(createTab("account_tab", PluginLink
				.getStringupomp_lthj_main_bankManage(), PluginLink
				.getDrawableupomp_lthj_account(), this.accountIntent));

		tabHost.addTab(createTab("bank_tab", PluginLink
				.getStringupomp_lthj_main_bankManage(), PluginLink
				.getDrawableupomp_lthj_bank(), this.bankIntent));

		tabHost.addTab(createTab("exit_tab", PluginLink
				.getStringupomp_lthj_menu_exitPay(), PluginLink
				.getDrawableupomp_lthj_exit(), null));
	}

	public void showLoginPrompt() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("请先在用户管理进行登录")
				.setPositiveButton("确定", new ReturnToAccountClickListener(this))
				.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton checkedButton, boolean isChecked) {
		// Uncheck events are ignored, so each switch acts once, on the newly checked button.
		if (!isChecked)
			return;
		// Button 2 opens the bank tab only when AppState reports a login; otherwise the login
		// prompt is shown and the current tab stays.
		if (checkedButton.getId() == PluginLink.getIdupomp_lthj_radio_button0())
			tabHost.setCurrentTabByTag("trade_tab");
		else if (checkedButton.getId() == PluginLink
				.getIdupomp_lthj_radio_button1())
			tabHost.setCurrentTabByTag("account_tab");
		else if (checkedButton.getId() == PluginLink
				.getIdupomp_lthj_radio_button2())
			if (AppState.getInstance().isLogin)
				tabHost.setCurrentTabByTag("bank_tab");
			else
				showLoginPrompt();
		else if (checkedButton.getId() == PluginLink
				.getIdupomp_lthj_radio_button3()) {
			// Checks the current tab's button again once the group has checked this one, so 退出 fires again after 取消.
			radioGroup.post(new Runnable() {
				public void run() {
					// Relies on the group's children being in the same order as the tabs, since
					// the current tab index picks the child to check.
					radioGroup.check(radioGroup.getChildAt(tabHost.getCurrentTab()).getId());
				}
			});
			PluginUtils.showQuitDialog(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title bar back button is handled.
		if (v != this.backButton) {
			return;
		}
		if ("account_tab".equals(this.tabHost.getCurrentTabTag()))
			if (AccountManagerActivity.instance != null) {
				// Code 11 returns before the code 12 branch runs, after logging out, reselecting
				// the account button and tab, and showing the login view with false.
				if (this.pendingAction == 11) {
					AppState.getInstance().isLogin = false;
					instance.radioGroup.check(PluginLink
							.getIdupomp_lthj_radio_button1());
					tabHost.setCurrentTabByTag("account_tab");
					AccountManagerActivity.instance.showLoginView(false);
					return;
				}
				if (pendingAction == 12)
					AccountManagerActivity.instance.showPasswordLoginView();
			}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		setContentView(PluginLink.getLayoutupomp_lthj_main_pay());

		Display display = getWindow().getWindowManager()
				.getDefaultDisplay();
		// Portrait screens shorter than 480 pixels get one soft input mode; every other display
		// gets the other.
		if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				&& (display.getHeight() < 480)) {
			getWindow().setSoftInputMode(2 | 32);
		} else {
			getWindow().setSoftInputMode(18);
		}

		instance = this;

		this.tradeIntent = new Intent(this, TradeManagerActivity.class);
		this.accountIntent = new Intent(this, AccountManagerActivity.class);
		this.bankIntent = new Intent(this, BankManagerActivity.class);

		this.titleView = ((TextView) findViewById(PluginLink
				.getIdupomp_lthj_maintitle()));

		this.backButton = ((Button) findViewById(PluginLink
				.getIdupomp_lthj_mainbackbutton()));
		this.backButton.setOnClickListener(this);

		bindRadioButtons();

		// Tabs exist before the button is checked below, because checking fires onCheckedChanged,
		// which switches tabs through tabHost.
		addTabs();

		// cmd_pay_plugin checks the trade button, cmd_user_plugin checks the account button and
		// tab, and cmd_stop_plugin ends the process; any other value leaves the host on its first
		// tab.
		if ("cmd_pay_plugin"
				.equals(AppState.getInstance().actionCmd)) {
			((RadioButton) findViewById(PluginLink
					.getIdupomp_lthj_radio_button0())).setChecked(true);
		} else if ("cmd_user_plugin"
				.equals(AppState.getInstance().actionCmd)) {
			((RadioButton) findViewById(PluginLink
					.getIdupomp_lthj_radio_button1())).setChecked(true);
			radioGroup.check(PluginLink.getIdupomp_lthj_radio_button1());
			this.tabHost.setCurrentTabByTag("account_tab");
		} else if ("cmd_stop_plugin"
				.equals(AppState.getInstance().actionCmd)) {
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Both key handlers skip the Activity defaults and report every key as unhandled.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onResume() {
		// An exception from the superclass resume is printed and not rethrown.
		try {
			super.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
