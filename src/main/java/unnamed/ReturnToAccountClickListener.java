/*
 * Dialog button handler that returns to the account tab: it checks the first radio button,
 * switches the tab host to "account_tab" and calls showLoginView(false) on the account screen. Any
 * exception, such as one from a null static instance, is printed and ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;

public class ReturnToAccountClickListener implements DialogInterface.OnClickListener {
	final IndexActivity activity;

	public ReturnToAccountClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// 显示账户界面
			IndexActivity.instance.radioGroup.check(PluginLink.getIdupomp_lthj_radio_button1());
			IndexActivity.tabHostOf(activity).setCurrentTabByTag("account_tab");
			AccountManagerActivity.instance.showLoginView(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
