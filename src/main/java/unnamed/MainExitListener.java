package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

public class MainExitListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	public MainExitListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes every plugin activity whichever button was pressed.
	 */
	public void onClick(DialogInterface dialog, int which) {
		PluginUtils.closeAllActivities();
	}

}
