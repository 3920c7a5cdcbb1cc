/*
 * Startup work for the main activity. It installs a MainCallback loader and checks the resources.
 * If they are valid, it reads the launch extras and checks the merchant package name and the
 * request. It then sets up the network config and the config path, and starts ConfigLoadThread.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

public class MainInitTask implements Runnable {

	final MainActivity activity;

	public MainInitTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MainActivity.setLoader(activity, new MainCallback(activity));

		long lngStart = System.currentTimeMillis();
		System.out.println("***************before=" + lngStart);

		// If the resources are invalid, the run ends after the error dialog and nothing below
		// runs.
		if (!MainActivity.isResourceValid(activity)) {
			activity.showErrorDialog(activity
					.getString(PluginLink
							.getStringupomp_lthj_update_warn_msg()));
		} else {
			long lEnd = System.currentTimeMillis();
			System.out.println("***************after=" + lEnd);
			System.out.println("***************=" + (lEnd - lngStart));

			Intent intent = activity.getIntent();
			Bundle extras = intent.getExtras();
			// Without extras, the package-name and request checks are skipped and loading goes on.
			if (extras != null) {
				AppState.getInstance().actionCmd = extras
						.getString("action_cmd");

				byte[] b = extras
						.getByteArray("xml");
				AppState.getInstance().merchantPackageName = extras
						.getString("merchantPackageName");

				// A null or empty merchant package name stops the run after the error dialog.
				if (AppState.getInstance().merchantPackageName == null
						|| "".equals(AppState.getInstance().merchantPackageName)) {
					activity
							.showErrorDialog(activity
									.getString(PluginLink
											.getStringupomp_lthj_merchantPackageName_Empty_prompt()));
					return;
				}

				if (!MainActivity.validateRequestFor(activity, b,
						AppState.getInstance().actionCmd))
					return;
			}

			MainActivity.loadNetworkConfigFor(activity);
			// The config path is the file upomp_lthj_config.xml in the app's data directory, and
			// it is set before ConfigLoadThread starts.
			MainActivity.setConfigPath(activity, "/data/data/"
					+ activity.getPackageName() + "/upomp_lthj_config.xml");

			new ConfigLoadThread(activity).start();
		}

	}

}
