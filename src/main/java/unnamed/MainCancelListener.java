/*
 * Dialog click listener that calls PluginUtils.closeAllActivities, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

public class MainCancelListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	public MainCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		PluginUtils.closeAllActivities();
	}

}
