package unnamed;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

/**
 * Hands a config (or null: the stored or bundled one) to MainActivity's handler, which loads it
 * and sends PluginInit.
 */
public class ConfigLoadThread extends Thread {
	final MainActivity activity;
	private byte[] data;

	public ConfigLoadThread(MainActivity activity) {
		this.activity = activity;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public void run() {
		Message msg = MainActivity.getHandler(activity).obtainMessage();
		msg.obj = data;
		msg.sendToTarget();
	}
}
