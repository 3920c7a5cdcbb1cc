package unnamed;

import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class MobileMacClickListener implements View.OnClickListener {
	final AccountManagerActivity account;
	final BankManagerActivity bank;

	/**
	 * Change-password screen (SMS purpose "5"): it has no phone field, so the code goes to the
	 * account's own number.
	 */
	public MobileMacClickListener(AccountManagerActivity activity) {
		this.account = activity;
		this.bank = null;
	}

	/**
	 * Bind-card screen (SMS purpose "6"): the code goes to the number in the mobile field.
	 */
	public MobileMacClickListener(BankManagerActivity activity) {
		this.account = null;
		this.bank = activity;
	}

	@Override
	public void onClick(View v) {
		if (account != null) {
			PluginUtils.requestMobileMac(AppState.getInstance().mobileNumber.toString(), "", "5", account, AccountManagerActivity.getMobileMacProgress(account));
		} else {
			EditText mobileEdit = BankManagerActivity.getMobileEdit(bank);
			// The field starts with the masked stored number; a "*" means it was left unchanged,
			// so the stored number is used, as the bind request itself does.
			if (mobileEdit.getText().toString().contains("*")) {
				PluginUtils.requestMobileMac(AppState.getInstance().mobileNumber.toString(), "", "6", bank, BankManagerActivity.getProgressBar(bank));
			} else if (InputValidator.validateMobileNumber(bank, mobileEdit)) {
				PluginUtils.requestMobileMac(mobileEdit.getText().toString(), "", "6", bank, BankManagerActivity.getProgressBar(bank));
			}
		}
	}
}
