/*
 * Marks the account screen's welcome-word field with an inline error on any focus change once it
 * holds more than 20 characters. InputValidator.validateWelcomeWord applies the same upper bound
 * when sending and also rejects an empty word.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class NicknameFocusListener implements View.OnFocusChangeListener {
	final AccountManagerActivity activity;

	public NicknameFocusListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The welcome word may have up to 20 characters; a longer one gets an error.
		EditText nicknameEdit = AccountManagerActivity.getNicknameEdit(activity);
		if (nicknameEdit.length() > 20) {
			nicknameEdit.setError(activity.getString(PluginLink.getStringupomp_lthj_welcome_wordError_Length_prompt()));
		}
	}
}
