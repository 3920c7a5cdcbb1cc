/*
 * Handler that passes the message's object, as a byte array or null, to initResources on the main
 * activity, then calls sendPluginInitFor for it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

public class MainHandler extends Handler {

	final MainActivity activity;

	public MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null) {
			activity.initResources((byte[]) msg.obj);
		} else {
			activity.initResources(null);
		}

		MainActivity.sendPluginInitFor(activity);
	}

}
