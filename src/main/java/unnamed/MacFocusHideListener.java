/*
 * Focus listener for the trade screen's mobile MAC field that hides the soft keyboard on every
 * focus change, gain or loss, then sets an error prompt when the text is non-empty and not exactly
 * 6 characters. It always acts on that field, not on the view passed in.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class MacFocusHideListener implements View.OnFocusChangeListener {
	final TradeManagerActivity activity;

	public MacFocusHideListener(TradeManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		InputMethodManager imm = (InputMethodManager) (TradeManagerActivity.getMobileMacEdit(activity)).getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(TradeManagerActivity.getMobileMacEdit(activity).getWindowToken(), 0);
		// Empty text is never flagged; e.g. "12345" gets the error, while "" and "123456" do not.
		if ((TradeManagerActivity.getMobileMacEdit(activity).getText() != null)
				&& (TradeManagerActivity.getMobileMacEdit(activity).length() > 0)) {
			if (TradeManagerActivity.getMobileMacEdit(activity).getText().toString().length() != 6) {
				TradeManagerActivity.getMobileMacEdit(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_mobileMacError_Length_prompt()));
			}
		}
	}
}
