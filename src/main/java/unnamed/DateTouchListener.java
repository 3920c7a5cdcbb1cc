package unnamed;

import android.widget.EditText;

/**
 * Opens the expiry wheel instead of the keyboard: mode 0 picks the month, 1 the year. The
 * encrypted choice goes to the callback, the field only shows "**".
 */
public class DateTouchListener extends FieldTouchListener {
	final ByteCallback callback;

	public DateTouchListener(int mode, ByteCallback callback) {
		super(mode);
		this.callback = callback;
	}

	@Override
	void showDialog(EditText editText) {
		PluginUtils.showSecureKeyboard(editText.getContext(), editText, type, callback);
	}
}
