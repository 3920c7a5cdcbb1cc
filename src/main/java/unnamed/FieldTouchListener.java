package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens the plugin's secure keyboard for an input field, on touch and when keys move focus to it.
 * The type picks the keyboard (0 card PIN, 1 password, 2 CVN2, 3 saved-card PIN, 4 card number,
 * 5 mobile number, 6 SMS code).
 */
public class FieldTouchListener implements View.OnTouchListener, View.OnFocusChangeListener {
	final int type;

	public FieldTouchListener(int type) {
		this.type = type;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			open(v);
			v.requestFocus();
		}
		// Consumed, so neither the system soft keyboard nor text selection comes up; the field
		// takes focus above, which runs the focus checks of the field left.
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus moved with keys or a trackball. In touch mode the touch itself opens the keyboard,
		// and focus given by the code (the first field of a new screen) opens nothing.
		if (hasFocus && !v.isInTouchMode()) {
			open(v);
		}
	}

	/**
	 * A field that is not clickable already has its keyboard open; the dialog makes it clickable
	 * again when it closes. The system soft keyboard is hidden, so only the secure one takes input.
	 */
	void open(View v) {
		if (v.isClickable()) {
			v.setClickable(false);
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			showDialog((EditText) v);
		}
	}

	void showDialog(EditText editText) {
		PluginUtils.showKeyboardDialog(editText.getContext(), editText, type);
	}
}
