/*
 * Focus listener that sets an error on a non-empty EditText whose length falls outside 6 to 12
 * characters; it leaves the keyboard alone.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;

public class PasswordFormatFocusListener implements View.OnFocusChangeListener {
	final Activity activity;

	public PasswordFormatFocusListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if ((((EditText) v).getText() != null) && ((EditText) v).length() > 0) {
			// Bounds are inclusive: 6 and 12 pass, 5 and 13 fail.
			if (((EditText) v).getText().toString().length() < 6 || ((EditText) v).getText().toString().length() > 12) {
				((EditText) v).setError(activity.getString(PluginLink.getStringupomp_lthj_validateChars_Format_prompt()));
			}
		}
	}
}
