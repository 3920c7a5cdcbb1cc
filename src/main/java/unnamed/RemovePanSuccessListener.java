package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class RemovePanSuccessListener implements View.OnClickListener {
	final BankManagerActivity activity;

	public RemovePanSuccessListener(BankManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * OK after a card was unbound, and "find" after one was bound from the pay page: closes the
	 * view and shows the card list, loaded again so it holds the change.
	 */
	@Override
	public void onClick(View v) {
		LoginSession.getInstance().dismissDialog();
		BankManagerActivity.reloadBankList(activity);
	}
}
