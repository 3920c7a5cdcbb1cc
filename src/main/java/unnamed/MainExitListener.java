package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class MainExitListener implements DialogInterface.OnClickListener {

	final Context activity;

	public MainExitListener(Context activity) {
		this.activity = activity;
	}

	/**
	 * Closes every plugin activity whichever button was pressed. Also the OK of the quit dialog,
	 * which any plugin screen opens, so the owner is only a Context. Once the pay reply has come,
	 * quitting hands its result back to the merchant as OK on the result page does.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (AppState.getInstance().respCode != null && TradeManagerActivity.instance != null) {
			new ResultOkClickListener(TradeManagerActivity.instance).onClick(null);
			return;
		}
		PluginUtils.closeAllActivities();
	}

}
