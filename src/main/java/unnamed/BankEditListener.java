package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class BankEditListener implements DialogInterface.OnClickListener {

	final BankManagerActivity activity;

	public BankEditListener(BankManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Confirming starts card deletion in the activity, whichever button triggered it.
	 */
	public void onClick(DialogInterface dialog, int which) {
		BankManagerActivity.callDeletePan(activity);
	}

}
