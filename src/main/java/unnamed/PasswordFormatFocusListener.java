package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class PasswordFormatFocusListener implements View.OnFocusChangeListener {
	final TradeManagerActivity activity;

	public PasswordFormatFocusListener(TradeManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checked on every focus change. A non-empty password outside 6 to 12 characters, such as
		// 5 or 13, gets an error; an empty one does not.
		if ((TradeManagerActivity.getPasswordEdit(activity).getText() != null) && TradeManagerActivity.getPasswordEdit(activity).length() > 0) {
			if (TradeManagerActivity.getPasswordEdit(activity).getText().toString().length() < 6 || TradeManagerActivity.getPasswordEdit(activity).getText().toString().length() > 12) {
				TradeManagerActivity.getPasswordEdit(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_validateChars_Format_prompt()));
			}
		}
	}
}
