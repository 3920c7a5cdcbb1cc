package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class MobileNumberFocusListener implements View.OnFocusChangeListener {
	final TradeManagerActivity activity;

	public MobileNumberFocusListener(TradeManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The keyboard is hidden on every focus change. Non-empty input that is not exactly 11
		// characters, such as 10, gets an error; empty input does not.
		InputMethodManager imm = (InputMethodManager) (TradeManagerActivity.getMobileNumEdit(activity)).getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(TradeManagerActivity.getMobileNumEdit(activity).getWindowToken(), 0);
		if ((TradeManagerActivity.getMobileNumEdit(activity).getText() != null)
				&& (TradeManagerActivity.getMobileNumEdit(activity).length() > 0)) {
			if (TradeManagerActivity.getMobileNumEdit(activity).getText().toString().length() != 11) {
				TradeManagerActivity.getMobileNumEdit(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_validateNum_Length_prompt()));
			}
		}
	}
}
