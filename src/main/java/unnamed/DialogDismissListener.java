/*
 * Dialog click listener that closes the dialog it is fired from, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {

	final BankManagerActivity activity;

	public DialogDismissListener(BankManagerActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
