/*
 * Click handler that moves from the account screen to the bank tab. It clears the login session,
 * marks the app state as opened from the account, selects the second radio button and the
 * "bank_tab" tab, then shows the bind-card screen with 0 if a bank screen already existed.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;

public class ShowBankTabClickListener implements View.OnClickListener {
	final AccountManagerActivity activity;

	public ShowBankTabClickListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * 
	 * 用户登录，注册。单击切换到卡管理界面
	 */
	@Override
	public void onClick(View v) {
		LoginSession.getInstance().clear();
		AppState.getInstance().openedFromAccount = true;
		// Read before the switch, which creates the bank screen when it does not exist yet.
		BankManagerActivity bank = BankManagerActivity.instance;
		IndexActivity.instance.radioGroup.check(PluginLink.getIdupomp_lthj_radio_button2());
		IndexActivity.instance.getTabHost().setCurrentTabByTag("bank_tab");

		// A null instance means the switch has just created the screen, so showBindCardScreen is
		// not called on it.
		if (bank != null) {
			bank.showBindCardScreen((byte) 0);
		}
	}
}
