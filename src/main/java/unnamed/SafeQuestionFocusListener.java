package unnamed;

import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class SafeQuestionFocusListener implements View.OnFocusChangeListener {
	final AccountManagerActivity activity;

	public SafeQuestionFocusListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Leaving the question field empty marks it; a question may be typed or chosen with the
		// button beside it.
		EditText questionEdit = AccountManagerActivity.getSafeQuestionEdit(activity);
		if (!hasFocus && questionEdit.length() == 0) {
			questionEdit.setError(activity.getString(PluginLink.getStringupomp_lthj_validateSafeQuestion_Empty_prompt()));
		}
	}
}
