package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class BankEditListener implements DialogInterface.OnClickListener, View.OnClickListener {

	final BankManagerActivity activity;

	public BankEditListener(BankManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Confirming starts card deletion in the activity, whichever button triggered it.
	 */
	public void onClick(DialogInterface dialog, int which) {
		BankManagerActivity.deletePan(activity);
	}

	/**
	 * OK of the unbind view shown by LoginSession.showView does the same; the request's progress
	 * dialog replaces that view.
	 */
	public void onClick(View v) {
		BankManagerActivity.deletePan(activity);
	}

}
