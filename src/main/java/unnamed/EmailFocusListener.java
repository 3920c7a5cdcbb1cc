/*
 * Checks the account screen's email field on each focus change and marks a malformed address with
 * an inline error. It uses the same pattern as InputValidator.validateEmail, which blocks sending
 * instead.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class EmailFocusListener implements View.OnFocusChangeListener {
	final AccountManagerActivity activity;

	public EmailFocusListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A non-empty address without the form name@host.domain gets an error; an empty one does
		// not.
		EditText emailEdit = AccountManagerActivity.getEmailEdit(activity);
		// hasFocus is not checked, so this runs both when the field gains focus and when it loses
		// it.
		if (emailEdit.length() > 0 && !emailEdit.getText().toString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			emailEdit.setError(activity.getString(PluginLink.getStringupomp_lthj_validateEmail_Format_prompt()));
		}
	}
}
