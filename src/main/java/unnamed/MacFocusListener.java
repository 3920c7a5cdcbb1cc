package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;

public class MacFocusListener implements View.OnFocusChangeListener {
	final Activity activity;

	public MacFocusListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs on both focus gain and focus loss, and hides the keyboard each time. The field is the
		// view the listener is set on, so the pay pages, the bind-card screen and the account
		// screens share this check.
		InputMethodManager imm = (InputMethodManager) ((EditText) v).getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((EditText) v).getWindowToken(), 0);
		// An empty field gets no error. Any length other than 6 characters, such as 5 or 7, is
		// flagged.
		if ((((EditText) v).getText() != null)
				&& (((EditText) v).length() > 0)) {
			if (((EditText) v).getText().toString().length() != 6) {
				((EditText) v).setError(activity.getString(PluginLink.getStringupomp_lthj_mobileMacError_Length_prompt()));
			}
		}
	}

}
