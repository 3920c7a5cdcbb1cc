package unnamed;

import android.app.Activity;
import android.view.View;

public class CancelLoginClickListener implements View.OnClickListener {
	final Activity activity;

	public CancelLoginClickListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Cancel of a two-button view shown by LoginSession.showView (the account screen's "no bound
	 * card" choice, the bank screen's unbind prompt): only closes the view, the screen below stays.
	 */
	@Override
	public void onClick(View v) {
		LoginSession.getInstance().dismissDialog();
	}
}
