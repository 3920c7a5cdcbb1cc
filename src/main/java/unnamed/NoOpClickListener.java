/*
 * Dialog click listener whose handler does nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	NoOpClickListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		/* do nothing */
	}

}
