package unnamed;

import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class RePasswordFocusListener implements View.OnFocusChangeListener {
	final AccountManagerActivity activity;

	public RePasswordFocusListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A non-empty repeat that differs from the password field gets an error; an empty one
		// does not.
		EditText rePasswordEdit = (EditText) v;
		if (rePasswordEdit.length() > 0
				&& !rePasswordEdit.getText().toString().equals(AccountManagerActivity.getPasswordEdit(activity).getText().toString())) {
			rePasswordEdit.setError(activity.getString(PluginLink.getStringupomp_lthj_validatePassWord_Same_prompt()));
		}
	}
}
