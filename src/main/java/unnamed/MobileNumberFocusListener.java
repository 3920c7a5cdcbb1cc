/*
 * Focus listener that hides the soft keyboard on each focus change and sets an error on the view
 * when its text is non-empty and not exactly 11 characters. The view must be an EditText, or the
 * cast throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;

public class MobileNumberFocusListener implements View.OnFocusChangeListener {
	final Activity activity;

	public MobileNumberFocusListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		InputMethodManager imm = (InputMethodManager) ((EditText) v).getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((EditText) v).getWindowToken(), 0);
		if ((((EditText) v).getText() != null)
				&& (((EditText) v).length() > 0)) {
			// E.g. a 10-character entry is flagged; an empty field is not.
			if (((EditText) v).getText().toString().length() != 11) {
				((EditText) v).setError(activity.getString(PluginLink.getStringupomp_lthj_validateNum_Length_prompt()));
			}
		}
	}
}
