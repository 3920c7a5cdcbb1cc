package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class MacFocusListener implements View.OnFocusChangeListener {
	final TradeManagerActivity activity;

	public MacFocusListener(TradeManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs on both focus gain and focus loss, and hides the keyboard each time.
		InputMethodManager imm = (InputMethodManager) (TradeManagerActivity.getMobileMacEdit(activity)).getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(TradeManagerActivity.getMobileMacEdit(activity).getWindowToken(), 0);
		// An empty field gets no error. Any length other than 6 characters, such as 5 or 7, is
		// flagged.
		if ((TradeManagerActivity.getMobileMacEdit(activity).getText() != null)
				&& (TradeManagerActivity.getMobileMacEdit(activity).length() > 0)) {
			if (TradeManagerActivity.getMobileMacEdit(activity).getText().toString().length() != 6) {
				TradeManagerActivity.getMobileMacEdit(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_mobileMacError_Length_prompt()));
			}
		}
	}

}
