package unnamed;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

/**
 * Handler to update the SMS button of the bind-card screen during the countdown.
 */
public class BankManagerHandler extends Handler {
	final BankManagerActivity activity;

	public BankManagerHandler(BankManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		String s = (String) msg.obj;
		// Same rule as the account screen: a negative count re-enables the button with its normal
		// text, any other count disables it and shows the seconds left.
		if (BankManagerActivity.getMobileMacButton(activity) != null)
			if (Integer.parseInt(s) < 0) {
				BankManagerActivity.getMobileMacButton(activity).setEnabled(true);
				BankManagerActivity.getMobileMacButton(activity).setText(activity.getString(PluginLink.getStringupomp_lthj_click_getmobilemac()));
			} else {
				BankManagerActivity.getMobileMacButton(activity).setEnabled(false);
				BankManagerActivity.getMobileMacButton(activity).setText(s + activity.getString(PluginLink.getStringupomp_lthj_after_getmobilemacAgain()));
			}
	}
}
