/*
 * Moves from the trade screen to the bank tab. It sets the bankPressed flag, checks the bank radio
 * button and selects the "bank_tab" tab. If the bank screen already existed, it then calls
 * showBindCardScreen with 1 on that screen.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class BankTabClickListener implements android.view.View.OnClickListener{

	final TradeManagerActivity activity;

	public BankTabClickListener(TradeManagerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AppState.getInstance().bankPressed = true;
		// Read before the switch, which creates the bank screen when it does not exist yet.
		BankManagerActivity bank = BankManagerActivity.instance;
		IndexActivity.instance.radioGroup.check(PluginLink
				.getIdupomp_lthj_radio_button2());
		IndexActivity.instance.getTabHost().setCurrentTabByTag(
				"bank_tab");
		// bank is null when the switch itself created the screen, so showBindCardScreen is not
		// called in that case.
		if (bank != null) {
			bank.showBindCardScreen((byte) 1);
		}
	}

}
