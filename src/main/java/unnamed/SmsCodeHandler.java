/*
 * Handler for the countdown task's messages, each carrying the remaining seconds as a string. A
 * negative value re-enables the account screen's SMS button with the get-code text; any other
 * value disables it and shows the seconds before the retry text, e.g. "45" plus that text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

/**
 * Handler to update SMS send button state.
 */
public class SmsCodeHandler extends Handler {
	final AccountManagerActivity activity;

	public SmsCodeHandler(AccountManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		String s = (String) msg.obj;
		// With no button, the message is dropped; a non-numeric string would make parseInt throw
		// NumberFormatException.
		if(AccountManagerActivity.getSmsCodeButton(activity)!=null)
			if (Integer.parseInt(s) < 0) {
				AccountManagerActivity.getSmsCodeButton(activity).setEnabled(true);
				AccountManagerActivity.getSmsCodeButton(activity).setText(activity.getString(PluginLink.getStringupomp_lthj_click_getmobilemac()));
			} else {
				AccountManagerActivity.getSmsCodeButton(activity).setEnabled(false);
				AccountManagerActivity.getSmsCodeButton(activity).setText(s + activity.getString(PluginLink.getStringupomp_lthj_after_getmobilemacAgain()));
			}
	}

}
