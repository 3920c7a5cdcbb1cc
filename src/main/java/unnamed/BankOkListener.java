/*
 * Dialog click listener that calls BankManagerActivity.setDefaultPan for the held activity,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class BankOkListener implements DialogInterface.OnClickListener{

	final BankManagerActivity activity;

	public BankOkListener(BankManagerActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		BankManagerActivity.setDefaultPan(activity);
	}
}
