/*
 * Focus listener that sets an error on a non-empty EditText shorter than 6 or longer than 20
 * characters, with its own prompt; the keyboard is not touched.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;

public class PasswordLengthFocusListener implements View.OnFocusChangeListener {
	final Activity activity;

	public PasswordLengthFocusListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if ((((EditText) v).getText() != null) && ((EditText) v).length() > 0) {
			String str = ((EditText) v).getText().toString();
			// Inclusive bounds: 20 passes, 21 fails.
			if (str.length() < 6 || str.length() > 20) {
				((EditText) v).setError(activity.getString(PluginLink.getStringupomp_lthj_validateChars_Format_prompt2()));
			}
		}
	}
}
