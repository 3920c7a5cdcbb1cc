package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a card number in groups of four digits, e.g. "6222021234567890" as
 * "6222 0212 3456 7890". Senders strip the spaces again before the number is sent.
 */
public class PanTextWatcher implements TextWatcher {
	final EditText editText;

	public PanTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		StringBuffer grouped = new StringBuffer();
		int digits = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != ' ') {
				// A space goes before every fifth, ninth, ... digit; none trails the last group.
				if (digits > 0 && digits % 4 == 0) {
					grouped.append(' ');
				}
				grouped.append(c);
				digits++;
			}
		}
		// Replacing the text calls this method again, which then finds nothing to change.
		if (!grouped.toString().equals(s.toString())) {
			s.replace(0, s.length(), grouped.toString());
			editText.setSelection(s.length());
		}
	}
}
