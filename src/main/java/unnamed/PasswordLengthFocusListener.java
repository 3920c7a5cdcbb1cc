package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class PasswordLengthFocusListener implements View.OnFocusChangeListener {
	final TradeManagerActivity activity;

	public PasswordLengthFocusListener(TradeManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks the login field on every focus change. Non-empty text outside 6 to 20 characters
		// gets an error; empty text is left alone.
		if ((TradeManagerActivity.getLoginEdit(activity).getText() != null) && TradeManagerActivity.getLoginEdit(activity).length() > 0) {
			String str = TradeManagerActivity.getLoginEdit(activity).getText().toString();
			if (str.length() < 6 || str.length() > 20) {
				TradeManagerActivity.getLoginEdit(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_validateChars_Format_prompt2()));
			}
		}
	}
}
