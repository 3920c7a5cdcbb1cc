package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public class MainExitListener implements DialogInterface.OnClickListener {

	final Context activity;

	public MainExitListener(Context activity) {
		this.activity = activity;
	}

	/**
	 * Closes every plugin activity whichever button was pressed. Also the OK of the quit dialog,
	 * which any plugin screen opens, so the owner is only a Context.
	 */
	public void onClick(DialogInterface dialog, int which) {
		PluginUtils.closeAllActivities();
	}

}
