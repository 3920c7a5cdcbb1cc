package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;

public class BindSuccessPayListener implements View.OnClickListener {
	final BankManagerActivity activity;

	public BindSuccessPayListener(BankManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * "Pay" after a card was bound from the pay page: closes the view and goes back to the trade
	 * tab. Its onResume loads the card list again, since the bind set panListChanged.
	 */
	@Override
	public void onClick(View v) {
		LoginSession.getInstance().dismissDialog();
		IndexActivity.instance.radioGroup.check(PluginLink.getIdupomp_lthj_radio_button0());
		IndexActivity.instance.getTabHost().setCurrentTabByTag("trade_tab");
	}
}
