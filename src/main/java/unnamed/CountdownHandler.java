package unnamed;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

/**
 * Handler to update the SMS button of the pay pages during the countdown.
 */
public class CountdownHandler extends Handler {
	final TradeManagerActivity activity;

	public CountdownHandler(TradeManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		String s = (String) msg.obj;
		// A negative count re-enables the button with its normal text; any other count disables
		// it and shows the seconds left.
		if (TradeManagerActivity.getMobileMacButton(activity) != null)
			if (Integer.parseInt(s) < 0) {
				TradeManagerActivity.getMobileMacButton(activity).setEnabled(true);
				TradeManagerActivity.getMobileMacButton(activity).setText(activity.getString(PluginLink.getStringupomp_lthj_click_getmobilemac()));
			} else {
				TradeManagerActivity.getMobileMacButton(activity).setEnabled(false);
				TradeManagerActivity.getMobileMacButton(activity).setText(s + activity.getString(PluginLink.getStringupomp_lthj_after_getmobilemacAgain()));
			}
	}
}
