package unnamed;

import android.widget.EditText;

/**
 * Tag of a PIN field: the card-number field whose text goes into the PIN block, and the prompt's
 * string id.
 */
public class FieldTag {
	public EditText editText;
	public int hint;
}
